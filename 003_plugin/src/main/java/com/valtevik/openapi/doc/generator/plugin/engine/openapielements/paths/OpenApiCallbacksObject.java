package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class describes an Callback Object
 */
public class OpenApiCallbacksObject implements IOpenApiElements {

	private JSONObject mainCallbacksElement;
	
	private Map<String, SpecificPath> pathsObject = new LinkedHashMap<>();
	
	private OpenApiSchemaTransformer schemaTransformer;
	
	private String absolutePath;
	
	/**
	 * The element is built from the constructor. The path item under each of the callback's
	 * expressions goes to a SpecificPath created without a source name.
	 */
	public OpenApiCallbacksObject(JSONObject mainCallbacksElement, OpenApiSchemaTransformer schemaTransformer, String absolutePath) throws OpenApiGenerationException {
		this.mainCallbacksElement = mainCallbacksElement;
		this.schemaTransformer = schemaTransformer;
		this.absolutePath = absolutePath;
		this.createElement();
	}
	
	@Override
	public void createElement() throws OpenApiGenerationException {
		// With null input, getPathsObject returns an empty map.
		if(mainCallbacksElement != null) {
			// A callback maps a runtime expression to the path item that is called.
			for (String expression : mainCallbacksElement.keySet()) {
				pathsObject.put(expression, new SpecificPath(mainCallbacksElement.optJSONObject(expression), schemaTransformer, absolutePath));
			}
		}
	}

	public Map<String, SpecificPath> getPathsObject() {
		return pathsObject;
	}

}
