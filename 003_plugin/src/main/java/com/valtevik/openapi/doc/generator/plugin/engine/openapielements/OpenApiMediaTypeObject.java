package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import org.json.JSONObject;

/**
 * The Class OpenApiMediaTypeObject.
 */
public class OpenApiMediaTypeObject implements IOpenApiElements {

  /**
   * The main media type object.
   */
  private JSONObject mainMediaType;

  /**
   * The schema element from Media Type object.
   * 
   */
  private OpenApiSchemaObject schemaMediaType;

  /**
   * The example.
   */
  private Object example;

  /**
   * The example's map.
   */
  private OpenApiExampleMap examplesMap;

  /**
   * The enconding map.
   */
  private OpenApiEcondingMap encodingMap;

  /**
   * The property and model json schemas.
   */
  private OpenApiSchemaTransformer schemaTransformer;

  /**
   * The Path associated with media type object.
   */
  private String absolutePath;


  /**
   * Instantiates a new open api media type object.
   * 
   * @param mainMediaType     The json object received from OpenAPI file.
   * @param schemaTransformer The property and model json schemas.
   * @param absolutePath      The Path associated with media type object.
   */
  public OpenApiMediaTypeObject(JSONObject mainMediaType, OpenApiSchemaTransformer schemaTransformer,
      String absolutePath) throws OpenApiGenerationException {
    super();
    this.schemaTransformer = schemaTransformer;
    this.mainMediaType = mainMediaType;
    this.absolutePath = absolutePath;
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    if (mainMediaType != null) {
      // The example is kept raw and is null when absent.
      example = mainMediaType.opt("example");
      if (mainMediaType.has("examples")) {
        // getJSONObject throws JSONException when "examples" or "encoding" is present but is not
        // an object.
        examplesMap = new OpenApiExampleMap(mainMediaType.getJSONObject("examples"));
      }
      if (mainMediaType.has("encoding")) {
        encodingMap = new OpenApiEcondingMap(mainMediaType.getJSONObject("encoding"), schemaTransformer, absolutePath);
      }
      // The schema is registered with the transformer under this object's own path, unchanged.
      if (mainMediaType.has("schema")) {
        // A schema written as an empty JSON array would make getJSONObject throw, so it is
        // registered as an empty schema object instead.
        if (mainMediaType.get("schema").toString().equals("[]")) {
          JSONObject emptyJsonSchema = new JSONObject();
          schemaMediaType = new OpenApiSchemaObject(emptyJsonSchema, schemaTransformer, absolutePath);
        } else {
          schemaMediaType = new OpenApiSchemaObject(mainMediaType.getJSONObject("schema"), schemaTransformer,
              absolutePath);
        }
      }
    }
  }

  /**
   * Gets the schema media type object element.
   *
   * @return the schema media type
   */
  public OpenApiSchemaObject getSchemaMediaType() {
    return schemaMediaType;
  }

  /**
   * Gets the example element.
   *
   * @return the example element
   */
  public Object getExample() {
    return example;
  }

  /**
   * Gets the examples map.
   * 
   * @return the examples map
   */
  public OpenApiExampleMap getExamplesMap() {
    return examplesMap;
  }

  /**
   * Gets the encoding map.
   * 
   * @return the encoding map.
   */
  public OpenApiEcondingMap getEncodingMap() {
    return encodingMap;
  }

}
