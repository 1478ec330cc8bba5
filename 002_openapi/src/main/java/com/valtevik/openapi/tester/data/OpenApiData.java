package com.valtevik.openapi.tester.data;

/**
 * Everything needed to send one request: server, path, operation, parameters, authorization and
 * body. A scenario test also keeps its name and the expected response here.
 */
public class OpenApiData {

  /**
   * The server.
   */
  private OpenApiServer server;

  /**
   * The path, as a key of the OpenAPI "paths" object, e.g. "/pets/{id}".
   */
  private String path;

  /**
   * The operation, e.g. "GET".
   */
  private String operation;

  /**
   * The parameters. The array can end with null entries.
   */
  private OpenApiParameter[] parameters;

  /**
   * The API keys. The array can end with null entries.
   */
  private OpenApiAuthorizationApiKey[] apiKeys;

  /**
   * The HTTP Basic credentials. The array can end with null entries.
   */
  private OpenApiAuthorizationHttpBasic[] httpsBasic;

  /**
   * The HTTP Bearer tokens. The array can end with null entries.
   */
  private OpenApiAuthorizationHttpBearer[] httpsBearer;

  /**
   * The body.
   */
  private OpenApiBody body;

  /**
   * The name of the scenario test.
   */
  private String testName;

  /**
   * The expected status line of the scenario test.
   */
  private String expectedStatus;

  /**
   * The expected response text of the scenario test.
   */
  private String expectedResponse;

  /**
   * Get the server.
   * 
   * @return The server.
   */
  public OpenApiServer getServer() {
    return server;
  }

  /**
   * Set the server.
   * 
   * @param server The server.
   */
  public void setServer(OpenApiServer server) {
    this.server = server;
  }

  /**
   * Get the path.
   * 
   * @return The path.
   */
  public String getPath() {
    return path;
  }

  /**
   * Set the path.
   * 
   * @param path The path.
   */
  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Get the operation.
   * 
   * @return The operation.
   */
  public String getOperation() {
    return operation;
  }

  /**
   * Set the operation.
   * 
   * @param operation The operation.
   */
  public void setOperation(String operation) {
    this.operation = operation;
  }

  /**
   * Get the parameters.
   * 
   * @return The parameters.
   */
  public OpenApiParameter[] getParameters() {
    return parameters;
  }

  /**
   * Set the parameters.
   * 
   * @param parameters The parameters.
   */
  public void setParameters(OpenApiParameter[] parameters) {
    this.parameters = parameters;
  }

  /**
   * Get the API keys.
   * 
   * @return The API keys.
   */
  public OpenApiAuthorizationApiKey[] getApiKeys() {
    return apiKeys;
  }

  /**
   * Set the API keys.
   * 
   * @param apiKeys The API keys.
   */
  public void setApiKeys(OpenApiAuthorizationApiKey[] apiKeys) {
    this.apiKeys = apiKeys;
  }

  /**
   * Get the HTTP Basic credentials.
   * 
   * @return The HTTP Basic credentials.
   */
  public OpenApiAuthorizationHttpBasic[] getHttpsBasic() {
    return httpsBasic;
  }

  /**
   * Set the HTTP Basic credentials.
   * 
   * @param httpsBasic The HTTP Basic credentials.
   */
  public void setHttpsBasic(OpenApiAuthorizationHttpBasic[] httpsBasic) {
    this.httpsBasic = httpsBasic;
  }

  /**
   * Get the HTTP Bearer tokens.
   * 
   * @return The HTTP Bearer tokens.
   */
  public OpenApiAuthorizationHttpBearer[] getHttpsBearer() {
    return httpsBearer;
  }

  /**
   * Set the HTTP Bearer tokens.
   * 
   * @param httpsBearer The HTTP Bearer tokens.
   */
  public void setHttpsBearer(OpenApiAuthorizationHttpBearer[] httpsBearer) {
    this.httpsBearer = httpsBearer;
  }

  /**
   * Get the body.
   * 
   * @return The body.
   */
  public OpenApiBody getBody() {
    return body;
  }

  /**
   * Set the body.
   * 
   * @param body The body.
   */
  public void setBody(OpenApiBody body) {
    this.body = body;
  }

  /**
   * Get the name of the scenario test.
   * 
   * @return The test name.
   */
  public String getTestName() {
    return testName;
  }

  /**
   * Set the name of the scenario test.
   * 
   * @param testName The test name.
   */
  public void setTestName(String testName) {
    this.testName = testName;
  }

  /**
   * Get the expected status line of the scenario test.
   * 
   * @return The expected status line.
   */
  public String getExpectedStatus() {
    return expectedStatus;
  }

  /**
   * Set the expected status line of the scenario test.
   * 
   * @param expectedStatus The expected status line.
   */
  public void setExpectedStatus(String expectedStatus) {
    this.expectedStatus = expectedStatus;
  }

  /**
   * Get the expected response text of the scenario test.
   * 
   * @return The expected response text.
   */
  public String getExpectedResponse() {
    return expectedResponse;
  }

  /**
   * Set the expected response text of the scenario test.
   * 
   * @param expectedResponse The expected response text.
   */
  public void setExpectedResponse(String expectedResponse) {
    this.expectedResponse = expectedResponse;
  }
}
