package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiMediaTypeMap;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import org.json.JSONObject;

/**
 * This class describes a Request Body object.
 */
public class OpenApiRequestBody implements IOpenApiElements {
	
	/**
	 * The main Request Body object.
	 */
	private JSONObject mainRequestBody;
	
	/**
	 * The Request Body description.
	 */
	private Object description;
	
	/**
	 * Describes the content of the Request Body.
	 */
	private OpenApiMediaTypeMap contentMediaType;
	
	/**
	 * If the Request Body is required.
	 */
	private boolean required = false;
	
	/**
	 * Schema transformer object.
	 */
	private OpenApiSchemaTransformer schemaTransformer;
	
	/**
	 * The path of the Request Body.
	 */
	private String absolutePath;
	
	/**
	 * $ref object.
	 */
	private Object reference;
	
	/**
	 * Builder for this class.
	 * 
	 * @param mainRequestBody - The main Request Body json object received from the parser.
	 * @param schemaTransformer - The main schema transformer.
	 * @param absolutePath - The path of the Request Body.
	 */
	public OpenApiRequestBody(JSONObject mainRequestBody, OpenApiSchemaTransformer schemaTransformer, String absolutePath) throws OpenApiGenerationException {
		// createElement runs last, so schemaTransformer and absolutePath are set before the
		// content map is built from them.
		this.schemaTransformer = schemaTransformer;
		this.mainRequestBody = mainRequestBody;
		this.absolutePath = absolutePath;
		this.createElement();
	}
	
	@Override
	public void createElement() throws OpenApiGenerationException {
		if(mainRequestBody != null) {
			// A referenced body records only the $ref value. Description, content and required
			// keep their defaults: null, null and false.
			if(mainRequestBody.has("$ref")) {
				reference = mainRequestBody.opt("$ref");
			} else {
				this.description = mainRequestBody.opt("description");
				if(mainRequestBody.has("content")) {
					// getJSONObject throws a JSONException if "content" is present but is not an
					// object.
					this.contentMediaType = new OpenApiMediaTypeMap(mainRequestBody.getJSONObject("content"), schemaTransformer, absolutePath);
				}
				// optBoolean yields false when "required" is missing or not a boolean.
				this.required = mainRequestBody.optBoolean("required");
			}
		}
	}

	/**
	 * @return get the content media types for the current Request Body object. 
	 */
	public OpenApiMediaTypeMap getContentMediaType() {
		return contentMediaType;
	}

	/**
	 * @return get the description for the current Request Body object.
	 */
	public Object getDescription() {
		return description;
	}

	/**
	 * @return true if the Request Body is mandatory, false otherwise.
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Null unless the request body JSON had a "$ref" key.
	 */
	public Object getReference() {
		return reference;
	}

}
