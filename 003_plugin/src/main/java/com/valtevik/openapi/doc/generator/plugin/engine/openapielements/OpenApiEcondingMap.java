/*
 * Builds a map from an encoding JSON object and turns each property entry into an
 * OpenApiEncodingObject. The constructor stores its inputs and then calls createElement, so the
 * map is filled before getEncodingMap can be called. A null input leaves the map empty.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.XML;

/**
 * Representation in XML for JSON Encoding Map Object.
 * 
 */
public class OpenApiEcondingMap implements IOpenApiElements{
  
  private JSONObject mainEncodingMap;
  private Map<String, OpenApiEncodingObject> encodingMap;
  private OpenApiSchemaTransformer schemaTransformer;
  /**
   * Prefix for the trace name given to each entry. It must be non-null whenever the input has at
   * least one key, because createElement concatenates onto it.
   */
  private String trace;

  /**
   * Constructor for Encoding Map Object
   * @param mainEncodingMap ContentMap JSONObject.
   * @param schemaTransformer JSON Schema transformer.
   * @param trace Trace name.
   */
  public OpenApiEcondingMap(JSONObject mainEncodingMap, OpenApiSchemaTransformer schemaTransformer, String trace) throws OpenApiGenerationException {
    encodingMap = new HashMap<>();
    this.mainEncodingMap = mainEncodingMap;
    this.schemaTransformer = schemaTransformer;
    this.trace = trace;
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    if(mainEncodingMap != null) {
      Set<String> encodingElementSet = mainEncodingMap.keySet();
      for(String encodingElement : encodingElementSet) {
        // The trace uses the raw key, but the map key is XML-escaped. With trace "body" and key
        // "a<b", the entry gets the trace "body_a<b" and is stored under "a&lt;b".
        String absolutePath = trace.concat("_").concat(encodingElement);
        OpenApiEncodingObject encodingObject = new OpenApiEncodingObject(mainEncodingMap.optJSONObject(encodingElement), schemaTransformer, absolutePath);
        String name = XML.escape(encodingElement);
        encodingMap.put(name, encodingObject);
      }
    }  
  }

  /**
   * Get Encoding Map.
   * @return Encoding Map.
   */
  public Map<String, OpenApiEncodingObject> getEncodingMap() {
    return encodingMap;
  }
}
