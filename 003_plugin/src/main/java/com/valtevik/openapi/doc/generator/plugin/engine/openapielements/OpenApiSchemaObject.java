package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;

import org.json.JSONObject;

/**
 * The Class OpenApiSchemaObject.
 */
public class OpenApiSchemaObject implements IOpenApiElements {

  /**
   * The schema name.
   */
  private String schemaName;

  /**
   * Instantiates a new open api schema object.
   *
   * @param mainSchemaObject
   *          The json object received from OpenAPI file.
   * @param schemaTransformer
   *          The property and model json schemas.
   * @param name
   *          the current model name with path.
   */
  public OpenApiSchemaObject(JSONObject mainSchemaObject, OpenApiSchemaTransformer schemaTransformer, String name) {
    super();
    // The transformer receives this instance. schemaName stays null until setJsonSchemaComponents
    // is called.
    schemaTransformer.addSchema(name, mainSchemaObject, this);
  }

  @Override
  public void createElement() {
  }

  /**
   * Gets the schema name.
   * 
   * @return the schema name.
   */
  public String getMainSchemaObject() {
    return schemaName;
  }


  /**
   * Sets the json schema components.
   * 
   * @param name
   *          The schema name; "/" characters are replaced with "_".
   */
  public void setJsonSchemaComponents(String name) {
    // For example, "components/schemas/Pet" becomes "components_schemas_Pet".
    schemaName = name.replace("/", "_");
  }

}
