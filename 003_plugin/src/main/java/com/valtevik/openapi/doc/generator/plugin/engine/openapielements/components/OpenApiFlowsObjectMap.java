package com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.XML;

/**
 * Maps each flow name under the flows object to its parsed flow. A null flows object leaves the
 * map empty, never null.
 */
public class OpenApiFlowsObjectMap implements IOpenApiElements {
	
	private JSONObject mainFlowsMapJsonObject;
	private Map<String,OpenApiFlowsObject> flowsMap = new HashMap<>();
	
	public OpenApiFlowsObjectMap(JSONObject mainFlowsMapJsonObject) {
		super();
		this.mainFlowsMapJsonObject = mainFlowsMapJsonObject;
		createElement();
	}

	@Override
	public void createElement() {
		if(mainFlowsMapJsonObject != null) {
			Set<String> oAuthFlowSet = mainFlowsMapJsonObject.keySet();
			for (String oAuthFlowName : oAuthFlowSet) {
				 if(mainFlowsMapJsonObject.optJSONObject(oAuthFlowName) == null) {
					 // An entry that is not an object, such as an extension value, is not a flow.
					 continue;
				 }
				 // Keys are stored XML-escaped, so a flow named "a&b" must be looked up as
				 // "a&amp;b".
				 String elNameString = XML.escape(oAuthFlowName);
				 OpenApiFlowsObject flowsObject = new OpenApiFlowsObject(mainFlowsMapJsonObject.optJSONObject(oAuthFlowName));
				 flowsMap.put(elNameString, flowsObject);
			}
		}
	}

	public Map<String, OpenApiFlowsObject> getFlowsMap() {
		return flowsMap;
	}
}
