package com.valtevik.openapi.tester.data;

import org.json.JSONObject;

/**
 * A parameter of the request together with the value to send for it.
 */
public class OpenApiParameter {

  /**
   * The parameter name.
   */
  private String name;

  /**
   * Where the parameter is sent: "path", "query" or "header".
   */
  private String in;

  /**
   * True if the parameter is required.
   */
  private boolean required;

  /**
   * The schema of the parameter.
   */
  private JSONObject schema;

  /**
   * The value to send. Null means no value.
   */
  private String value;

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
   * Get where the parameter is sent.
   * 
   * @return "path", "query" or "header".
   */
  public String getIn() {
    return in;
  }

  /**
   * Set where the parameter is sent.
   * 
   * @param in "path", "query" or "header".
   */
  public void setIn(String in) {
    this.in = in;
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
   * Get the schema of the parameter.
   * 
   * @return The schema.
   */
  public JSONObject getSchema() {
    return schema;
  }

  /**
   * Set the schema of the parameter.
   * 
   * @param schema The schema.
   */
  public void setSchema(JSONObject schema) {
    this.schema = schema;
  }

  /**
   * Get the value to send.
   * 
   * @return The value, or null if there is none.
   */
  public String getValue() {
    return value;
  }

  /**
   * Set the value to send.
   * 
   * @param value The value, or null for no value.
   */
  public void setValue(String value) {
    this.value = value;
  }
}
