/*
 * Builds a map of named links from a JSON object, after optionally replacing that object with one
 * found through an external "$ref" lookup. Entries carrying their own "$ref" are stored as
 * OpenApiReferenceObject. The rest become OpenApiLinksObject, with a trace formed from the parent
 * trace and the raw link name. Construction runs createElement at once, and the three-argument
 * constructor leaves sourcePath null for the lookup.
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
 * Representation in XML for JSON Links Map Object.
 * 
 */
public class OpenApiLinksMap implements IOpenApiElements{
  
  private JSONObject mainLinksMap;
  private Map<String, IOpenApiElements> linksMap;
  private OpenApiSchemaTransformer schemaTransformer;
  /**
   * Parent trace. The trace of each non-reference entry is built from it with an underscore.
   */
  private String absolutePath;
  
  private Object reference;
  private String sourcePath;
  
  /**
   * Constructor for Links Map Object.
   * @param mainLinksMap Links Map Object.
   * @param schemaTransformer JSON Schema transformer.
   * @param absolutePath Absolute trace.
   * @param sourcePath Source Input.
   */
  public OpenApiLinksMap(JSONObject mainLinksMap, OpenApiSchemaTransformer schemaTransformer, String absolutePath, String sourcePath) throws OpenApiGenerationException {
    this.linksMap = new HashMap<>();
    this.mainLinksMap = mainLinksMap;
    this.schemaTransformer = schemaTransformer;
    this.absolutePath = absolutePath;
    this.sourcePath = sourcePath;
    createElement();
  }
  
  /**
   * Constructor for Links Map Object.
   * @param mainLinksMap Links Map Object.
   * @param schemaTransformer JSON Schema transformer.
   * @param absolutePath Absolute trace.
   */
  public OpenApiLinksMap(JSONObject mainLinksMap, OpenApiSchemaTransformer schemaTransformer, String absolutePath) throws OpenApiGenerationException {
    this.linksMap = new HashMap<>();
    this.mainLinksMap = mainLinksMap;
    this.schemaTransformer = schemaTransformer;
    this.absolutePath = absolutePath;
    createElement();
  }
  
  @Override
  public void createElement() throws OpenApiGenerationException {
    if(mainLinksMap != null) {
      
      if(mainLinksMap.has("$ref") ) {
        
        // Kept as the raw value even when the lookup returns null, so getReference still reports
        // the reference.
        reference = mainLinksMap.opt("$ref");
        
        JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(sourcePath, reference);
        
        if(referencedJsonObject != null) {
          mainLinksMap = referencedJsonObject;
        } else {
          // This removes the key from the caller's JSONObject, so "$ref" is not iterated as a link
          // name.
          mainLinksMap.remove("$ref");
        }
      }
      
      Set<String> linkSet = mainLinksMap.keySet();
      for(String linksElement : linkSet) {
        JSONObject auxiliaryLink = mainLinksMap.optJSONObject(linksElement);
        String elNameString = XML.escape(linksElement);
        
        if(auxiliaryLink.opt("$ref") != null) {
          OpenApiReferenceObject referenceObject = new OpenApiReferenceObject(auxiliaryLink);
          linksMap.put(elNameString, referenceObject);
        } else {
          // With absolutePath "getUser" and link "a&b", the trace is "getUser_a&b" and the map key
          // is "a&amp;b".
          String abolsuteLinksPath = absolutePath + "_" + linksElement;
          OpenApiLinksObject linkObject = new OpenApiLinksObject(auxiliaryLink, schemaTransformer, abolsuteLinksPath);
          linksMap.put(elNameString, linkObject);
        }   
      }
    }
  }

  /**
   * Get Links Map.
   * @return The Links Map.
   */
  public Map<String, IOpenApiElements> getLinksMap() {
    // Backed by a HashMap, so entries come back in no particular order. The field itself is
    // returned, not a copy.
    return linksMap;
  }

  /**
   * Get reference.
   * @return reference.
   */
  public Object getReference() {
    return reference;
  }
}
