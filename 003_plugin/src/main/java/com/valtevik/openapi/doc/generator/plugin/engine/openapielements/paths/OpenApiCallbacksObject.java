package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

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
	 * The element is built from the constructor. The path item under the callback's expression goes
	 * to a SpecificPath created without a source name.
	 */
	public OpenApiCallbacksObject(JSONObject mainCallbacksElement, OpenApiSchemaTransformer schemaTransformer, String absolutePath) throws OpenApiGenerationException {
		this.mainCallbacksElement = mainCallbacksElement;
		this.schemaTransformer = schemaTransformer;
		this.absolutePath = absolutePath;
		this.createElement();
	}
	
	@Override
	public void createElement() throws OpenApiGenerationException {
		// With null input, getPathsObject returns null.
		if(mainCallbacksElement != null) {
			// A callback maps a runtime expression to the path item that is called.
			for (String expression : mainCallbacksElement.keySet()) {
				pathsObject = new SpecificPath(mainCallbacksElement.optJSONObject(expression), schemaTransformer, absolutePath);
			}
		}
	}

	public SpecificPath getPathsObject() {
		return pathsObject;
	}

}
