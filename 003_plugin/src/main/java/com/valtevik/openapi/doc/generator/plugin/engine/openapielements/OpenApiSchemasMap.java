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
 * The Class OpenApiSchemasMap.
 */
public class OpenApiSchemasMap implements IOpenApiElements{

  /**
   * The main schema map.
   */
  private JSONObject mainSchemaMap;
  
  /**
   * The Schema map.
   */
  private Map<String, IOpenApiElements> schemaMap = new HashMap<>();
  
  /**
   * The property and model json schema transformer.
   */
  private OpenApiSchemaTransformer schemaTransformer; 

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
   * @param mainSchemaMap            The json object received from OpenAPI file.
   * @param schemaTransformer        The property and model json schemas.
   * @param sourcePath               The absolute path associated with the source file.
   */
  public OpenApiSchemasMap(JSONObject mainSchemaMap, OpenApiSchemaTransformer schemaTransformer, String sourcePath) throws OpenApiGenerationException {
    super();
    this.mainSchemaMap = mainSchemaMap;
    this.schemaTransformer = schemaTransformer;
    this.sourcePath = sourcePath;
    createElement();
  }
  
  @Override
  public void createElement() throws OpenApiGenerationException {
    if(mainSchemaMap != null) {
      if (mainSchemaMap.has("$ref")) {
        reference = mainSchemaMap.get("$ref");
        // The reference is resolved against sourcePath. If nothing is found, the key is removed
        // from the caller's object so "$ref" is not treated as a schema name.
        JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(sourcePath, reference);
        if (referencedJsonObject != null) {
          mainSchemaMap = referencedJsonObject;
        } else {
          mainSchemaMap.remove("$ref");
        }
      }
      Set<String> schemaSet = mainSchemaMap.keySet();
      for (String schemaName : schemaSet) {
        JSONObject auxiliarySchema = mainSchemaMap.optJSONObject(schemaName);
        String elNameString = XML.escape(schemaName);
        // Registered under the raw schema name with no path prefix, while the map key is
        // XML-escaped. A non-object value passes null to the transformer as the schema.
        OpenApiSchemaObject schemaObject = new OpenApiSchemaObject(auxiliarySchema, schemaTransformer, schemaName);
        schemaMap.put(elNameString, schemaObject);
      }
    }
  }

  /**
   * Gets the schema map.
   * 
   * @return the schema map.
   */
  public Map<String, IOpenApiElements> getSchemaMap() {
    return schemaMap;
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
