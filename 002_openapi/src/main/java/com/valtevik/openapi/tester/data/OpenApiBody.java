package com.valtevik.openapi.tester.data;

/**
 * The body of the request.
 */
public class OpenApiBody {

  /**
   * The media type of the body, e.g. "application/json".
   */
  private String bodyType;

  /**
   * The body text.
   */
  private String bodyContent;

  /**
   * Get the media type of the body.
   * 
   * @return The media type.
   */
  public String getBodyType() {
    return bodyType;
  }

  /**
   * Set the media type of the body.
   * 
   * @param bodyType The media type.
   */
  public void setBodyType(String bodyType) {
    this.bodyType = bodyType;
  }

  /**
   * Get the body text.
   * 
   * @return The body text.
   */
  public String getBodyContent() {
    return bodyContent;
  }

  /**
   * Set the body text.
   * 
   * @param bodyContent The body text.
   */
  public void setBodyContent(String bodyContent) {
    this.bodyContent = bodyContent;
  }
}
