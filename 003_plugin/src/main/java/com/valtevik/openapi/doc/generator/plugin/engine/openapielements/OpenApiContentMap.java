package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.XML;

/**
 * Representation in XML for JSON Content Map Object.
 * 
 */
public class OpenApiContentMap implements IOpenApiElements{
  private JSONObject mainContentMapJsonObject;
  private Map<String, OpenApiMediaTypeObject> contentMap;
  private OpenApiSchemaTransformer schemaTransformer;
  
  /**
   * Constructor for Content Map Object.
   * @param mainContentMapJsonObject ContentMap JSONObject.
   * @param schemaTransformer JSON Schema transformer.
   */
  public OpenApiContentMap(JSONObject mainContentMapJsonObject, OpenApiSchemaTransformer schemaTransformer) throws OpenApiGenerationException {
    contentMap = new HashMap<>();
    this.mainContentMapJsonObject = mainContentMapJsonObject;
    this.schemaTransformer = schemaTransformer;
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    // A null content object leaves the map empty.
    if(mainContentMapJsonObject != null) {
      Set<String> contentSet = mainContentMapJsonObject.keySet();
      for(String contentName : contentSet) {
        // The media type object gets the raw key, while the map is keyed by the escaped one. For
        // example, "a&b" is stored as "a&amp;b".
        OpenApiMediaTypeObject mediaTypeObject = new OpenApiMediaTypeObject(mainContentMapJsonObject.optJSONObject(contentName), schemaTransformer, contentName);
        String name = XML.escape(contentName);
        contentMap.put(name, mediaTypeObject); 
      }
    }
  }

  /**
   * Get Content Map.
   * @return Content Map, keyed by the XML-escaped media type.
   */
  public Map<String, OpenApiMediaTypeObject> getContentMap() {
    return contentMap;
  }
}
