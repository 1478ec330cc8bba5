package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import org.json.JSONObject;

/**
 * Server Element.
 * 
 *
 */
public class ServerElement implements IOpenApiElements {

	/**
	 * The main servers object.
	 */
	private JSONObject mainServersObject;
	/**
	 * The URL of the server.
	 */
	private Object url;
	/**
	 * The description of the server.
	 */
	private Object description;
	/**
	 * The variables.
	 */
	private OpenApiServerVariablesMap variables;

	/**
	 * Constructor.
	 * 
	 * @param mainServersObject Main servers object.
	 */
	public ServerElement(JSONObject mainServersObject) {
		this.mainServersObject = mainServersObject;
		createElement();
	}

	@Override
	public void createElement() {
		// A null server object leaves the url, the description and the variables null.
		if (mainServersObject != null) {
			url = mainServersObject.opt("url");
			description = mainServersObject.opt("description");
			// The variables map is created only when the key exists, so getVariables returns null
			// when a server has no variables.
			if (mainServersObject.has("variables")) {
				variables = new OpenApiServerVariablesMap(mainServersObject.getJSONObject("variables"));
			}
		}
	}

	/**
	 * Get the URL of the server.
	 * 
	 * @return The URL of the server.
	 */
	public Object getUrl() {
		return url;
	}

	/**
	 * Get the description of the server.
	 * 
	 * @return The description of the server.
	 */
	public Object getDescription() {
		return description;
	}

	/**
	 * Get the variables.
	 * 
	 * @return The variables.
	 */
	public OpenApiServerVariablesMap getVariables() {
		return variables;
	}

}
