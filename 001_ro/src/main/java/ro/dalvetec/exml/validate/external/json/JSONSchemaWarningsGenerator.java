package ro.dalvetec.exml.validate.external.json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.everit.json.schema.ArraySchema;
import org.everit.json.schema.CombinedSchema;
import org.everit.json.schema.ObjectSchema;
import org.everit.json.schema.ReferenceSchema;
import org.everit.json.schema.Schema;
import org.everit.json.schema.loader.SchemaClient;
import org.json.JSONException;
import org.json.JSONObject;

import ro.dalvetec.exml.validate.external.api.ValidationException;

/**
 * Collects warnings for properties not being part of the JSON schema specification.
 */
public class JSONSchemaWarningsGenerator {

  /**
   * The root schema JSON.
   */
  private final JSONObject schemaJson;
  private final SchemaClient httpClient;
  private final String systemId;
  /**
   * <br/>Not a JSON Schema keyword. This property is ignored by validation engine: "<property_name>
   */
  private static final String IGNORED_PROPERTY = "Not a JSON Schema keyword. This property is ignored by validation engine: ";
  
  private static final String SCHEMA_VERSION_WARNING = "The JSON Schema will be validated using draft-07 specification.";
  
  /**
   * Locations of referred schemas already inspected. The set is never cleared, so a second call on
   * the same instance skips every reference seen before. It also stops a $ref cycle from being
   * walked more than once.
   */
  private final Set<String> referredSchemas = new HashSet<>();

  /**
   * Constructor.
   * 
   * @param schemaJson the schema as a JSONObject
   * @param httpClient the client used to load referred schemas
   * @param systemId the schema system ID
   */
  public JSONSchemaWarningsGenerator(JSONObject schemaJson, SchemaClient httpClient, String systemId) {
    this.schemaJson = schemaJson;
    this.httpClient = httpClient;
    this.systemId = systemId;
  }
  
  /**
   * Collects warnings for properties not being part of the JSON Schema keywords.
   * 
   * @param jsonSchema the schema on witch the validation will be performed
   * 
   * @return list of {@link ValidationException} with warnings for properties not being part of the JSON Schema keywords
   */
  public List<ValidationException> getUnprocessedPropsWarnings(Schema jsonSchema) {
    List<ValidationException> warningsList = new ArrayList<>();
    Map<String, Object> unprocessedProperties = jsonSchema.getUnprocessedProperties();
    if (unprocessedProperties != null && !unprocessedProperties.isEmpty()) {
      // Keys in SCHEMA_KEYWORDS are skipped. Every other key the loader did not consume gets a
      // warning at "<schema location>/<key>", e.g. "#/properties/a/foo".
      for (String propertyName : unprocessedProperties.keySet()) {
        if (!isSchemaKeyword(propertyName)) {
          ValidationException warning = JSONValidationUtil.createJsonSchemaException(jsonSchema.getLocation().toString() + '/' + propertyName,
              IGNORED_PROPERTY + '"' + propertyName + '"', false, systemId, httpClient, schemaJson);
          warningsList.add(warning);
        }
      }
    }
    
    // After its own keys, the schema's sub-schemas are inspected. Other schema types have no
    // children that are walked here.
    if (jsonSchema instanceof ObjectSchema) {
      ObjectSchema objectSchema = (ObjectSchema) jsonSchema;
      inspectObjectSchema(objectSchema, warningsList);
    } else if (jsonSchema instanceof ArraySchema) {
      ArraySchema arraySchema = (ArraySchema) jsonSchema;
      inspectArraySchema(arraySchema, warningsList);
    } else if (jsonSchema instanceof CombinedSchema) {
      CombinedSchema combinedSchema = (CombinedSchema) jsonSchema;
      inspectCombinedSchema(combinedSchema, warningsList);
    } else if (jsonSchema instanceof ReferenceSchema) {
      ReferenceSchema referenceSchema = (ReferenceSchema) jsonSchema;
      inspectReferenceSchema(referenceSchema, warningsList);
    }
    
    return warningsList;
  }

  /**
   * Inspects an {@link ObjectSchema} in order to get all warnings for the sub-schemas.
   * 
   * @param objectSchema object schema
   * @param warningsList collect warnings
   */
  private void inspectObjectSchema(ObjectSchema objectSchema, List<ValidationException> warningsList) {
    if (objectSchema.getPropertyNameSchema() != null) {
      addWarning(warningsList, objectSchema.getPropertyNameSchema());
    }
    
    if (objectSchema.getPropertySchemas() != null) {
      for (Map.Entry<String, Schema> property : objectSchema.getPropertySchemas().entrySet()) {
        addWarning(warningsList, property.getValue());
      }
    }
    
    if (objectSchema.getSchemaOfAdditionalProperties() != null) {
      addWarning(warningsList, objectSchema.getSchemaOfAdditionalProperties());
    }
  }
  
  
  /**
   * Inspects an {@link ArraySchema} in order to get all warnings for the sub-schemas.
   * 
   * @param arraySchema array schema
   * @param warningsList collect warnings
   */
  private void inspectArraySchema(ArraySchema arraySchema, List<ValidationException> warningsList) {
    if (arraySchema.getAllItemSchema() != null) {
      addWarning(warningsList, arraySchema.getAllItemSchema());
    }
    
    if (arraySchema.getItemSchemas() != null) {
      for (Schema itemSchema : arraySchema.getItemSchemas()) {
        addWarning(warningsList, itemSchema);
      }
    }
    
    if (arraySchema.getSchemaOfAdditionalItems() != null) {
      addWarning(warningsList, arraySchema.getSchemaOfAdditionalItems());
    }
  }
  
  /**
   * Inspects a {@link CombinedSchema} in order to get all warnings for the sub-schemas.
   * 
   * @param combinedSchema combined schema
   * @param warningsList collect warnings
   */
  private void inspectCombinedSchema(CombinedSchema combinedSchema, List<ValidationException> warningsList) {
    if (combinedSchema.getSubschemas() != null) {
      for (Schema subschema : combinedSchema.getSubschemas()) {
        addWarning(warningsList, subschema);
      }
    }
  }
  
  /**
   * Inspects a {@link ReferenceSchema} in order to get all warnings for the referred schema.
   * 
   * @param referenceSchema reference schema
   * @param warningsList collect warnings
   */
  private void inspectReferenceSchema(ReferenceSchema referenceSchema, List<ValidationException> warningsList) {
    Schema referredSchema = referenceSchema.getReferredSchema();
    String schemaLocation = referredSchema.getSchemaLocation();
    // "#" is the root, which the top-level call already covers. Set.add returns false for a
    // location seen before, so each referred schema is inspected once.
    if (!"#".equals(schemaLocation) && referredSchemas.add(schemaLocation)) {
      addWarning(warningsList, referredSchema);
    }
  }

  /**
   * Collect warnings for unprocessed properties.
   * 
   * @param warningsList collect warnings
   * @param jsonSchema A sub-schema.
   */
  private void addWarning(List<ValidationException> warningsList, Schema jsonSchema) {
    // Recursive: each sub-schema reports its own unprocessed keys and then those of its children.
    for (ValidationException warning : getUnprocessedPropsWarnings(jsonSchema)) {
      warningsList.add(warning);
    }
  }

  /**
   * Common JSON Schema keywords for which no warning is reported.
   */
  private static final Set<String> SCHEMA_KEYWORDS = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList(
          "$schema",
          "definitions",
          "$comment",
          "default",
          "examples"))
      );

  private static boolean isSchemaKeyword(String propertyName) {
    return SCHEMA_KEYWORDS.contains(propertyName);
  }
  
  /**
   * The $schema pattern for Draft 2019-09
   */
  public static final Pattern DRAFT_2019_09_PATTERN = Pattern.compile("^https?://json-schema.org/draft/2019-09/schema#?$");
  /**
   * The $schema pattern for Draft 2020-12
   */
  public static final Pattern DRAFT_2020_12_PATTERN = Pattern.compile("^https?://json-schema.org/draft/2020-12/schema#?$");
  
  /**
   * Returns a warning when there is a different version of the JSON Schema specification
   * (supported version is Draft-07).
   * 
   * @param compiledSchema the compiled schema
   * 
   * @return warning for different schema version or null
   */
  public ValidationException checkSchemaVersion(Schema compiledSchema) {
    ValidationException schemaVersionWarning = null;
    try {
      // getString throws JSONException when "$schema" is missing or not a string. That case is
      // caught below, and no warning is returned.
      String schemaVersion = schemaJson.getString("$schema");
      // Only the 2019-09 and 2020-12 URIs trigger the warning, over http or https, with or without
      // a trailing "#". Any other value gives null.
      if (DRAFT_2019_09_PATTERN.matcher(schemaVersion).matches() 
          || DRAFT_2020_12_PATTERN.matcher(schemaVersion).matches()) {
        schemaVersionWarning = JSONValidationUtil.createJsonSchemaException(
            compiledSchema.getLocation().toString() + "/$schema", SCHEMA_VERSION_WARNING, false, systemId, httpClient, schemaJson);
      }
    } catch (JSONException ignored) {
      // nothing to do
    }
    return schemaVersionWarning;
  }
}
