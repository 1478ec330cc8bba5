package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiRequestBody;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.OpenApiServersArray;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The Class OpenApiLinksObject.
 */
public class OpenApiLinksObject implements IOpenApiElements {

  /**
   * The main link object.
   */
  private JSONObject mainLinkObject;

  /**
   * The operation Ref.
   */
  private Object operationRef;

  /**
   * The operation ID.
   */
  private Object operationId;

  /**
   * The parameters map.
   */
  private Map<String, String> parameters = new HashMap<>();

  /**
   * The request body.
   */
  private OpenApiRequestBody requestBody;

  /**
   * The description.
   */
  private Object description;

  /**
   * The servers array.
   */
  private OpenApiServersArray servers;

  /**
   * The property and model json schema transformer.
   */
  private OpenApiSchemaTransformer schemaTransformer;

  /**
   * The Path associated with link.
   */
  private String absolutePath;


  /**
   * The Constructor.
   * 
   * @param mainLinkObject    The json object received from OpenAPI file.
   * @param schemaTransformer The property and model json schemas.
   * @param absolutePath      The Path associated with link.
   */
  public OpenApiLinksObject(JSONObject mainLinkObject, OpenApiSchemaTransformer schemaTransformer, String absolutePath) throws OpenApiGenerationException {
    super();
    this.mainLinkObject = mainLinkObject;
    this.schemaTransformer = schemaTransformer;
    this.absolutePath = absolutePath;
    // Runs last because createElement reads the transformer and path assigned just above; the link
    // is parsed once, here.
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    // A null link object leaves every field null, the parameters map empty and no request body or
    // servers.
    if (mainLinkObject != null) {
      // operationRef and operationId are kept as raw values and are null when absent.
      operationRef = mainLinkObject.opt("operationRef");
      operationId = mainLinkObject.opt("operationId");
      if (mainLinkObject.has("parameters")) {
        JSONObject linksParameters = mainLinkObject.optJSONObject("parameters");
        Set<String> parameterSet = linksParameters.keySet();
        for (String parameterElement : parameterSet) {
          // Each value is stored as text, so a runtime expression stays as written and a nested
          // object becomes its JSON string.
          parameters.put(parameterElement, linksParameters.optString(parameterElement));
        }
      }
      if (mainLinkObject.has("requestBody")) {
        // The request body reuses this link's path unchanged as its own path.
        requestBody = new OpenApiRequestBody(mainLinkObject.optJSONObject("requestBody"), schemaTransformer,
            absolutePath);
      }
      description = mainLinkObject.opt("description");
      if (mainLinkObject.has("servers")) {
        // getJSONArray throws JSONException when "servers" is present but is not an array.
        servers = new OpenApiServersArray(mainLinkObject.getJSONArray("servers"));
      }
    }
  }

  /**
   * Gets the operation ref.
   * 
   * @return the operation ref
   */
  public Object getOperationRef() {
    return operationRef;
  }

  /**
   * Gets the operation id.
   * 
   * @return the operation id
   */
  public Object getOperationId() {
    return operationId;
  }

  /**
   * Gets the parameters.
   * 
   * @return the parameters
   */
  public Map<String, String> getParameters() {
    return parameters;
  }

  /**
   * Gets the request body.
   * 
   * @return the request body
   */
  public OpenApiRequestBody getRequestBody() {
    return requestBody;
  }

  /**
   * Gets the description.
   * 
   * @return the description
   */
  public Object getDescription() {
    return description;
  }

  /**
   * Gets the servers.
   * 
   * @return the servers
   */
  public OpenApiServersArray getServers() {
    return servers;
  }

}
