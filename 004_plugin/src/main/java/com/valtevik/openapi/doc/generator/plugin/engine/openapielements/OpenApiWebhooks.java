package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.SpecificPath;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The webhooks of an OpenAPI 3.1 document: each webhook name maps to a path item, built like the
 * items of the paths object.
 */
public class OpenApiWebhooks implements IOpenApiElements {

  /**
   * The webhooks JSON object, may be null.
   */
  private JSONObject mainWebhooksObject;

  /**
   * The path item of each webhook, by webhook name (not escaped).
   */
  private Map<String, SpecificPath> webhooksList = new HashMap<>();

  /**
   * Schema transformer.
   */
  private OpenApiSchemaTransformer schemaTransformer;

  /**
   * The input file, used to resolve references.
   */
  private String sourceName;

  /**
   * Constructor. The webhooks are built at once.
   * 
   * @param webhooks          The webhooks JSON object, may be null.
   * @param schemaTransformer The schema transformer.
   * @param sourceName        The input file, used to resolve references.
   * @throws OpenApiGenerationException If the documentation of a schema fails.
   */
  public OpenApiWebhooks(JSONObject webhooks, OpenApiSchemaTransformer schemaTransformer, String sourceName)
      throws OpenApiGenerationException {
    this.mainWebhooksObject = webhooks;
    this.schemaTransformer = schemaTransformer;
    this.sourceName = sourceName;
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    if (mainWebhooksObject != null) {
      for (String webhookName : mainWebhooksObject.keySet()) {
        // A path item is built from the webhook name as its path name, so its operations get
        // paths such as "path-newPet_operation-post" and their schemas are documented in place.
        SpecificPath webhook = new SpecificPath(mainWebhooksObject.optJSONObject(webhookName), schemaTransformer,
            webhookName, sourceName);
        webhooksList.put(webhookName, webhook);
      }
    }
  }

  /**
   * @return the path item of each webhook, by webhook name.
   */
  public Map<String, SpecificPath> getWebhooksList() {
    return webhooksList;
  }
}
