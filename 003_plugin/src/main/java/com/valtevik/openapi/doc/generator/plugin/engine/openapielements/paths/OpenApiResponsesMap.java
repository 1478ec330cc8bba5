package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiExtractReferencesFile;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiReferenceObject;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This class describes an Responses Map.
 */
public class OpenApiResponsesMap implements IOpenApiElements {
	
	/**
	 * Main responses map object.
	 */
	private JSONObject mainResponsesObject;
	
	/**
	 * List of response elements.
	 */
	private Map<String, IOpenApiElements> responsesMap;
	
	/**
	 * Schema transformer reference.
	 */
	private OpenApiSchemaTransformer schemaTransformer;
	
	/**
	 * The path of the operation where the response is located.
	 */
	private String absolutePath;
	
	/**
	 * $ref object.
	 */
	private Object reference;
	
	/**
	 * The path of the source of the file.
	 */
	private String sourcePath;
	
	/**
	 * Builder for this class.
	 * 
	 * @param mainResponsesObject - The main responses json object received from the parser.
	 * @param schemaTransformer - The main schema transformer.
	 * @param absolutePath - The path of the operation where the response element is located.
	 * @param sourcePath - The path of the source file if the operation is a reference.
	 */
	public OpenApiResponsesMap(JSONObject mainResponsesObject, OpenApiSchemaTransformer schemaTransformer, String absolutePath, String sourcePath) throws OpenApiGenerationException {
		this.responsesMap = new HashMap<String, IOpenApiElements>();
		this.mainResponsesObject = mainResponsesObject;
		this.schemaTransformer = schemaTransformer;
		this.absolutePath = absolutePath;
		this.sourcePath = sourcePath;
		this.createElement();
	}
	
	@Override
	public void createElement() throws OpenApiGenerationException {
		if(mainResponsesObject != null) {
			// Verify if $ref exists 
			if(mainResponsesObject.has("$ref")) {
				this.reference = mainResponsesObject.opt("$ref");
				// If the referenced content resolves, its keys replace this map's entries and are
				// read as status codes.
				JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(this.sourcePath, reference);
				if(referencedJsonObject != null) {
					mainResponsesObject = referencedJsonObject;
				} else {
					// Removing "$ref" keeps it from being read as a status code. This changes the
					// caller's JSON object.
					mainResponsesObject.remove("$ref");
				}
			}
			Set<String> responses = mainResponsesObject.keySet();
			for(String httpResponse: responses) {
				// get the responses json objects
				JSONObject auxiliary = mainResponsesObject.optJSONObject(httpResponse);
				if(auxiliary == null) {
					// An entry that is not an object, such as an extension value, is not a response.
					continue;
				}
				// A referenced response becomes an OpenApiReferenceObject, and an inline one
				// becomes an OpenApiResponseObject. Both are stored under the unescaped status
				// code key.
				if(auxiliary.has("$ref")) {
					// Create a reference object
					OpenApiReferenceObject referenceObject = new OpenApiReferenceObject(auxiliary);
					responsesMap.put(httpResponse, referenceObject);
				} else {
					// For example, "path-pets_operation-get" and "200" give
					// "path-pets_operation-get_response-200".
					String absoluteResponsesPath = this.absolutePath + "_response-" + httpResponse;
					// Create a responses element and add it to the list
					OpenApiResponseObject responseObject = new OpenApiResponseObject(auxiliary, schemaTransformer, absoluteResponsesPath);
					responsesMap.put(httpResponse, responseObject);
				}
			}
		}
	}

	/**
	 * @return - get the list of response elements.
	 */
	public Map<String, IOpenApiElements> getResponsesMap() {
		return responsesMap;
	}

	/**
	 * Holds the raw $ref value even when it was resolved. It is null when the map had none.
	 */
	public Object getReference() {
		return reference;
	}

}
