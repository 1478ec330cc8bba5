package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

/**
 * Interface for extracting the elements into an XML structure.
 * 
 */
public interface IOpenApiElements {

  /**
   * Process the JSON file and create the Open API representation.
   */
  public void createElement() throws OpenApiGenerationException;
}
