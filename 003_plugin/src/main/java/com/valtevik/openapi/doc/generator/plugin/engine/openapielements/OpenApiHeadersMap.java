/*
 * Builds a map of named headers from a JSON object, after optionally swapping that object for one
 * returned by an external reference lookup. Each header entry becomes an OpenApiReferenceObject
 * when it has its own "$ref"; otherwise it becomes an OpenApiHeadersObject that wraps it as a
 * parameter. Both constructors cast the input to JSONObject, so any other non-null type throws
 * ClassCastException. Both fill the map before returning.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiExtractReferencesFile;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.XML;

/**
 * Representation in XML for JSON Headers Map Object.
 * 
 */
public class OpenApiHeadersMap implements IOpenApiElements{
  
  private JSONObject mainHeadersObject;
  private Map<String, IOpenApiElements> headerMap;
  private OpenApiSchemaTransformer schemaTransformer;
  private String trace;
  
  private Object reference;
  /**
   * Stays null when the three-argument constructor is used, and is passed to the reference lookup
   * as it is.
   */
  private String sourcePath;

  /**
   *  Constructor for Headers Map Object.
   * @param mainHeadersObject Headers Object.
   * @param schemaTransformer JSON Schema transformer.
   * @param trace Trace.
   * @param sourcePath Source Input.
   */
  public OpenApiHeadersMap(Object mainHeadersObject, OpenApiSchemaTransformer schemaTransformer, String trace, String sourcePath) throws OpenApiGenerationException {
    headerMap = new HashMap<>();
    this.mainHeadersObject = (JSONObject) mainHeadersObject;
    this.schemaTransformer = schemaTransformer;
    this.trace = trace;
    this.sourcePath = sourcePath;
    createElement();
  }
  
  /**
   *  Constructor for Headers Map Object.
   * @param mainHeadersObject Headers Object.
   * @param schemaTransformer JSON Schema transformer.
   * @param trace Trace.
   */
  public OpenApiHeadersMap(Object mainHeadersObject, OpenApiSchemaTransformer schemaTransformer, String trace) throws OpenApiGenerationException {
    headerMap = new HashMap<>();
    this.mainHeadersObject = (JSONObject) mainHeadersObject;
    this.schemaTransformer = schemaTransformer;
    this.trace = trace;
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    if(mainHeadersObject != null) {
      if(mainHeadersObject.has("$ref") ) {
        
        // get cannot throw for a missing key here because has already checked it. The value may be
        // any JSON type, not only a string.
        reference = mainHeadersObject.get("$ref");
        
        JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(sourcePath, reference);
        
        if(referencedJsonObject != null) {
          mainHeadersObject = referencedJsonObject;
        } else {
          // Removing the key changes the JSONObject the caller passed in. This keeps "$ref" from
          // showing up as a header name in the loop below.
          mainHeadersObject.remove("$ref");
        }
      }
      
      Set<String> headerSet = mainHeadersObject.keySet();
      for(String headerName : headerSet) {
        JSONObject auxiliaryHeader = mainHeadersObject.optJSONObject(headerName);
        String elNameString = XML.escape(headerName);
        
        if(auxiliaryHeader.opt("$ref") != null) {
          OpenApiReferenceObject referenceObject = new OpenApiReferenceObject(auxiliaryHeader);
          headerMap.put(elNameString, referenceObject);
        } else {
          // No separator is added here, unlike the encoding and links maps. Trace "resp" and
          // header "X-Limit" give "respX-Limit", while the map key is the escaped name.
          String traceString = trace.concat(headerName);
          OpenApiHeadersObject headersObject = new OpenApiHeadersObject(auxiliaryHeader, schemaTransformer ,traceString);
          headerMap.put(elNameString, headersObject);
        }   
      }
    }  
  }

  /**
   * Get Headers Map.
   * @return Headers Map.
   */
  public Map<String, IOpenApiElements> getHeaderMap() {
    return headerMap;
  }
  
  /**
   * get reference.
   * @return reference.
   */
  public Object getReference() {
    return reference;
  }
}
