/*
 * Builds the info part of an OpenAPI model. Plain values go into Object fields, while the contact
 * and license sub-objects are wrapped in InfoContactObject and InfoLicenseObject. Everything is
 * read once, by createElement, called from the constructor.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.info;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import org.json.JSONObject;

public class OpenApiInfo  implements IOpenApiElements{
	
	private JSONObject mainInfoObject;
	private Object title;
	private Object description;
	private Object termsOfService;
	private InfoContactObject contactObject;
	private InfoLicenseObject licenseObject;
	private Object version;
	
	public OpenApiInfo(JSONObject mainInfoObject) {
		super();
		this.mainInfoObject = mainInfoObject;
		createElement();
	}

	@Override
	public void createElement() {
		if(mainInfoObject != null) {
			title = mainInfoObject.opt("title");
			description = mainInfoObject.opt("description");
			termsOfService = mainInfoObject.opt("termsOfService");
			// optJSONObject returns null when contact is absent or is not an object, so the
			// getJSONObject after it cannot throw; in that case contactObject stays null.
			if(mainInfoObject.optJSONObject("contact")!=null)
				contactObject = new InfoContactObject(mainInfoObject.getJSONObject("contact"));
			// The same guard applies to license: a missing or non-object value leaves
			// licenseObject null.
			if(mainInfoObject.optJSONObject("license")!=null)
				licenseObject = new InfoLicenseObject(mainInfoObject.getJSONObject("license"));
			version = mainInfoObject.opt("version");
		}
	}

	public Object getTitle() {
		return title;
	}

	public Object getDescription() {
		return description;
	}

	public Object getTermsOfService() {
		return termsOfService;
	}

	/**
	 * Null when the info JSON had no contact object.
	 */
	public InfoContactObject getContactObject() {
		return contactObject;
	}

	public InfoLicenseObject getLicenseObject() {
		return licenseObject;
	}

	public Object getVersion() {
		return version;
	}

}
