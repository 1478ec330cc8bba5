package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.tags;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Tags array.
 * 
 *
 */
public class OpenApiTagsArray implements IOpenApiElements {

	/**
	 * Main tags array.
	 */
	private JSONArray mainTagsArray;
	/**
	 * List tag elements.
	 */
	private List<OpenApiTagElement> listTagElements = new ArrayList<>();

	/**
	 * Constructor.
	 * 
	 * @param mainTagsArray Main tags array.
	 */
	public OpenApiTagsArray(JSONArray mainTagsArray) {
		this.mainTagsArray = mainTagsArray;
		createElement();
	}

	@Override
	public void createElement() {
		if (mainTagsArray != null) {
			// Tags keep their order in the array; a null array leaves the list empty.
			for (int i = 0; i < mainTagsArray.length(); i++) {
				// getJSONObject throws JSONException for an entry that is not an object, and this
				// stops the remaining tags.
				OpenApiTagElement auxiliaryTagElement = new OpenApiTagElement(mainTagsArray.getJSONObject(i));
				listTagElements.add(auxiliaryTagElement);
			}
		}
	}

	/**
	 * Get the list of tag elements.
	 * 
	 * @return The list of tag elements.
	 */
	public List<OpenApiTagElement> getListTagElements() {
		return listTagElements;
	}

}
