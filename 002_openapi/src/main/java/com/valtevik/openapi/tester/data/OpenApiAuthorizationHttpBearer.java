package com.valtevik.openapi.tester.data;

/**
 * The token of an HTTP Bearer authentication.
 */
public class OpenApiAuthorizationHttpBearer {

  /**
   * The token.
   */
  private String token;

  /**
   * Constructor.
   */
  public OpenApiAuthorizationHttpBearer() {
    // Nothing
  }

  /**
   * Constructor.
   * 
   * @param token The token.
   */
  public OpenApiAuthorizationHttpBearer(String token) {
    this.token = token;
  }

  /**
   * Get the token.
   * 
   * @return The token.
   */
  public String getToken() {
    return token;
  }

  /**
   * Set the token.
   * 
   * @param token The token.
   */
  public void setToken(String token) {
    this.token = token;
  }
}
