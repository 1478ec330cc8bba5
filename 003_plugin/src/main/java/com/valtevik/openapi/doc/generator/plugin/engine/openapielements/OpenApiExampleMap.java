/*
 * Builds a map of named examples from a JSON object. When that object carries "$ref", it is first
 * replaced by the object returned from the reference lookup. Each constructor stores its inputs
 * and calls createElement, so the map is ready on return. The one-argument constructor leaves
 * sourcePath null, and that null is what a "$ref" lookup then receives.
 */
package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiExtractReferencesFile;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.XML;

/**
 * Representation in XML for JSON Examples Map Object.
 * 
 */
public class OpenApiExampleMap implements IOpenApiElements{
  private JSONObject mainExamplesObject; 
  private Map<String, IOpenApiElements> examplesMap;
  private String sourcePath;
  
  
  /**
   * The raw "$ref" value of the whole map. It is kept even when the lookup fails, and it stays
   * null if the input had no "$ref".
   */
  private Object reference;
  
  /**
   * Constructor for Example Map Object.
   * @param mainExamplesObject Example JSONObject.
   * @param sourcePath Source input.
   */
  public OpenApiExampleMap(JSONObject mainExamplesObject, String sourcePath) {
    examplesMap = new HashMap<>();
    this.mainExamplesObject = mainExamplesObject;
    this.sourcePath = sourcePath;
    
    createElement();
  }
  
  /**
   * Constructor for Example Map Object.
   * @param mainExamplesObject Example Object.
   */
  public OpenApiExampleMap(JSONObject mainExamplesObject) {
    examplesMap = new HashMap<>();
    this.mainExamplesObject = mainExamplesObject;
    
    createElement();
  }
  
  @Override
  public void createElement() {
    if(mainExamplesObject != null) {
      
      if(mainExamplesObject.has("$ref") ) {
        reference = mainExamplesObject.opt("$ref");
        
        JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(sourcePath, reference);
        
        // When the lookup returns null, the "$ref" key is removed from the caller's own
        // JSONObject. Otherwise the loop below would treat "$ref" as an example name, and its
        // string value would give a null object.
        if(referencedJsonObject != null ) {
          mainExamplesObject = referencedJsonObject;
        } else {
          mainExamplesObject.remove("$ref");
        }
      }
      Set<String> examplesSet = mainExamplesObject.keySet();
      
      for(String exampleElement : examplesSet) {
        JSONObject auxiliaryExample = mainExamplesObject.optJSONObject(exampleElement);
        String name = XML.escape(exampleElement);
        
        // Entries that carry their own "$ref" are stored unresolved. An entry whose value is not a
        // JSON object gives a null auxiliaryExample, and so an OpenApiExampleObject whose fields
        // all stay null.
        if(auxiliaryExample != null && auxiliaryExample.opt("$ref") != null) {
          OpenApiReferenceObject referenceObject = new OpenApiReferenceObject(auxiliaryExample);
          examplesMap.put(name, referenceObject);
        } else {
          OpenApiExampleObject examplesObject = new OpenApiExampleObject(auxiliaryExample);
          examplesMap.put(name, examplesObject);
        }  
        
      }
    }  
  }

  /**
   * Get Examples Map
   * @return Examples Map.
   */
  public Map<String, IOpenApiElements> getExamplesMap() {
    return examplesMap;
  }

  /**
   * Get reference.
   * @return Reference.
   */
  public Object getReference() {
    return reference;
  }
}
