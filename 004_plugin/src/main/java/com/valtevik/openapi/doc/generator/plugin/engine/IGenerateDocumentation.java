/*
 * Contract for documentation generators; GeneratePdfDocumentation implements it by running the
 * DITA generator, then the PDF transformer.
 */
package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiCloseException;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

public interface IGenerateDocumentation {
	
	public void generateDocumentation() throws OpenApiGenerationException, OpenApiCloseException;

}
