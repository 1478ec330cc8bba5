package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components.OpenApiFlowsObjectMap;

import org.json.JSONObject;

/**
 * Security scheme definition.
 * 
 *
 */
public class OpenApiSecurityObject implements IOpenApiElements {

	/**
	 * The main security object.
	 */
	private JSONObject mainSecurityObject;

	/**
	 * Type property details.
	 */
	private Object type;
	/**
	 * Description property details.
	 */
	private Object description;
	/**
	 * Name property details.
	 */
	private Object name;
	/**
	 * In property details.
	 */
	private Object in;
	/**
	 * Scheme property details.
	 */
	private Object scheme;
	/**
	 * BearerFormat property details.
	 */
	private Object bearerFormat;
	/**
	 * Flow map-list. 
	 */
	private OpenApiFlowsObjectMap flows;
	/**
	 * OpenIdConnectUrl property details.
	 */
	private Object openIdConnectUrl;

	/**
	 * Constructor.
	 * 
	 * @param mainSecurityObject Main security object.
	 */
	public OpenApiSecurityObject(JSONObject mainSecurityObject) {
		this.mainSecurityObject = mainSecurityObject;
		// Fields are filled at construction; a null object leaves every field null.
		createElement();
	}

	@Override
	public void createElement() {
		if (mainSecurityObject != null) {
			// opt returns null for an absent key, so each getter returns null when its property is
			// missing from the scheme.
			type = mainSecurityObject.opt("type");
			description = mainSecurityObject.opt("description");
			name = mainSecurityObject.opt("name");
			in = mainSecurityObject.opt("in");
			scheme = mainSecurityObject.opt("scheme");
			bearerFormat = mainSecurityObject.opt("bearerFormat");
			// Flows are built only when present, so getFlows returns null otherwise. getJSONObject
			// throws JSONException when "flows" is present but is not an object.
			if (mainSecurityObject.has("flows")) {
				flows = new OpenApiFlowsObjectMap(mainSecurityObject.getJSONObject("flows"));
			}
			openIdConnectUrl = mainSecurityObject.opt("openIdConnectUrl");
		}
	}

	/**
	 * Get the type property details.
	 * 
	 * @return The type property details.
	 */
	public Object getType() {
		return type;
	}

	/**
	 * Get description property details.
	 * 
	 * @return description property details.
	 */
	public Object getDescription() {
		return description;
	}

	/**
	 * Get the name property details.
	 * 
	 * @return The name property details.
	 */
	public Object getName() {
		return name;
	}

	/**
	 * Get the in property details.
	 * 
	 * @return The in property details.
	 */
	public Object getIn() {
		return in;
	}

	/**
	 * Get the scheme property details.
	 * 
	 * @return The scheme property details.
	 */
	public Object getScheme() {
		return scheme;
	}

	/**
	 * Get the bearerFormat property details.
	 * 
	 * @return The bearerFormat property details.
	 */
	public Object getBearerFormat() {
		return bearerFormat;
	}

	/**
	 * Get the flow map-list.
	 * 
	 * @return The flow map-list.
	 */
	public OpenApiFlowsObjectMap getFlows() {
		return flows;
	}

	/**
	 * Get the openIdConnectUrl property details.
	 * 
	 * @return The openIdConnectUrl property details.
	 */
	public Object getOpenIdConnectUrl() {
		return openIdConnectUrl;
	}

}
