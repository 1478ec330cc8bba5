package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.XML;

/**
 * The Class OpenApiMediaTypeMap.
 */
public class OpenApiMediaTypeMap implements IOpenApiElements {

  /**
   * The main media type map.
   */
  private JSONObject mainMediaTypeMap;

  /**
   * The map of media type.
   */
  private Map<String, OpenApiMediaTypeObject> mediaTypeMap = new HashMap<>();

  /**
   * The property and model json schema transformer.
   */
  private OpenApiSchemaTransformer schemaTransformer;

  /**
   * The Path associated with media type object.
   */
  private String absolutePath;


  /**
   * Constructor.
   * 
   * @param mainMediaTypeMap  The json object received from OpenAPI file.
   * @param schemaTransformer The property and model json schemas.
   * @param absolutePath      The Path associated with media type object.
   */
  public OpenApiMediaTypeMap(JSONObject mainMediaTypeMap, OpenApiSchemaTransformer schemaTransformer,
      String absolutePath) throws OpenApiGenerationException {
    super();
    this.mainMediaTypeMap = mainMediaTypeMap;
    this.schemaTransformer = schemaTransformer;
    this.absolutePath = absolutePath;
    // Parsed eagerly, so a null map gives an empty result right after construction.
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    if (mainMediaTypeMap != null) {
      Set<String> mediaTypeElements = mainMediaTypeMap.keySet();
      for (String iteratorMediaType : mediaTypeElements) {
        String elNameString = XML.escape(iteratorMediaType);
        // Each entry gets its own path from the raw key, e.g. "resp" with "application/json" gives
        // "resp_application/json".
        String absoluteMediaTypePath = absolutePath + "_" + iteratorMediaType;
        OpenApiMediaTypeObject mediaTypeElement = new OpenApiMediaTypeObject(
            mainMediaTypeMap.optJSONObject(iteratorMediaType), schemaTransformer, absoluteMediaTypePath);
        // The map key is XML-escaped while the path keeps the raw name; a non-object value yields
        // an entry built from null, with all fields empty.
        mediaTypeMap.put(elNameString, mediaTypeElement);
      }
    }
  }

  /**
   * Gets the media type map.
   * 
   * @return the media type map
   */
  public Map<String, OpenApiMediaTypeObject> getMediaTypeMap() {
    return mediaTypeMap;
  }

}
