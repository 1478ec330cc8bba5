/*
 * Reads one OAuth flow entry from JSON into three URL fields and a scope map, all during
 * construction through createElement.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class OpenApiFlowsObject implements IOpenApiElements {
	
	private JSONObject mainFlowObject;
	private Object authorizationUrl;
	private Object tokenUrl;
	private Object refreshUrl;
	private Map<String,String> scopes = new HashMap<>();
	
	/**
	 * The argument must be non-null, because createElement reads from it without a check.
	 */
	public OpenApiFlowsObject(JSONObject mainFlowObject) {
		super();
		this.mainFlowObject = mainFlowObject;
		createElement();
	}

	@Override
	public void createElement() {
		// opt gives null for a missing key, so an absent URL stays null, and a present one keeps
		// its JSON type.
		authorizationUrl = mainFlowObject.opt("authorizationUrl");
		tokenUrl = mainFlowObject.opt("tokenUrl");
		refreshUrl = mainFlowObject.opt("refreshUrl");
		if(mainFlowObject.has("scopes")) {
			JSONObject jsonScopes = mainFlowObject.getJSONObject("scopes");
			if(jsonScopes != null) {
				Set<String> scopeSet = jsonScopes.keySet();
				for (String scopeName : scopeSet) {
					// optString turns a JSON null into "" and any other value into its string
					// form. For example, {"read":"Read access"} stores read -> Read access. Keys
					// are stored as they are, without XML escaping.
					scopes.put(scopeName, jsonScopes.optString(scopeName));
				}
			}
		}
	}
	
	public Object getAuthorizationUrl() {
		return authorizationUrl;
	}

	public Object getTokenUrl() {
		return tokenUrl;
	}

	public Object getRefreshUrl() {
		return refreshUrl;
	}

	/**
	 * Returns the live map, so a caller's changes alter this object's scopes.
	 */
	public Map<String, String> getScopes() {
		return scopes;
	}

}
