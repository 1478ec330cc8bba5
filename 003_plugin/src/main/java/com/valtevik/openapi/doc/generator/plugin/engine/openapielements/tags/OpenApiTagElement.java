package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.tags;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.externaldocs.OpenApiExternalDocs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag element.
 * 
 *
 */
public class OpenApiTagElement implements IOpenApiElements {

	/**
	 * The main tag element.
	 */
	private JSONObject mainTagElement;
	/**
	 * The name of the tag.
	 */
	private Object name;
	/**
	 * The description of the tag.
	 */
	private Object description;
	/**
	 * The external documentation of the tag.
	 */
	private OpenApiExternalDocs tagExternalDocs;

	/**
	 * Constructor.
	 * 
	 * @param mainTagElement Main tag element.
	 */
	public OpenApiTagElement(JSONObject mainTagElement) {
		this.mainTagElement = mainTagElement;
		createElement();
	}

	@Override
	public void createElement() {
		if (mainTagElement != null) {
			name = mainTagElement.opt("name");
			description = mainTagElement.opt("description");
			// getJSONObject throws JSONException when "externalDocs" is missing or is not an
			// object. That case is caught, so a tag without external docs gets null instead of
			// stopping the whole tag list.
			try {
				tagExternalDocs = new OpenApiExternalDocs(mainTagElement.getJSONObject("externalDocs"));
			} catch (JSONException e) {
				tagExternalDocs = null;
			}
		}
	}

	/**
	 * Get the name of the tag.
	 * 
	 * @return The name of the tag.
	 */
	public Object getName() {
		return name;
	}

	/**
	 * Get the description of the tag.
	 * 
	 * @return The description of the tag.
	 */
	public Object getDescription() {
		return description;
	}

	/**
	 * Get the external documentation of the tag.
	 * 
	 * @return The external documentation of the tag.
	 */
	public OpenApiExternalDocs getTagExternalDocs() {
		return tagExternalDocs;
	}

}
