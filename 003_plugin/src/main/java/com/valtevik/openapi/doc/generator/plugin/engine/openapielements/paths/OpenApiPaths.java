/*
 * Turns the paths object of an OpenAPI document into one SpecificPath per key. The constructor
 * stores its inputs and then calls createElement, so the map is already filled when getPathsList
 * is called. Each SpecificPath gets a cleaned path name, which later becomes part of the ids of
 * its operations, and the source name it uses to resolve a $ref.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This class describes the path object from a OpenApi Document
 */
public class OpenApiPaths implements IOpenApiElements {

	private JSONObject mainPathsObject;
	
	private Map<String, SpecificPath> pathsList;
	
	private OpenApiSchemaTransformer schemaTransformer;
	
	private String sourceName;
	
	public OpenApiPaths(JSONObject mainPathsObject, OpenApiSchemaTransformer schemaTransformer, String sourceName) throws OpenApiGenerationException {
		// A HashMap, so getPathsList does not keep the order in which paths appear in the
		// document.
		this.pathsList = new HashMap<String, SpecificPath>();
		this.mainPathsObject = mainPathsObject;
		this.schemaTransformer = schemaTransformer;
		this.sourceName = sourceName;
		this.createElement();
	}
	
	@Override
	public void createElement() throws OpenApiGenerationException {
		if(mainPathsObject != null) {
			Set<String> keyPathSet = mainPathsObject.keySet();
			for(String pathName: keyPathSet) {
				// drop the leading character and eliminate the special "#" character from any path
				String corectPathName = pathName.substring(1);
				// Example: the key "/pets#v2" becomes "pets#v2" and then "petsv2"; an empty key
				// would make substring(1) throw.
				corectPathName = corectPathName.replace("#", "");
				SpecificPath specificPath = new SpecificPath(mainPathsObject.optJSONObject(pathName), schemaTransformer, corectPathName, sourceName);
				// Stored under the raw key, so callers look paths up by the name as written in the
				// document.
				pathsList.put(pathName, specificPath);
			}
		}
	}

	/**
	 * @return the list of path elements.
	 */
	public Map<String, SpecificPath> getPathsList() {
		return pathsList;
	}
	
}
