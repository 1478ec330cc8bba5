package com.valtevik.openapi.tester.data;

/**
 * A server variable of the request: the value that replaces the {name} placeholder of the server
 * URL, and the default used when that value is empty.
 */
public class OpenApiServerVariable {

  /**
   * The variable name, as written between braces in the server URL.
   */
  private String name;

  /**
   * The value given for the variable.
   */
  private String value;

  /**
   * The default value of the variable, from the OpenAPI document.
   */
  private String defaultValue;

  /**
   * Get the variable name.
   * 
   * @return The variable name.
   */
  public String getName() {
    return name;
  }

  /**
   * Set the variable name.
   * 
   * @param name The variable name.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Get the value given for the variable.
   * 
   * @return The value.
   */
  public String getValue() {
    return value;
  }

  /**
   * Set the value given for the variable.
   * 
   * @param value The value.
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Get the default value of the variable.
   * 
   * @return The default value.
   */
  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * Set the default value of the variable.
   * 
   * @param defaultValue The default value.
   */
  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }
}
