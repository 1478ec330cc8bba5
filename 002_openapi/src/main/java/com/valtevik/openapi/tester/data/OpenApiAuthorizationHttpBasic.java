package com.valtevik.openapi.tester.data;

/**
 * The credentials of an HTTP Basic authentication.
 */
public class OpenApiAuthorizationHttpBasic {

  /**
   * The user name.
   */
  private String username;

  /**
   * The password.
   */
  private String password;

  /**
   * Constructor.
   */
  public OpenApiAuthorizationHttpBasic() {
    // Nothing
  }

  /**
   * Constructor.
   * 
   * @param username The user name.
   * @param password The password.
   */
  public OpenApiAuthorizationHttpBasic(String username, String password) {
    this.username = username;
    this.password = password;
  }

  /**
   * Get the user name.
   * 
   * @return The user name.
   */
  public String getUsername() {
    return username;
  }

  /**
   * Set the user name.
   * 
   * @param username The user name.
   */
  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * Get the password.
   * 
   * @return The password.
   */
  public String getPassword() {
    return password;
  }

  /**
   * Set the password.
   * 
   * @param password The password.
   */
  public void setPassword(String password) {
    this.password = password;
  }
}
