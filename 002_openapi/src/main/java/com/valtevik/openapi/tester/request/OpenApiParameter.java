package com.valtevik.openapi.tester.request;

import org.json.JSONObject;

/**
 * A parameter of the selected operation, as it is declared in the OpenAPI document. It carries no
 * value. It is used as a map key by identity, so equals and hashCode are not overridden.
 */
public class OpenApiParameter {

  /**
   * The parameter name.
   */
  private String name;

  /**
   * Where the parameter is sent: "path", "query", "header" or "cookie".
   */
  private String in;

  /**
   * The parameter description.
   */
  private String description;

  /**
   * True if the parameter is required.
   */
  private boolean required;

  /**
   * The resolved schema of the parameter.
   */
  private JSONObject schema;

  /**
   * Get the parameter name.
   * 
   * @return The parameter name.
   */
  public String getName() {
    return name;
  }

  /**
   * Set the parameter name.
   * 
   * @param name The parameter name.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Set where the parameter is sent.
   * 
   * @param in "path", "query", "header" or "cookie".
   */
  public void setIn(String in) {
    this.in = in;
  }

  /**
   * Get the parameter description.
   * 
   * @return The description, or an empty string if there is none. Never null.
   */
  public String getDescription() {
    return description != null ? description : "";
  }

  /**
   * Set the parameter description.
   * 
   * @param description The description.
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Check if the parameter is required.
   * 
   * @return True if the parameter is required.
   */
  public boolean isRequired() {
    return required;
  }

  /**
   * Set if the parameter is required.
   * 
   * @param required True if the parameter is required.
   */
  public void setRequired(boolean required) {
    this.required = required;
  }

  /**
   * Get the resolved schema of the parameter.
   * 
   * @return The schema, or null if the parameter has none.
   */
  public JSONObject getSchema() {
    return schema;
  }

  /**
   * Set the resolved schema of the parameter.
   * 
   * @param schema The schema.
   */
  public void setSchema(JSONObject schema) {
    this.schema = schema;
  }
}
