package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server Variable Object.
 * 
 *
 */
public class ServerVariableObject {

	/**
	 * The main server variable object.
	 */
	private JSONObject mainServerVariable;
	/**
	 * The enumeration of the variable values.
	 */
	private JSONArray enumValues;
	/**
	 * The default value of the variable.
	 */
	private Object defaultVariable;
	/**
	 * The description of the variable.
	 */
	private Object description;

	/**
	 * Constructor.
	 * 
	 * @param mainServerVariable Main server variable.
	 */
	public ServerVariableObject(JSONObject mainServerVariable) {
		this.mainServerVariable = mainServerVariable;
		createElement();
	}

	/**
	 * Fill the variables.
	 */
	public void createElement() {
		if (mainServerVariable != null) {
			// Every value comes from opt, so a key that is absent stays null.
			defaultVariable = mainServerVariable.opt("default");
			description = mainServerVariable.opt("description");
			// optJSONArray returns null when "enum" is absent or is not an array. A null
			// getEnumValues therefore means the variable has no enumeration.
			enumValues = mainServerVariable.optJSONArray("enum");
		}
	}

	/**
	 * Get the enum values. 
	 * 
	 * @return The enum values.
	 */
	public JSONArray getEnumValues() {
		return enumValues;
	}

	/**
	 * Get the default variable. 
	 * 
	 * @return The default variable.
	 */
	public Object getDefaultVariable() {
		return defaultVariable;
	}

	/**
	 * Get the description. 
	 * 
	 * @return The description.
	 */
	public Object getDescription() {
		return description;
	}

}
