package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import org.json.JSONObject;

/**
 * Representation in XML for JSON Headers Object.
 * 
 */
public class OpenApiHeadersObject implements IOpenApiElements {
  
  private JSONObject mainHeaderObject;
  private OpenApiParameterObject parameterHeader; 
  
  private OpenApiSchemaTransformer schemaTransformer;
  private String schemaName;
  
  /**
   * Constructor for Headers Object.
   * @param mainHeaderObject Headers Object.
   * @param schemaTransformer JSON Schema transformer.
   * @param name Trace name.
   */
  public OpenApiHeadersObject(JSONObject mainHeaderObject, OpenApiSchemaTransformer schemaTransformer, String name) throws OpenApiGenerationException {
    this.mainHeaderObject = mainHeaderObject;
    this.schemaTransformer = schemaTransformer;
    this.schemaName = name;
    createElement();
  }
  
  @Override
  public void createElement() throws OpenApiGenerationException {
    if(mainHeaderObject != null) {
      // A header reuses the parameter object, with the trace name passed as its schema name.
      parameterHeader = new OpenApiParameterObject(mainHeaderObject, schemaTransformer, schemaName);
    }  
  }
  
  /**
   * Get the parameter header object.
   * @return The parameter header object.
   */
  public OpenApiParameterObject getParameterHeader() {
    return parameterHeader;
  }

}
