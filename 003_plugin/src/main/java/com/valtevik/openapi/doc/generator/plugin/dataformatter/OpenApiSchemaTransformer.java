package com.valtevik.openapi.doc.generator.plugin.dataformatter;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiSchemaObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class transform the JOSN schema into a valid one.
 *
 */
public class OpenApiSchemaTransformer {

  /**
   * Defines a map with all the schemas
   */
  private Map<OpenApiPair, JSONObject> schemaIndexMap = new HashMap<>();

  /**
   * Defines the index of the map element
   */
  private int index = 0;

  /**
   * The generation options, read by each schema object.
   */
  private OpenApiOptions options;

  /**
   * Constructor.
   * 
   * @param options The generation options.
   */
  public OpenApiSchemaTransformer(OpenApiOptions options) {
    this.options = options;
  }

  /**
   * @return The generation options.
   */
  public OpenApiOptions getOptions() {
    return options;
  }

  /**
   * Add schemas from component to a map so it can be used for other components
   * 
   * @param name
   * @param schemaObject
   * @param currentSchema
   */
  public void addSchema(String name, JSONObject schemaObject, OpenApiSchemaObject currentSchema) {
    // The name is sanitised in two forms. Example: "{pet store}/a+b" gives "pet_store/a-b" for
    // currentSchema and "pet_store_a-b" for the map key, which also has '/' replaced.
    name = name.replace("{", "");
    name = name.replace("}", "");
    name = name.replace("+", "-");
    name = name.replace(" ", "_");
    OpenApiPair pair = new OpenApiPair(index, name.replace("/", "_"));
    // The index grows on every call. Adding the same name twice therefore makes two entries with
    // the same property key.
    index++;

    currentSchema.setJsonSchemaComponents(name);
    schemaIndexMap.put(pair, schemaObject);
  }

  /**
   * Creates a valid JSON schema from the schemas found in the file
   */
  public StringBuilder createJsonSchema() {
    StringBuilder jsonSchemaBuilder = new StringBuilder("{");
    jsonSchemaBuilder.append("\"$schema\": \"http://json-schema.org/draft-07/schema#\",").append(" \"title\": \"JSON Schema for OpenApi \",")
    .append("\"description\": \"This schema is used to create the json schemas of the OpenApi\",").append("\"type\": \"object\",")
    .append(" \"properties\": {");
    // HashMap iteration order is not insertion order, so properties and definitions may come out
    // in any order.
    for (Map.Entry<OpenApiPair, JSONObject> schemaEntry : schemaIndexMap.entrySet()) {
      jsonSchemaBuilder.append("\"").append(schemaEntry.getKey().getSecond()).append("\"").append(":{").append("\"$ref\": \"#/definitions/").append(schemaEntry.getKey().getSecond())
      .append("\"},");
    }
    // Drops the comma after the last property. This expects at least one schema to have been
    // added.
    jsonSchemaBuilder.deleteCharAt(jsonSchemaBuilder.length() - 1);
    jsonSchemaBuilder.append("},\"definitions\": {");

    for (Map.Entry<OpenApiPair, JSONObject> schemaEntry : schemaIndexMap.entrySet()) {
      // Rewrites references from components/schemas to definitions, so $ref resolves inside the
      // generated document.
      jsonSchemaBuilder.append("\"").append(schemaEntry.getKey().getSecond()).append("\"").append(":")
      .append(schemaEntry.getValue().toString().replace("#/components/schemas","#/definitions"))
      .append(",");

    }
    jsonSchemaBuilder.deleteCharAt(jsonSchemaBuilder.length() - 1);
    jsonSchemaBuilder.append("}}");
    return jsonSchemaBuilder;
  }
}
