package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiHeadersMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiLinksMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiMediaTypeMap;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import org.json.JSONObject;

/**
 * This class describes a response object from the component's responses map
 */
public class OpenApiResponseObject implements IOpenApiElements {

	/**
	 * The main response object.
	 */
	private JSONObject mainResponseObject;
	
	/**
	 * The description of the response object.
	 */
	private Object description;
	
	/**
	 * The headers object.
	 */
	private OpenApiHeadersMap headersMap;
	
	/**
	 * The content object.
	 */
	private OpenApiMediaTypeMap content;
	
	/**
	 * The link object.
	 */
	private OpenApiLinksMap links;

	/**
	 * The main schema transformer.
	 */
	private OpenApiSchemaTransformer schemaTransformer;
	
	/**
	 * This element's path.
	 */
	private String absoluteResponsePath;
	
	/**
	 * Builder for this class.
	 * 
	 * @param mainResponseObject - The main response json object received from the parser.
	 * @param schemaTransformer - The main schema transformer.
	 * @param absoluteResponsesPath - The path of the response map.
	 */
	public OpenApiResponseObject(JSONObject mainResponseObject, OpenApiSchemaTransformer schemaTransformer, String absoluteResponsesPath) throws OpenApiGenerationException {
		// Fields are assigned before createElement because the child maps are built from
		// schemaTransformer and the path.
		this.schemaTransformer = schemaTransformer;
		this.mainResponseObject = mainResponseObject;
		this.absoluteResponsePath = absoluteResponsesPath;
		this.createElement();
	}
	
	@Override
	public void createElement() throws OpenApiGenerationException {
		// No $ref handling happens here. OpenApiResponsesMap turns referenced responses into
		// OpenApiReferenceObject before this class is used.
		if(mainResponseObject != null) {
			// Null when the response has no description.
			description = mainResponseObject.opt("description");
			if(mainResponseObject.has("headers")) {				
				// Headers, content and links all receive the same response path as their base.
				// getJSONObject throws a JSONException if the key holds a non-object.
				headersMap = new OpenApiHeadersMap(mainResponseObject.getJSONObject("headers"), schemaTransformer, absoluteResponsePath);
			}
			if(mainResponseObject.has("content")) {
				
				content =  new OpenApiMediaTypeMap(mainResponseObject.getJSONObject("content"), schemaTransformer, absoluteResponsePath);
			}
			if(mainResponseObject.has("links")) {
				links = new OpenApiLinksMap(mainResponseObject.getJSONObject("links"), schemaTransformer, absoluteResponsePath);
			}
		}
	}

	public Object getDescription() {
		return description;
	}

	public OpenApiHeadersMap getHeadersMap() {
		return headersMap;
	}

	/**
	 * Null when the response has no "content" key. The same holds for the headers and links
	 * getters.
	 */
	public OpenApiMediaTypeMap getContent() {
		return content;
	}

	public OpenApiLinksMap getLinks() {
		return links;
	}

}
