/*
 * Parses one HTTP operation of a path item into its parts: plain values are kept as read, and
 * nested objects go to their own element classes. The constructor calls createElement, so every
 * getter is ready after construction; a part missing from the JSON stays null, and deprecated
 * stays false. The absolutePath built by SpecificPath, such as path-pets_operation-get, is passed
 * to parameters, request body, responses and callbacks, which build ids under it.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiParametersMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiReferenceObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.externaldocs.OpenApiExternalDocs;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security.OpenApiSecurity;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.OpenApiServersArray;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecificOperation implements IOpenApiElements {
	
	private JSONObject mainSpecificOperation;
	
	private JSONArray tags;
	
	private Object summary;
	
	private Object description;
	
	private OpenApiExternalDocs externalDocs;
	
	private Object operationId;
	
	private OpenApiParametersMap parameters;
	
	/**
	 * Holds either an OpenApiReferenceObject or an OpenApiRequestBody, so callers must check the
	 * type before casting.
	 */
	private IOpenApiElements requestBody;
	
	private OpenApiResponsesMap responses;
	
	private OpenApiCallbacksMap callbacks;
	
	private boolean deprecated = false;
	
	private OpenApiSecurity security;
	
	private OpenApiServersArray servers;
	
	private OpenApiSchemaTransformer schemaTransformer;
	
	private String absolutePath;
	
	public SpecificOperation(JSONObject mainSpecificOperation, OpenApiSchemaTransformer schemaTransformer, String absolutePath) throws OpenApiGenerationException {
		this.mainSpecificOperation = mainSpecificOperation;
		this.schemaTransformer = schemaTransformer;
		this.absolutePath = absolutePath;
		this.createElement();
	}
	
	@Override
	public void createElement() throws OpenApiGenerationException {
		if(mainSpecificOperation != null) {
			// optJSONArray gives null when tags is missing or is not an array.
			tags = mainSpecificOperation.optJSONArray("tags");
			summary = mainSpecificOperation.opt("summary");
			description = mainSpecificOperation.opt("description");
			// has is checked first because getJSONObject throws a JSONException for a missing key;
			// it also throws when the value is not an object.
			if(mainSpecificOperation.has("externalDocs")) {
				externalDocs = new OpenApiExternalDocs(mainSpecificOperation.getJSONObject("externalDocs"));
			}
			operationId = mainSpecificOperation.opt("operationId");
			if(mainSpecificOperation.has("parameters")) {				
				parameters = new OpenApiParametersMap(mainSpecificOperation.getJSONArray("parameters"), schemaTransformer, absolutePath);
			}
			// A $ref key on the operation itself takes precedence, and requestBody is then not
			// read at all.
			if(mainSpecificOperation.has("$ref")) {
				// Create an OpenApiReferenceObject
				requestBody = new OpenApiReferenceObject(mainSpecificOperation.optJSONObject("$ref"));
			} else if(mainSpecificOperation.has("requestBody")) {
				requestBody = new OpenApiRequestBody(mainSpecificOperation.getJSONObject("requestBody"), schemaTransformer, absolutePath);
			}
			if(mainSpecificOperation.has("responses")) {
				// OpenApiResponsesMap extends the id per status code, e.g. path-pets_operation-get
				// becomes path-pets_operation-get_response-200.
				responses = new OpenApiResponsesMap(mainSpecificOperation.getJSONObject("responses"), schemaTransformer, absolutePath, "");
			}
			if(mainSpecificOperation.has("callbacks")) {
				// OpenApiCallbacksMap appends an underscore and the callback name, e.g.
				// path-pets_operation-post_onEvent.
				callbacks = new OpenApiCallbacksMap(mainSpecificOperation.getJSONObject("callbacks"), schemaTransformer, absolutePath, "");
			}
			// A missing key gives false, matching the field's default.
			deprecated = mainSpecificOperation.optBoolean("deprecated");
			if(mainSpecificOperation.has("security")) {
				security = new OpenApiSecurity(mainSpecificOperation.getJSONArray("security"));
			}
			if(mainSpecificOperation.has("servers")) {				
				servers = new OpenApiServersArray(mainSpecificOperation.getJSONArray("servers"));
			}
		}
	}

	public JSONArray getTags() {
		return tags;
	}

	public Object getSummary() {
		return summary;
	}

	public Object getDescription() {
		return description;
	}

	public OpenApiExternalDocs getExternalDocs() {
		return externalDocs;
	}

	public Object getOperationId() {
		return operationId;
	}

	public OpenApiParametersMap getParameters() {
		return parameters;
	}

	/**
	 * Null when the operation has neither $ref nor requestBody.
	 */
	public IOpenApiElements getRequestBody() {
		return requestBody;
	}

	public OpenApiResponsesMap getResponses() {
		return responses;
	}

	public OpenApiCallbacksMap getCallbacks() {
		return callbacks;
	}

	public boolean isDeprecated() {
		return deprecated;
	}

	public OpenApiSecurity getSecurity() {
		return security;
	}

	public OpenApiServersArray getServers() {
		return servers;
	}
	
}
