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
import org.json.XML;

/**
 * This class describes a Callback Object Map.
 */
public class OpenApiCallbacksMap implements IOpenApiElements {
	
	/**
	 * Main callbacks map object.
	 */
	private JSONObject mainCallbaksMap;
	
	/**
	 * List of callback elements.
	 */
	private Map<String, IOpenApiElements> callbacksMap;
	
	/**
	 * Schema transformer reference.
	 */
	private OpenApiSchemaTransformer schemaTransformer;
	
	/**
	 * The path of this callback.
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
	 * @param mainCallbaksMap - The main callback json object received from the parser.
	 * @param schemaTransformer - The main schema transformer.
	 * @param absolutePath - The path of the callback that is to be examined.
	 * @param sourcePath - Path of the source file.
	 */
	public OpenApiCallbacksMap(JSONObject mainCallbaksMap, OpenApiSchemaTransformer schemaTransformer, String absolutePath, String sourcePath) throws OpenApiGenerationException {
		// The map is created before createElement runs from the constructor, because createElement
		// fills it. Every field it reads must be assigned above that call.
		this.callbacksMap = new HashMap<String, IOpenApiElements>();
		this.mainCallbaksMap = mainCallbaksMap;
		this.schemaTransformer = schemaTransformer;
		this.absolutePath = absolutePath;
		this.sourcePath = sourcePath;
		this.createElement();
	}
	
	@Override
	public void createElement() throws OpenApiGenerationException {
		if(mainCallbaksMap != null) {
			// Verify if $ref exists 
			if(mainCallbaksMap.has("$ref")) {
				this.reference = mainCallbaksMap.opt("$ref");
				// If the referenced content resolves, its keys replace this map's entries.
				// Otherwise "$ref" is removed, which also changes the caller's JSON object, so the
				// loop below does not treat "$ref" as a callback name.
				JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(this.sourcePath, reference);
				if(referencedJsonObject != null) {
					mainCallbaksMap = referencedJsonObject;
				} else {
					mainCallbaksMap.remove("$ref");
				}
			}
			Set<String> callbacksSet = mainCallbaksMap.keySet();
			for(String callbackName: callbacksSet) {
				// get the callback json objects
				JSONObject auxiliary = mainCallbaksMap.optJSONObject(callbackName);
				if(auxiliary == null) {
					// An entry that is not an object, such as an extension value, is not a callback.
					continue;
				}
				// Keys in callbacksMap are XML-escaped, so lookups must use the escaped name. The
				// child path below still uses the raw name.
				String elNameString = XML.escape(callbackName);
				if(auxiliary.opt("$ref") != null) {
					OpenApiReferenceObject referenceObject = new OpenApiReferenceObject(auxiliary);
					callbacksMap.put(elNameString, referenceObject);
				} else {
					// For example, "path-pets_operation-post" and callback "onEvent" give
					// "path-pets_operation-post_onEvent".
					String absoluteCallbacksPath = this.absolutePath + "_" + callbackName;
					// Create a callback element and add it to the list
					OpenApiCallbacksObject callbackObject = new OpenApiCallbacksObject(auxiliary, schemaTransformer, absoluteCallbacksPath);
					callbacksMap.put(elNameString, callbackObject);
				}
			}
			
		}
	}

	/**
	 * @return - get the list of callback elements.
	 */
	public Map<String, IOpenApiElements> getCallbacksMap() {
		return callbacksMap;
	}

	/**
	 * Holds the raw $ref value even when it was resolved. It is null when the map had no $ref.
	 */
	public Object getReference() {
		return reference;
	}

}
