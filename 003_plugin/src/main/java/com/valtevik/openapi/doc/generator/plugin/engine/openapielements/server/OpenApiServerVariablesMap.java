package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Server Variables map-list.
 * 
 *
 */
public class OpenApiServerVariablesMap {

	/**
	 * The main map-list variables object.
	 */
	private JSONObject mainMapVariablesObject;
	/**
	 * The list variable servers.
	 */
	private Map<String, ServerVariableObject> listVariablesServers = new HashMap<>();

	/**
	 * Constructor.
	 * 
	 * @param mainMapVariablesObject Main map-list variables object.
	 */
	public OpenApiServerVariablesMap(JSONObject mainMapVariablesObject) {
		this.mainMapVariablesObject = mainMapVariablesObject;
		// The map is filled at construction. A further call of extractVariables puts the same keys
		// again, replacing the earlier entries.
		extractVariables();
	}

	/**
	 * Extract the variables.
	 */
	public void extractVariables() {
		if (mainMapVariablesObject!= null) {
			Set<String> keySet = mainMapVariablesObject.keySet();
			for (String keyElement : keySet) {
				// optJSONObject yields null for a non-object value, and the resulting variable
				// then keeps all its fields null.
				ServerVariableObject auxiliaryObject = new ServerVariableObject(mainMapVariablesObject.optJSONObject(keyElement));
				// HashMap does not keep the order in which the variables appear in the document.
				listVariablesServers.put(keyElement, auxiliaryObject);
			}
		}
	}

	/**
	 * Get the list variable servers.
	 * 
	 * @return The list variable servers.
	 */
	public Map<String, ServerVariableObject> getListVariablesServers() {
		return listVariablesServers;
	}

}
