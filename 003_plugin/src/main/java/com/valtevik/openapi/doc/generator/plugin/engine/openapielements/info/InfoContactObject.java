/*
 * Captures the name, url and email of an OpenAPI contact object, read once in the constructor.
 * Each value keeps whatever JSON type it had.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.info;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import org.json.JSONObject;

public class InfoContactObject implements IOpenApiElements{
	
	private JSONObject mainInfoContactObject;
	private Object name;
	private Object url;
	private Object email;
	
	public InfoContactObject(JSONObject mainInfoContactObject) {
		super();
		this.mainInfoContactObject = mainInfoContactObject;
		createElement();
	}

	@Override
	public void createElement() {
		// A null object leaves all three fields null; a missing key leaves only its own field
		// null.
		if(mainInfoContactObject != null) {
			name = mainInfoContactObject.opt("name");
			url = mainInfoContactObject.opt("url");
			email = mainInfoContactObject.opt("email");
		}
	}

	public Object getName() {
		return name;
	}

	public Object getUrl() {
		return url;
	}

	public Object getEmail() {
		return email;
	}

}
