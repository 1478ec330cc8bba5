package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import org.json.JSONObject;

/**
 * The Class OpenApiParameterObject.
 */
public class OpenApiParameterObject implements IOpenApiElements {

  /**
   * The main parameter object.
   */
  private JSONObject mainParameterObject;

  /**
   * The name array.
   */
  private Object name;

  /**
   * The in array (e.g. header).
   */
  private Object in;

  /**
   * The description array.
   */
  private Object description;

  /**
   * Checks if is required array.
   */
  private boolean required = false;

  /**
   * Checks if is deprecated array.
   */
  private boolean deprecated = false;

  /**
   * Checks if is allow empty value array.
   */
  private boolean allowEmptyValue = false;

  /**
   * The style array.
   */
  private Object style;

  /**
   * Checks if is explode array.
   */
  private boolean explode = false;

  /**
   * Checks if is allow reserved array.
   */
  private boolean allowReserved = false;

  /**
   * To one from JSON Schema Object, Reference Object or Media Type Object.
   */
  private IOpenApiElements parameterSchema;

  /**
   * The example array.
   */
  private Object example;

  /**
   * The examples map array.
   */
  private OpenApiExampleMap examplesMap;

  /**
   * The content map array.
   */
  private OpenApiContentMap contentMap;

  /**
   * The property and model json schema transformer.
   */
  private OpenApiSchemaTransformer schemaTransformer;

  /**
   * The Schema Name.
   */
  private String schemaName;


  /**
   * Constructor.
   * 
   * @param mainParameterObject The object received from OpenAPI file.
   * @param schemaTransformer The property and model json schemas.
   * @param name              The Schema Name.
   */
  public OpenApiParameterObject(Object mainParameterObject, OpenApiSchemaTransformer schemaTransformer, String name) throws OpenApiGenerationException {
    super();
    // A non-object argument fails the cast with ClassCastException; a null argument leaves every
    // field unset.
    this.mainParameterObject = (JSONObject) mainParameterObject;
    this.schemaTransformer = schemaTransformer;
    this.schemaName = name;
    // createElement runs last because it reads schemaTransformer and schemaName.
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    if (mainParameterObject != null) {
      name = mainParameterObject.opt("name");
      in = mainParameterObject.opt("in");
      description = mainParameterObject.opt("description");
      // Absent flags read as false, the same as the field defaults.
      required = mainParameterObject.optBoolean("required");
      deprecated = mainParameterObject.optBoolean("deprecated");
      allowEmptyValue = mainParameterObject.optBoolean("allowEmptyValue");
      style = mainParameterObject.opt("style");
      explode = mainParameterObject.optBoolean("explode");
      allowReserved = mainParameterObject.optBoolean("allowReserved");
      example = mainParameterObject.opt("example");
      // A "$ref" takes precedence over "schema", so a parameter holding both gets no schema
      // registration. The raw reference string is passed on, and OpenApiReferenceObject only trims
      // it when the text itself contains "$ref".
      if (mainParameterObject.has("$ref")) {
        parameterSchema = new OpenApiReferenceObject(mainParameterObject.opt("$ref"));
      } else if (mainParameterObject.has("schema")) {
        // The schema is registered under schemaName, which is the path the caller built for this
        // parameter.
        parameterSchema = new OpenApiSchemaObject(mainParameterObject.getJSONObject("schema"), schemaTransformer,
            schemaName);
      }
      if (mainParameterObject.has("examples")) {
        // getJSONObject throws JSONException when "examples" or "content" is present but is not an
        // object.
        examplesMap = new OpenApiExampleMap(mainParameterObject.getJSONObject("examples"));
      }
      if (mainParameterObject.has("content")) {
        // The content map gets no path of its own, unlike the schema.
        contentMap = new OpenApiContentMap(mainParameterObject.getJSONObject("content"), schemaTransformer);
      }

    }

  }

  /**
   * Gets the name array.
   * 
   * @return the name array
   */
  public Object getName() {
    return name;
  }

  /**
   * Gets the in array.
   * 
   * @return the in array
   */
  public Object getIn() {
    return in;
  }

  /**
   * Gets the description array.
   * 
   * @return the description array
   */
  public Object getDescription() {
    return description;
  }

  /**
   * Checks if is required array.
   * 
   * @return true, if is required array
   */
  public boolean isRequired() {
    return required;
  }

  /**
   * Checks if is deprecated array.
   * 
   * @return true, if is deprecated array
   */
  public boolean isDeprecated() {
    return deprecated;
  }

  /**
   * Checks if is allow empty value array.
   * 
   * @return true, if is allow empty value array
   */
  public boolean isAllowEmptyValue() {
    return allowEmptyValue;
  }

  /**
   * Gets the style array.
   * 
   * @return the style array
   */
  public Object getStyle() {
    return style;
  }

  /**
   * Checks if is explode array.
   * 
   * @return true, if is explode array
   */
  public boolean isExplode() {
    return explode;
  }

  /**
   * Checks if is allow reserved array.
   * 
   * @return true, if is allow reserved array
   */
  public boolean isAllowReserved() {
    return allowReserved;
  }

  /**
   * Gets the parameters schema.
   * 
   * @return the parameters schema
   */
  public IOpenApiElements getParameterSchema() {
    return parameterSchema;
  }

  /**
   * Gets the example array.
   * 
   * @return the example array
   */
  public Object getExample() {
    return example;
  }

  /**
   * Gets the examples map array.
   * 
   * @return the examples map array
   */
  public OpenApiExampleMap getExamplesMap() {
    return examplesMap;
  }

  /**
   * Gets the content map array.
   * 
   * @return the content map array
   */
  public OpenApiContentMap getContentMap() {
    return contentMap;
  }

}
