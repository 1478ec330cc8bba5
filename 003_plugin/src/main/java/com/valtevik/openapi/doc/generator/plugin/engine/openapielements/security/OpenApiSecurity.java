package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import org.json.JSONArray;

/**
 * Security list element.
 * 
 *
 */
public class OpenApiSecurity implements IOpenApiElements {

	/**
	 * Main security array.
	 */
	private JSONArray mainSecurityArray;

	/**
	 * Constructor.
	 * 
	 * @param mainSecurityArray Main security array.
	 */
	public OpenApiSecurity(JSONArray mainSecurityArray) {
		// The array is kept exactly as given and is not parsed into child elements.
		this.mainSecurityArray = mainSecurityArray;
	}

	/**
	 * Nothing to build here; callers read the raw array through the getter.
	 */
	@Override
	public void createElement() {
	}

	/**
	 * Get the main security array.
	 * 
	 * @return The main security array.
	 */
	public JSONArray getMainSecurityArray() {
		return mainSecurityArray;
	}

}
