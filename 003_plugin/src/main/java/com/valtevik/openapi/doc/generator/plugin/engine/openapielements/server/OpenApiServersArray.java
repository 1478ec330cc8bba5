package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servers array.
 * 
 *
 */
public class OpenApiServersArray implements IOpenApiElements {

	/**
	 * The main servers array.
	 */
	private JSONArray mainServersArray;
	/**
	 * The servers list.
	 */
	private List<ServerElement> serversList = new ArrayList<>();

	/**
	 * Constructor.
	 * 
	 * @param mainServersArray Main servers array.
	 */
	public OpenApiServersArray(JSONArray mainServersArray) {
		this.mainServersArray = mainServersArray;
		createElement();
	}

	@Override
	public void createElement() {
		if (mainServersArray != null) {
			// Servers are added in array order; a null array leaves the list empty.
			for (Object server : mainServersArray) {
				// Each entry is cast to JSONObject, so an entry that is not an object throws
				// ClassCastException.
				ServerElement auxiliaryServerElement = new ServerElement((JSONObject) server);
				serversList.add(auxiliaryServerElement);
			}
		}
	}

	/**
	 * Get the servers list.
	 * 
	 * @return The servers list.
	 */
	public List<ServerElement> getServersList() {
		return serversList;
	}

}
