package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components.OpenApiComponents;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.externaldocs.OpenApiExternalDocs;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.info.OpenApiInfo;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiPaths;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security.OpenApiSecurity;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.OpenApiServersArray;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.tags.OpenApiTagsArray;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import ro.dalvetec.basic.io.IOUtil;

/**
 * Class that parses the received input and verifies if it is Open API.
 * 
 */
public class OpenApiParser{
  //Main Object
  private JSONObject mainJsonObject;
  
  //Get the OpenAPI version from the input
  private String versionApiObject; 
  
  //Verify if it is OpenAPI
  private boolean isOpenAPI = false;
  
  //Transform an input object into JSONSchema
  private OpenApiSchemaTransformer schemaTransformer;
  
  //Open Api Elements  
  
  private OpenApiInfo infoObject;
  private OpenApiExternalDocs externalDocsObject;
  private OpenApiServersArray serversObject;
  private OpenApiSecurity securityObject;
  private OpenApiTagsArray tagsObject;
  private OpenApiPaths pathsObject;
  private OpenApiComponents componentsObject;
  
  /**
   * Construct the input string and verify if it is Open API.
   * @param sourceName The source receives a path or an input.
   */
  public OpenApiParser(String sourceName) {
    
    // Any read or parse failure marks the source as non-OpenAPI instead of propagating. In that
    // case the element fields stay null.
    try {
      //Check if it receives the path or input
      String contentSource = extractInputContent(sourceName);
      
      // The top-level JSON value must be an object. A top-level array or non-JSON text throws
      // JSONException, which is caught below.
      mainJsonObject = new JSONObject(contentSource);
      
      // optString gives an empty string when the "openapi" key is absent, so such documents are
      // rejected.
      versionApiObject = mainJsonObject.optString("openapi");
      
      // Only a non-empty "openapi" value is required; its version text is not checked.
      isOpenAPI = (!versionApiObject.isEmpty()) ? true : false;
      
      if(isOpenAPI) {
        // The original source name, not its content, is passed on to the element objects.
        extractElements(sourceName);
      }     
    } catch (JSONException | IOException e) {
      isOpenAPI = false;
    }
  }

  /**
   * Extract the file content.
   * @param sourceName The file path.
   * @return The file content.
   * @throws IOException Throws an error if the content cannot be read.
   */
  private String extractInputContent(String sourceName) throws IOException {
    String contentSource;
    
    // The source is tried as a URL first. A bare path such as api.json has no protocol, so it
    // throws MalformedURLException and is read as a file instead.
    try {
      contentSource = IOUtil.readURL(new URL(sourceName), StandardCharsets.UTF_8.toString());
    } catch (MalformedURLException e) {
      contentSource = IOUtil.readFile(new File(sourceName));
    }
    
    return contentSource;
  }
  
  /**
   * Parse a new input and extract the JSON key values.
   * @param sourceName The source path.
   */
  public void extractElements(String sourceName) {
    //Init the JSONSchema transformer
    schemaTransformer = new OpenApiSchemaTransformer(); 
    
    //Extract Json objects
    infoObject = new OpenApiInfo(mainJsonObject.optJSONObject("info"));    
    // Missing keys give null from the opt* calls, and each element object receives that null.
    serversObject = new OpenApiServersArray(mainJsonObject.optJSONArray("servers"));
    // Paths and components receive the same transformer instance that returnJsonSchemas later
    // reads.
    pathsObject = new OpenApiPaths(mainJsonObject.optJSONObject("paths"), schemaTransformer, sourceName);
    componentsObject = new OpenApiComponents(mainJsonObject.optJSONObject("components"), schemaTransformer, sourceName);
    securityObject = new OpenApiSecurity(mainJsonObject.optJSONArray("security"));
    tagsObject = new OpenApiTagsArray(mainJsonObject.optJSONArray("tags"));
    externalDocsObject = new OpenApiExternalDocs(mainJsonObject.optJSONObject("externalDocs")); 
  }
  
  /**
   * Create a JSON string with all the JSONSchema elements.
   * @return The JSON string with all the JSONSchema elements.
   */
  public String returnJsonSchemas() {
    // Call this only after extractElements has run. Otherwise the transformer is still null.
    return schemaTransformer.createJsonSchema().toString();
  }
  
  /**
   * Verify if the source file is an Open API one.
   * @return The boolean value that verifies if the source file is an Open API one or not.
   */
  public boolean isOpenApi() {
    return isOpenAPI;
  }

  /**
   * Get the Open API version.
   * @return The Open API version.
   */
  public String getVersionApiObject() {
    return versionApiObject;
  }

  /**
   * Get the object Info.
   * @return The object Info.
   */
  public IOpenApiElements getInfoObject() {
    return infoObject;
  }

  /**
   * Get the object ExternalDocs.
   * @return The object ExternalDocs.
   */
  public IOpenApiElements getExternalDocsObject() {
    return externalDocsObject;
  }

  /**
   * Get the object Servers.
   * @return The object Servers.
   */
  public IOpenApiElements getServersObject() {
    return serversObject;
  }

  /**
   * Get the object Security.
   * @return The object Security.
   */
  public IOpenApiElements getSecurityObject() {
    return securityObject;
  }

  /**
   * Get the object Tags.
   * @return The object Tags.
   */
  public IOpenApiElements getTagsObject() {
    return tagsObject;
  }

  /**
   * Get the object Paths.
   * @return The object Paths.
   */
  public IOpenApiElements getPathsObject() {
    return pathsObject;
  }
  
  /**
   * Get the object Components.
   * @return The object Components.
   */
  public IOpenApiElements getComponentsObject() {
    return componentsObject;
  }
}
