/*
 * Holds the description and url read from an external documentation JSON object. Both fields are
 * filled once, during construction.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.externaldocs;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import org.json.JSONObject;

public class OpenApiExternalDocs implements IOpenApiElements{

	
	private JSONObject mainExternalDocsObject;
	private Object description;
	private Object url;
	
	public OpenApiExternalDocs(JSONObject mainExternalDocsObject) {
		super();
		this.mainExternalDocsObject = mainExternalDocsObject;
		createElement();
	}

	@Override
	public void createElement() {
		// With a null input or a missing key, the field stays null, because opt returns null for
		// absent keys.
		if(mainExternalDocsObject != null) {
			description = mainExternalDocsObject.opt("description");
			url = mainExternalDocsObject.opt("url");
		}
	}

	
	public Object getDescription() {
		return description;
	}

	public Object getUrl() {
		return url;
	}	
}
