package com.valtevik.openapi.tester.data;

/**
 * The server the request is sent to.
 */
public class OpenApiServer {

  /**
   * The server URL, possibly with {name} placeholders.
   */
  private String url;

  /**
   * The server variables. Null means the URL is used as it is.
   */
  private OpenApiServerVariable[] variables;

  /**
   * Get the server URL.
   * 
   * @return The server URL.
   */
  public String getUrl() {
    return url;
  }

  /**
   * Set the server URL.
   * 
   * @param url The server URL.
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Get the server variables.
   * 
   * @return The server variables, or null if the URL is used as it is.
   */
  public OpenApiServerVariable[] getVariables() {
    return variables;
  }

  /**
   * Set the server variables.
   * 
   * @param variables The server variables, or null if the URL is used as it is.
   */
  public void setVariables(OpenApiServerVariable[] variables) {
    this.variables = variables;
  }
}
