package com.valtevik.openapi.tester.data;

/**
 * An API key sent with the request.
 */
public class OpenApiAuthorizationApiKey {

  /**
   * The name of the query parameter or header that carries the key.
   */
  private String name;

  /**
   * The key.
   */
  private String value;

  /**
   * Where the key is sent: "query" or "header".
   */
  private String in;

  /**
   * Get the name of the query parameter or header.
   * 
   * @return The name.
   */
  public String getName() {
    return name;
  }

  /**
   * Set the name of the query parameter or header.
   * 
   * @param name The name.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Get the key.
   * 
   * @return The key.
   */
  public String getValue() {
    return value;
  }

  /**
   * Set the key.
   * 
   * @param value The key.
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Get where the key is sent.
   * 
   * @return "query" or "header".
   */
  public String getIn() {
    return in;
  }

  /**
   * Set where the key is sent.
   * 
   * @param in "query" or "header".
   */
  public void setIn(String in) {
    this.in = in;
  }
}
