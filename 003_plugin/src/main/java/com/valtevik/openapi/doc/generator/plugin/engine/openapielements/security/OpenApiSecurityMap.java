package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiExtractReferencesFile;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiReferenceObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Security scheme definition.
 * 
 *
 */
public class OpenApiSecurityMap implements IOpenApiElements {

	/**
	 * The main security map.
	 */
	private JSONObject mainSecurityMap;
	/**
	 * Security map-list. 
	 */
	private Map<String, IOpenApiElements> securityMap = new HashMap<>();
	/**
	 * Reference object for Schema Objects. 
	 */
	private Object reference;
	/**
	 * Source path of the current open API file.
	 */
	private String sourcePath;


	/**
	 * Constructor.
	 * 
	 * @param mainSecurityMap Main security map.
	 * @param sourcePath Source path of the current open API file.
	 */
	public OpenApiSecurityMap(JSONObject mainSecurityMap, String sourcePath) {
		this.mainSecurityMap = mainSecurityMap;
		// The source path must be set before createElement runs, because resolving a top-level
		// "$ref" reads it.
		this.sourcePath = sourcePath;
		createElement();
	}

	@Override
	public void createElement() {
		if (mainSecurityMap != null) {
			// A top-level "$ref" replaces the whole map with the resolved content. When it cannot
			// be resolved, the key is removed so the loop below does not read "$ref" as a scheme
			// name.
			if (mainSecurityMap.has("$ref"))  {
				reference = mainSecurityMap.opt("$ref");
				JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(sourcePath, reference);
				if (referencedJsonObject != null) {
					mainSecurityMap = referencedJsonObject;
				} else {
					mainSecurityMap.remove("$ref");
				}			
			}
			
			// Each entry becomes either a reference object, when it holds its own "$ref", or an
			// inline security scheme.
			Set<String> securitySet = mainSecurityMap.keySet();
			for (String securityName : securitySet) {
				JSONObject auxiliarySecurity = mainSecurityMap.optJSONObject(securityName);
				if (auxiliarySecurity.opt("$ref") != null) {
					OpenApiReferenceObject referenceObject = new OpenApiReferenceObject(auxiliarySecurity);
					securityMap.put(securityName, referenceObject);
				} else {
					OpenApiSecurityObject securityObject = new OpenApiSecurityObject(auxiliarySecurity);
					securityMap.put(securityName, securityObject);
				}
			}
		}
	}

	/**
	 * Get the security map-list.
	 * 
	 * @return The security map-list.
	 */
	public Map<String, IOpenApiElements> getSecurityMap() {
		return securityMap;
	}

	/**
	 * Get the reference object for Schema Objects.
	 * 
	 * @return The reference object for Schema Objects.
	 */
	public Object getReference() {
		return reference;
	}

}
