/*
 * Captures the name and url of an OpenAPI license object at construction time, keeping each
 * value's JSON type.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.info;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import org.json.JSONObject;

public class InfoLicenseObject implements IOpenApiElements{
	
	private JSONObject mainInfoLIcenseObject;
	private Object name;
	private Object url;
	
	public InfoLicenseObject(JSONObject mainInfoLIcenseObject) {
		super();
		this.mainInfoLIcenseObject = mainInfoLIcenseObject;
		createElement();
	}

	@Override
	public void createElement() {
		// Null input leaves both fields null. Because opt is used, an absent key gives null
		// instead of throwing.
		if(mainInfoLIcenseObject != null) {
			name = mainInfoLIcenseObject.opt("name");
			url = mainInfoLIcenseObject.opt("url");
		}
	}

	public Object getName() {
		return name;
	}

	public Object getUrl() {
		return url;
	}
}
