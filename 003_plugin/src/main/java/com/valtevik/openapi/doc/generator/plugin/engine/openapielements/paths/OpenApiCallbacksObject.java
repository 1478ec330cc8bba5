package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import org.json.JSONObject;

/**
 * This class describes an Callback Object
 */
public class OpenApiCallbacksObject implements IOpenApiElements {

	private JSONObject mainCallbacksElement;
	
	private SpecificPath pathsObject;
	
	private OpenApiSchemaTransformer schemaTransformer;
	
	private String absolutePath;
	
	/**
	 * The element is built from the constructor. The whole callback object goes to a SpecificPath
	 * created without a source name.
	 */
	public OpenApiCallbacksObject(JSONObject mainCallbacksElement, OpenApiSchemaTransformer schemaTransformer, String absolutePath) {
		this.mainCallbacksElement = mainCallbacksElement;
		this.schemaTransformer = schemaTransformer;
		this.absolutePath = absolutePath;
		this.createElement();
	}
	
	@Override
	public void createElement() {
		// With null input, getPathsObject returns null.
		if(mainCallbacksElement != null) {
			pathsObject = new SpecificPath(mainCallbacksElement, schemaTransformer, absolutePath);
		}
	}

	public SpecificPath getPathsObject() {
		return pathsObject;
	}

}
