/*
 * Stand-in for the host's JSON instance generator: builds one sample JSON instance from a JSON
 * schema, using org.json.
 */
package ro.dalvetec.json.instance.generator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generates a sample JSON instance from a JSON schema (an OpenAPI schema object).
 */
public class JsonInstanceGenerator {

  /**
   * Stands for a value whose schema refers back to a schema that is being built.
   */
  private static final Object CYCLE = new Object();

  /**
   * Generates a sample instance of a schema.
   * <ul>
   * <li>An object gets all its properties, and an array gets one sample item.</li>
   * <li>Other values come from "const", "example", "default" or the first "enum" value. Without
   * these there is a plain sample of the declared type ("string", 0, false), or null.</li>
   * <li>A "$ref" of the form "#/…" is resolved inside the given schema. A property that would
   * repeat a schema being built is left out, and an array of such items stays empty. Other
   * references give null.</li>
   * <li>"allOf" is merged, and "oneOf" and "anyOf" use their first branch.</li>
   * </ul>
   *
   * @param schema The schema as UTF-8 JSON text: an object that holds what its references point
   *     to (the tester copies the document's "components" into it).
   * @param options The options; there are none to set.
   * @param unused Not used; callers pass null.
   * @return The instance as JSON text, indented by 4 spaces.
   * @throws JSONGenerationException If the schema cannot be read or is not a JSON object.
   */
  public String generateInstance(InputStream schema, JsonGeneratorOptions options, Object unused)
      throws JSONGenerationException {
    try {
      JSONObject root = new JSONObject(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
      Object instance = sample(root, root, Collections.newSetFromMap(new IdentityHashMap<>()));
      if (instance instanceof JSONObject) {
        return ((JSONObject) instance).toString(4);
      }
      if (instance instanceof JSONArray) {
        return ((JSONArray) instance).toString(4);
      }
      return JSONObject.valueToString(instance == CYCLE ? JSONObject.NULL : instance);
    } catch (IOException | JSONException e) {
      throw new JSONGenerationException("Cannot generate an instance: " + e.getMessage(), e);
    }
  }

  /**
   * Builds a sample for a schema.
   *
   * @param schema The schema; anything but a JSON object gives null.
   * @param root The whole schema, against which references are resolved.
   * @param open The referenced schemas being built.
   * @return The sample, or {@link #CYCLE}.
   */
  private static Object sample(Object schema, JSONObject root, Set<JSONObject> open) {
    if (!(schema instanceof JSONObject)) {
      return JSONObject.NULL;
    }
    List<JSONObject> entered = new ArrayList<>();
    try {
      JSONObject flat = flatten((JSONObject) schema, root, open, entered);
      return flat == null ? CYCLE : sampleFlat(flat, root, open);
    } finally {
      for (JSONObject target : entered) {
        open.remove(target);
      }
    }
  }

  /**
   * Follows "$ref" and merges "allOf" and the first branch of "oneOf" and "anyOf" into one schema.
   * The given schema is not changed.
   *
   * @param schema The schema.
   * @param root The whole schema.
   * @param open The referenced schemas being built; the ones followed here are added.
   * @param entered Receives the referenced schemas added to {@code open}.
   * @return The schema without these keywords, or null if a reference, also one in a merged
   *     branch, leads to an open schema.
   */
  private static JSONObject flatten(JSONObject schema, JSONObject root, Set<JSONObject> open,
      List<JSONObject> entered) {
    // Keys next to "$ref" are ignored, as OpenAPI 3.0 says.
    while (schema.has("$ref")) {
      Object target = resolve(schema.opt("$ref"), root);
      if (!(target instanceof JSONObject)) {
        return new JSONObject();
      }
      schema = (JSONObject) target;
      if (!open.add(schema)) {
        return null;
      }
      entered.add(schema);
    }
    List<Object> parts = new ArrayList<>();
    JSONArray allOf = schema.optJSONArray("allOf");
    if (allOf != null) {
      allOf.forEach(parts::add);
    }
    for (String key : new String[] {"oneOf", "anyOf"}) {
      JSONArray branches = schema.optJSONArray(key);
      if (branches != null && !branches.isEmpty()) {
        parts.add(branches.opt(0));
      }
    }
    if (parts.isEmpty()) {
      return schema;
    }
    JSONObject merged = new JSONObject();
    for (String key : schema.keySet()) {
      if (!"allOf".equals(key) && !"oneOf".equals(key) && !"anyOf".equals(key)) {
        merged.put(key, schema.get(key));
      }
    }
    for (Object part : parts) {
      if (part instanceof JSONObject) {
        JSONObject flatPart = flatten((JSONObject) part, root, open, entered);
        if (flatPart == null) {
          return null;
        }
        merge(merged, flatPart);
      }
    }
    return merged;
  }

  /**
   * Resolves a reference inside the whole schema.
   *
   * @param ref The reference, such as "#/components/schemas/Pet".
   * @param root The whole schema.
   * @return What it points to, or null.
   */
  private static Object resolve(Object ref, JSONObject root) {
    if (!(ref instanceof String) || !((String) ref).startsWith("#")) {
      return null;
    }
    try {
      return root.optQuery((String) ref);
    } catch (RuntimeException e) {
      // Not a JSON pointer.
      return null;
    }
  }

  /**
   * Merges a schema into another. Properties and required names are joined; for other keys, and
   * for a property that both define, the target keeps what it has.
   *
   * @param target The schema merged into; its "properties" and "required" are replaced by copies.
   * @param part The schema to merge in.
   */
  private static void merge(JSONObject target, JSONObject part) {
    for (String key : part.keySet()) {
      Object value = part.get(key);
      Object present = target.opt(key);
      if ("properties".equals(key) && value instanceof JSONObject) {
        JSONObject properties = new JSONObject();
        for (Object from : new Object[] {present, value}) {
          if (from instanceof JSONObject) {
            for (String name : ((JSONObject) from).keySet()) {
              if (!properties.has(name)) {
                properties.put(name, ((JSONObject) from).get(name));
              }
            }
          }
        }
        target.put(key, properties);
      } else if ("required".equals(key) && value instanceof JSONArray) {
        JSONArray required = new JSONArray();
        if (present instanceof JSONArray) {
          required.putAll((JSONArray) present);
        }
        required.putAll((JSONArray) value);
        target.put(key, required);
      } else if (present == null) {
        target.put(key, value);
      }
    }
  }

  /**
   * Builds a sample for a schema without references or composition at its top.
   *
   * @param schema The schema.
   * @param root The whole schema.
   * @param open The referenced schemas being built.
   * @return The sample.
   */
  private static Object sampleFlat(JSONObject schema, JSONObject root, Set<JSONObject> open) {
    String type = typeOf(schema);
    if ("object".equals(type)) {
      JSONObject object = new JSONObject();
      JSONObject properties = schema.optJSONObject("properties");
      if (properties != null) {
        for (String name : properties.keySet()) {
          Object value = sample(properties.opt(name), root, open);
          if (value != CYCLE) {
            object.put(name, value);
          }
        }
      }
      return object;
    }
    if ("array".equals(type)) {
      JSONArray array = new JSONArray();
      Object items = schema.opt("items");
      if (items instanceof JSONObject) {
        Object item = sample(items, root, open);
        if (item != CYCLE) {
          array.put(item);
        }
      }
      return array;
    }
    for (String key : new String[] {"const", "example", "default"}) {
      if (schema.has(key)) {
        return schema.get(key);
      }
    }
    JSONArray values = schema.optJSONArray("enum");
    if (values != null && !values.isEmpty()) {
      return values.get(0);
    }
    if ("string".equals(type)) {
      return "string";
    }
    if ("integer".equals(type) || "number".equals(type)) {
      return 0;
    }
    if ("boolean".equals(type)) {
      return false;
    }
    return JSONObject.NULL;
  }

  /**
   * Finds the declared type of a schema: its "type", or the first one other than "null" when it
   * is a list.
   *
   * @param schema The schema.
   * @return The type, or null if none is declared.
   */
  private static String typeOf(JSONObject schema) {
    Object type = schema.opt("type");
    if (type instanceof JSONArray) {
      for (Object one : (JSONArray) type) {
        if (!"null".equals(one)) {
          return String.valueOf(one);
        }
      }
      return null;
    }
    return type instanceof String ? (String) type : null;
  }
}
