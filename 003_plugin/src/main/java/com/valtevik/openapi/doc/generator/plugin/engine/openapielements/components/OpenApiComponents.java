/*
 * Builds the components part of an OpenAPI model from a JSON object. For each of nine known
 * section keys that is present, it wraps that sub-object in its own map type and stores it in a
 * field, which the getters expose. All parsing runs once, from the constructor through
 * createElement into extractElements. Sections that are absent, or a null input object, leave the
 * matching field null. Any OpenApiGenerationException thrown by a section map's constructor is not
 * caught, so it leaves this constructor.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiExampleMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiHeadersMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiLinksMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiParametersMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiRequestBodyMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiSchemasMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiCallbacksMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiResponsesMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security.OpenApiSecurityMap;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import org.json.JSONObject;

public class OpenApiComponents implements IOpenApiElements{
	
	/**
	 * Raw components JSON. When it is null, nothing is extracted and every getter returns null.
	 */
	private JSONObject mainComponentObject;
	private OpenApiSchemasMap schemas;
	private OpenApiResponsesMap responses;
	private OpenApiParametersMap parameters;
	private OpenApiExampleMap examples;
	private OpenApiRequestBodyMap requestBodies;
	private OpenApiHeadersMap headers;
	private OpenApiSecurityMap securitySchemas;
	private OpenApiLinksMap links;
	private OpenApiCallbacksMap callBacks;
	/**
	 * Passed to every section map that takes one; examples and securitySchemes are built without
	 * it.
	 */
	private OpenApiSchemaTransformer schemaTransformer;
	/**
	 * Passed unchanged to all nine section maps.
	 */
	private String sourcePath;
	
	public OpenApiComponents(JSONObject mainComponentObject, OpenApiSchemaTransformer schemaTransformer,String sourcePath) throws OpenApiGenerationException {
		super();
		this.mainComponentObject = mainComponentObject;
		this.schemaTransformer = schemaTransformer;
		this.sourcePath = sourcePath;
		// Called last because extractElements reads mainComponentObject, schemaTransformer and
		// sourcePath; called before the assignments, it would see a null object and build nothing.
		createElement();
	}
	
	private void extractElements() throws OpenApiGenerationException {
		if(mainComponentObject != null) {
			//schemas
			if(mainComponentObject.has("schemas")) {
				// has only checks that the key exists, so getJSONObject throws a JSONException if
				// the value under it is not a JSON object.
				this.schemas = new OpenApiSchemasMap(mainComponentObject.getJSONObject("schemas"), schemaTransformer, sourcePath);
			}
			
			//responses
			if(mainComponentObject.has("responses")) {
				// Six sections also get a label string as the third argument, such as
				// "components_responses"; schemas, examples and securitySchemes get none.
				this.responses = new OpenApiResponsesMap(mainComponentObject.getJSONObject("responses"), schemaTransformer, "components_responses", sourcePath);		
			}
			
			// parameters
			if(mainComponentObject.has("parameters")) {
				this.parameters = new OpenApiParametersMap(mainComponentObject.getJSONObject("parameters"),schemaTransformer,"components_parameters" ,sourcePath);
			}
			
			//examples
			if(mainComponentObject.has("examples")) {
				this.examples = new OpenApiExampleMap(mainComponentObject.getJSONObject("examples"), sourcePath);
			}
			
			// requestBodies
			if(mainComponentObject.has("requestBodies")) {
				this.requestBodies = new OpenApiRequestBodyMap(mainComponentObject.getJSONObject("requestBodies"), schemaTransformer, "components_requestBodies", sourcePath);
			}
			
			//headers
			if(mainComponentObject.has("headers")) {
				this.headers = new OpenApiHeadersMap(mainComponentObject.getJSONObject("headers"), schemaTransformer, "components_headers", sourcePath);
			}
			
			//securitySchemes
			if(mainComponentObject.has("securitySchemes")) {
				// The lookup key is spelled securitySchemes, while the field is named
				// securitySchemas.
				this.securitySchemas = new OpenApiSecurityMap(mainComponentObject.getJSONObject("securitySchemes"), sourcePath);
			}
			
			//links
			if(mainComponentObject.has("links")) {
				this.links = new OpenApiLinksMap(mainComponentObject.getJSONObject("links"), schemaTransformer, "components_Links", sourcePath);
			}
			
			//callbacks
			if(mainComponentObject.has("callbacks")) {
				this.callBacks = new OpenApiCallbacksMap(mainComponentObject.getJSONObject("callbacks"), schemaTransformer, "components_callbacks", sourcePath);
			}
			
		}
	}
	
	/**
	 * Simply delegates. Calling it again rebuilds each section that is present, but a field whose
	 * key is now absent keeps its earlier map.
	 */
	@Override
	public void createElement() throws OpenApiGenerationException {
		extractElements();	
	}

	/**
	 * Returns the map set during extraction, or null when "schemas" was absent.
	 */
	public OpenApiSchemasMap getSchemas() {
		return schemas;
	}

	public OpenApiResponsesMap getResponses() {
		return responses;
	}

	public OpenApiParametersMap getParameters() {
		return parameters;
	}

	public OpenApiExampleMap getExamples() {
		return examples;
	}

	public OpenApiRequestBodyMap getRequestBodies() {
		return requestBodies;
	}

	public OpenApiHeadersMap getHeaders() {
		return headers;
	}

	public OpenApiSecurityMap getSecuritySchemas() {
		return securitySchemas;
	}

	public OpenApiLinksMap getLinks() {
		return links;
	}

	public OpenApiCallbacksMap getCallBacks() {
		return callBacks;
	}

}
