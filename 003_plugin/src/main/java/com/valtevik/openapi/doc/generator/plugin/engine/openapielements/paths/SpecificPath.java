package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiExtractReferencesFile;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiParametersMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.OpenApiServersArray;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This class describes a specific path given by the user in the document
 */
public class SpecificPath implements IOpenApiElements {

	/**
	 * The main specific path element.
	 */
	private JSONObject mainSpecificPath;
	
	/**
	 * The reference file if it exists.
	 */
	private Object reference;
	
	/**
	 * The summary of the current path.
	 */
	private Object summary;
	
	/**
	 * The description of the current path.
	 */
	private Object description;
	
	/**
	 * The servers list for the current path.
	 */
	private OpenApiServersArray pathServers;
	
	/**
	 * The parameters list of the current path.
	 */
	private OpenApiParametersMap pathParameters;
	
	/**
	 * The http method list.
	 */
	private Map<String, SpecificOperation> operationMap;
	
	/**
	 * Only these eight lowercase keys become operations. summary, description, servers,
	 * parameters, $ref and extension keys are skipped by the loop. The match is case-sensitive, so
	 * "GET" is ignored.
	 */
	private List<String> operationList = Arrays.asList("get", "put", "post", "delete", "options", "head", "patch", "trace");
	
	/**
	 * Schema transformer.
	 */
	private OpenApiSchemaTransformer schemaTransformer;
	
	/**
	 * Path of this element.
	 */
	private String pathName;
	
	/**
	 * Source name.
	 */
	private String sourceName;
	
	/**
	 * Builder for this class.
	 * 
	 * @param mainSpecificPath - The main specific path json object received from the parser, based on the key given by the user.
	 * @param schemaTransformer - The main schema transformer.
	 * @param pathName - The document's path name.
	 * @param sourceName - The source name used to resolve references.
	 */
	public SpecificPath(JSONObject mainSpecificPath, OpenApiSchemaTransformer schemaTransformer, String pathName, String sourceName) throws OpenApiGenerationException {
		// The operation map is created before createElement because createElement fills it.
		this.operationMap = new HashMap<String, SpecificOperation>();
		this.mainSpecificPath = mainSpecificPath;
		this.schemaTransformer = schemaTransformer;
		this.pathName = pathName;
		this.sourceName = sourceName;
		this.createElement();
	}
	
	/**
	 * This constructor leaves sourceName null. Callback path items are built through it.
	 */
	public SpecificPath(JSONObject mainSpecificPath, OpenApiSchemaTransformer schemaTransformer, String pathName) throws OpenApiGenerationException {
		this.operationMap = new HashMap<String, SpecificOperation>();
		this.mainSpecificPath = mainSpecificPath;
		this.schemaTransformer = schemaTransformer;
		this.pathName = pathName;
		this.createElement();
	}

	@Override
	public void createElement() throws OpenApiGenerationException {
		if(mainSpecificPath != null) {
			
			// $ref is resolved before any field is read. On success, summary, description,
			// servers, parameters and operations all come from the referenced object. reference
			// keeps the raw value in both cases.
			this.reference = mainSpecificPath.opt("$ref");
			
			if(reference != null) {
				JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(sourceName, reference);
				if(referencedJsonObject != null) {
					mainSpecificPath = referencedJsonObject;
				} else {
					// Removing "$ref" changes the JSON object the caller passed in.
					mainSpecificPath.remove("$ref");
				}
			}
			
			summary = mainSpecificPath.opt("summary");
			description = mainSpecificPath.opt("description");
			if(mainSpecificPath.has("servers")) {
				pathServers = new OpenApiServersArray(mainSpecificPath.getJSONArray("servers"));
			}
			if(mainSpecificPath.has("parameters")) {
				// Path-level parameters get the bare pathName as their base, without the "path-"
				// prefix used for operations.
				pathParameters = new OpenApiParametersMap(mainSpecificPath.getJSONArray("parameters"), schemaTransformer, pathName);
			}
			Set<String> keyOperationSet = mainSpecificPath.keySet();
			for(String operationName: keyOperationSet) {
				if(operationList.contains(operationName)) {
					// For example, pathName "pets" and "get" give "path-pets_operation-get".
					String absolutePath = "path-" + pathName + "_operation-" + operationName;
					// Create one specific operation element
				    SpecificOperation specificOperation = new SpecificOperation(mainSpecificPath.optJSONObject(operationName), schemaTransformer, absolutePath);
					// The map is keyed by the lowercase method name. Because it is a HashMap,
					// iteration does not follow document order.
					operationMap.put(operationName, specificOperation);
				}
			}
		}
	}

	public Object getReference() {
		return reference;
	}

	public Object getSummary() {
		return summary;
	}

	public Object getDescription() {
		return description;
	}

	public OpenApiServersArray getPathServers() {
		return pathServers;
	}

	public OpenApiParametersMap getPathParameters() {
		return pathParameters;
	}
	
	public Map<String, SpecificOperation> getOperationMap() {
		return operationMap;
	}
}
