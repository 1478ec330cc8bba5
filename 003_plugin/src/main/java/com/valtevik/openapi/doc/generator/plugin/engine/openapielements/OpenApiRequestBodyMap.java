package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiExtractReferencesFile;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiRequestBody;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.XML;

/**
 * The Class OpenApiRequestBodyMap.
 */
public class OpenApiRequestBodyMap implements IOpenApiElements{

  /**
   * The main request body map.
   */
  private JSONObject mainRequestBodyMap;
  
  /**
   * The requestBodyMap.
   */
  private Map<String, IOpenApiElements> requestBodyMap = new HashMap<>();
  
  /**
   * The property and model json schema transformer.
   */
  private OpenApiSchemaTransformer schemaTransformer; 
  
  /**
   * The absolute path associated with request body object.
   */
  private String absolutePath;
  
  /**
   * Reference object.
   */
  private Object reference;

  /**
   * The absolute path associated with the source file.
   */
  private String sourcePath;

  
  /**
   * The Constructor.
   * 
   * @param mainRequestBodyMap       The json object received from OpenAPI file.
   * @param schemaTransformer        The property and model json schemas.
   * @param absolutePath             The absolute path associated with request body object.
   * @param sourcePath               The absolute path associated with the source file.
   */
  public OpenApiRequestBodyMap(JSONObject mainRequestBodyMap, OpenApiSchemaTransformer schemaTransformer,
      String absolutePath, String sourcePath) throws OpenApiGenerationException {
    super();
    this.mainRequestBodyMap = mainRequestBodyMap;
    this.schemaTransformer = schemaTransformer;
    this.absolutePath = absolutePath;
    this.sourcePath = sourcePath;
    createElement();
  }
  
  @Override
  public void createElement() throws OpenApiGenerationException {
    if(mainRequestBodyMap != null) {
      if (mainRequestBodyMap.has("$ref")) {
        reference = mainRequestBodyMap.opt("$ref");
        // The reference is resolved against sourcePath. When nothing is found, the "$ref" key is
        // removed from the caller's object so it is not iterated as a body name.
        JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(sourcePath, reference);
        if (referencedJsonObject != null) {
          mainRequestBodyMap = referencedJsonObject;
        } else {
          mainRequestBodyMap.remove("$ref");
        }
      }
      Set<String> requestBodySet = mainRequestBodyMap.keySet();
      for(String requestBodyName : requestBodySet) {
        JSONObject auxiliaryRequestBody = mainRequestBodyMap.optJSONObject(requestBodyName);
        if(auxiliaryRequestBody == null) {
          // An entry that is not an object, such as an extension value, is not a request body.
          continue;
        }
        String elNameString = XML.escape(requestBodyName);
        // An entry holding "$ref" becomes a reference object built from the whole entry, whose
        // text is trimmed to the reference. It gets no path and registers no schema.
        if(auxiliaryRequestBody.opt("$ref") != null) {
          OpenApiReferenceObject referenceObject = new OpenApiReferenceObject(auxiliaryRequestBody);
          requestBodyMap.put(elNameString, referenceObject);
        } else {
        // Inline bodies get a path from the raw name, e.g. "rb" and "Pet" give "rb_Pet", while map
        // keys are XML-escaped.
        String absoluteRequestBodyPath = absolutePath + "_" + requestBodyName ;
        OpenApiRequestBody requestBodyObject =  new OpenApiRequestBody(auxiliaryRequestBody, schemaTransformer,
            absoluteRequestBodyPath);
        requestBodyMap.put(elNameString,requestBodyObject);
        }
      }
    }
  }

  /**
   * Gets the request body map.
   * 
   * @return the request body map.
   */
  public Map<String, IOpenApiElements> getRequestBodyMap() {
    return requestBodyMap;
  }

  /**
   * Gets the reference object.
   * 
   * @return the reference object.
   */
  public Object getReference() {
    return reference;
  }
}
