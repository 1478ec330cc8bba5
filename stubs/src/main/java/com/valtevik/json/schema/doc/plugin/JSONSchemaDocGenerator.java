/*
 * Stand-in for the maker's JSON Schema documentation generator: computes the XML from the schema
 * it is given (one JSONType element per schema and per property, with the sections the options
 * ask for). It draws no diagrams and writes no image maps, and its schemaLocation is the caller's
 * temporary file, so the Location, Diagram and Image mapping options change nothing (the caller
 * strips schemaLocation and diagrams). Uses org.json and the JDK.
 */
package com.valtevik.json.schema.doc.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * Documents a JSON Schema as XML.
 */
public class JSONSchemaDocGenerator {

  /**
   * The keys written as constraints, in this order.
   */
  private static final String[] CONSTRAINTS = {"format", "pattern", "minimum", "maximum",
      "exclusiveMinimum", "exclusiveMaximum", "multipleOf", "minLength", "maxLength", "minItems",
      "maxItems", "uniqueItems", "minProperties", "maxProperties", "const", "default", "readOnly",
      "writeOnly", "nullable"};

  /**
   * The composition keys whose value is a list of branches.
   */
  private static final String[] BRANCH_KEYS = {"allOf", "anyOf", "oneOf"};

  /**
   * @param reference not used; callers pass null
   */
  public JSONSchemaDocGenerator(Object reference) {
    // nothing to keep
  }

  /**
   * Documents the schema named by the options' JSON Schema system id. The XML holds a declaration,
   * the root element jsonSchemaDocumentation with version, path, schemaLocation and title
   * elements, then one JSONType element for the root schema (id "#/schema") and one for
   * every property at any depth (also in array items and allOf/anyOf/oneOf branches; without the
   * Properties option, for the root's own properties only), all siblings.
   * References are named, not followed: "Used by" lists, under a schema's name, the schemas of
   * this one document that refer to that name.
   *
   * @param options what to document
   * @return the documentation XML
   * @throws DocGeneratorException when the schema cannot be read or is not a JSON object
   */
  public String generateXMLContentWithDiagrams(JSONSchemaDocGeneratorOptions options) throws DocGeneratorException {
    String systemId = options.getJsonSchemaSystemId();
    if (systemId == null) {
      throw new DocGeneratorException("No JSON Schema was given.", null);
    }
    Map<String, Object> schema;
    String fileName;
    try {
      URI uri = new URI(systemId);
      String uriPath = uri.getPath() == null ? "" : uri.getPath();
      fileName = uriPath.substring(uriPath.lastIndexOf('/') + 1);
      String text;
      try (InputStream in = uri.toURL().openStream()) {
        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      schema = new JSONObject(text).toMap();
    } catch (IOException | JSONException | IllegalArgumentException | URISyntaxException e) {
      throw new DocGeneratorException("Cannot read the JSON Schema " + systemId + ": " + e.getMessage(), e);
    }

    StringBuilder xml = new StringBuilder();
    xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    xml.append("<jsonSchemaDocumentation>\n");
    xml.append("<version>1.0</version>\n");
    xml.append("<path>").append(XML.escape(fileName)).append("</path>\n");
    xml.append("<schemaLocation a=\"").append(XML.escape(systemId)).append("\">").append(XML.escape(systemId))
        .append("</schemaLocation>\n");
    Object title = schema.get("title");
    xml.append("<title>").append(title == null ? "" : XML.escape(valueText(title))).append("</title>\n");
    Map<String, List<String>> users = new LinkedHashMap<>();
    if (options.isIncludeUsedBy()) {
      collectUsers(users, "schema", schema);
    }
    appendType(xml, "#/schema", "schema", schema, options, users);
    if (options.isIncludeProperties()) {
      appendProperties(xml, "#", schema, options, users);
    } else if (schema.get("properties") instanceof Map) {
      // the root's own properties stay documented, as the schemas this document names (the
      // caller gives each named schema as such a property), with nothing below them
      for (Map.Entry<String, Object> property : asMap(schema.get("properties")).entrySet()) {
        appendType(xml, "#/properties/" + property.getKey(), property.getKey(), asMap(property.getValue()), options,
            users);
      }
    }
    xml.append("</jsonSchemaDocumentation>\n");
    return xml.toString();
  }

  /**
   * Appends a JSONType element for each property of a schema, each followed by the ones below it.
   * Follows the properties, array items and allOf/anyOf/oneOf branches.
   *
   * @param xml receives the elements
   * @param path the id of the schema ("#" for the root)
   * @param schema the schema
   * @param options what to document
   * @param users the names of the schemas that refer to each name
   */
  private static void appendProperties(StringBuilder xml, String path, Map<String, Object> schema,
      JSONSchemaDocGeneratorOptions options, Map<String, List<String>> users) {
    for (Map.Entry<String, Object> entry : schema.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      if ("properties".equals(key) && value instanceof Map) {
        for (Map.Entry<String, Object> property : asMap(value).entrySet()) {
          String id = path + "/properties/" + property.getKey();
          Map<String, Object> propertySchema = asMap(property.getValue());
          appendType(xml, id, property.getKey(), propertySchema, options, users);
          appendProperties(xml, id, propertySchema, options, users);
        }
      } else if ("items".equals(key) && value instanceof Map) {
        appendProperties(xml, path + "/items", asMap(value), options, users);
      } else if ("items".equals(key) && value instanceof List) {
        List<?> items = (List<?>) value;
        for (int i = 0; i < items.size(); i++) {
          appendProperties(xml, path + "/items/" + i, asMap(items.get(i)), options, users);
        }
      } else if (isBranchKey(key) && value instanceof List) {
        List<?> branches = (List<?>) value;
        for (int i = 0; i < branches.size(); i++) {
          appendProperties(xml, path + "/" + key + "/" + i, asMap(branches.get(i)), options, users);
        }
      }
    }
  }

  /**
   * Appends one JSONType element, on one line.
   *
   * @param xml receives the element
   * @param id the id
   * @param name the name
   * @param schema the schema it documents
   * @param options what to document
   * @param users the names of the schemas that refer to each name
   */
  private static void appendType(StringBuilder xml, String id, String name, Map<String, Object> schema,
      JSONSchemaDocGeneratorOptions options, Map<String, List<String>> users) {
    xml.append("<JSONType id=\"").append(XML.escape(id)).append("\" name=\"").append(XML.escape(name)).append('"');
    appendRef(xml, schema);
    xml.append('>');
    xml.append("<type>").append(XML.escape(typeText(schema))).append("</type>");

    if (options.isIncludeAnnotations() && schema.get("description") != null) {
      xml.append("<description>").append(XML.escape(valueText(schema.get("description")))).append("</description>");
    }

    if (options.isIncludeProperties() && schema.get("properties") instanceof Map
        && !asMap(schema.get("properties")).isEmpty()) {
      List<?> required = schema.get("required") instanceof List ? (List<?>) schema.get("required") : List.of();
      xml.append("<properties>");
      for (Map.Entry<String, Object> property : asMap(schema.get("properties")).entrySet()) {
        Map<String, Object> propertySchema = asMap(property.getValue());
        xml.append("<property name=\"").append(XML.escape(property.getKey()))
            .append("\" type=\"").append(XML.escape(typeText(propertySchema)))
            .append("\" required=\"").append(required.contains(property.getKey())).append('"');
        appendRef(xml, propertySchema);
        xml.append("/>");
      }
      xml.append("</properties>");
    }

    if (options.isIncludePatternProperties() && schema.get("patternProperties") instanceof Map) {
      xml.append("<patternProperties>");
      for (Map.Entry<String, Object> property : asMap(schema.get("patternProperties")).entrySet()) {
        xml.append("<property name=\"").append(XML.escape(property.getKey()))
            .append("\" type=\"").append(XML.escape(typeText(asMap(property.getValue())))).append('"');
        appendRef(xml, asMap(property.getValue()));
        xml.append("/>");
      }
      xml.append("</patternProperties>");
    }

    if (options.isIncludeEnumerations() && schema.get("enum") instanceof List
        && !((List<?>) schema.get("enum")).isEmpty()) {
      xml.append("<enumerations>");
      for (Object value : (List<?>) schema.get("enum")) {
        xml.append("<enumeration>").append(XML.escape(valueText(value))).append("</enumeration>");
      }
      xml.append("</enumerations>");
    }

    if (options.isIncludeConstraints()) {
      StringBuilder constraints = new StringBuilder();
      for (String key : CONSTRAINTS) {
        if (schema.containsKey(key)) {
          constraints.append("<constraint name=\"").append(key).append("\">")
              .append(XML.escape(valueText(schema.get(key)))).append("</constraint>");
        }
      }
      if (constraints.length() > 0) {
        xml.append("<constraints>").append(constraints).append("</constraints>");
      }
    }

    if (options.isIncludeComposition()) {
      StringBuilder compositions = new StringBuilder();
      for (String key : BRANCH_KEYS) {
        if (schema.get(key) instanceof List) {
          compositions.append("<composition kind=\"").append(key).append("\">");
          for (Object branch : (List<?>) schema.get(key)) {
            appendItem(compositions, asMap(branch));
          }
          compositions.append("</composition>");
        }
      }
      if (schema.get("not") instanceof Map) {
        compositions.append("<composition kind=\"not\">");
        appendItem(compositions, asMap(schema.get("not")));
        compositions.append("</composition>");
      }
      if (compositions.length() > 0) {
        xml.append("<compositions>").append(compositions).append("</compositions>");
      }
    }

    if (users.containsKey(name)) {
      xml.append("<usedBy>");
      for (String user : users.get(name)) {
        xml.append("<name>").append(XML.escape(user)).append("</name>");
      }
      xml.append("</usedBy>");
    }

    if (options.isIncludeSource()) {
      xml.append("<source>").append(XML.escape(new JSONObject(schema).toString(2))).append("</source>");
    }
    xml.append("</JSONType>\n");
  }

  /**
   * Finds, at any depth of a schema, each schema that is a reference, and notes its name under
   * the name it refers to.
   *
   * @param users receives, for each name referred to, the names of the schemas that refer to it
   * @param name the name of the schema
   * @param value the schema, or any value inside it
   */
  private static void collectUsers(Map<String, List<String>> users, String name, Object value) {
    if (value instanceof List) {
      for (Object item : (List<?>) value) {
        collectUsers(users, name, item);
      }
    } else if (value instanceof Map) {
      String refName = refName(asMap(value));
      if (refName != null) {
        users.computeIfAbsent(refName, key -> new ArrayList<>()).add(name);
      }
      for (Map.Entry<String, Object> entry : asMap(value).entrySet()) {
        if (entry.getKey().matches("properties|patternProperties") && entry.getValue() instanceof Map) {
          for (Map.Entry<String, Object> property : asMap(entry.getValue()).entrySet()) {
            collectUsers(users, property.getKey(), property.getValue());
          }
        } else {
          collectUsers(users, name, entry.getValue());
        }
      }
    }
  }

  /**
   * Appends one composition item.
   *
   * @param xml receives the element
   * @param branch the branch schema
   */
  private static void appendItem(StringBuilder xml, Map<String, Object> branch) {
    xml.append("<item");
    appendRef(xml, branch);
    xml.append('>').append(XML.escape(typeText(branch))).append("</item>");
  }

  /**
   * Appends the ref attribute when a schema is a reference.
   *
   * @param xml receives the attribute
   * @param schema the schema
   */
  private static void appendRef(StringBuilder xml, Map<String, Object> schema) {
    String refName = refName(schema);
    if (refName != null) {
      xml.append(" ref=\"properties_").append(XML.escape(refName)).append('"');
    }
  }

  /**
   * Gives the name a schema's reference points to: the last segment of its "ref" (or "$ref").
   *
   * @param schema the schema
   * @return the name, or null when the schema is not a reference
   */
  private static String refName(Map<String, Object> schema) {
    Object ref = schema.get("ref") instanceof String ? schema.get("ref") : schema.get("$ref");
    if (!(ref instanceof String)) {
      return null;
    }
    String text = (String) ref;
    return text.substring(text.lastIndexOf('/') + 1);
  }

  /**
   * Gives the type text of a schema: the reference name for a reference, the "type" (a list
   * joined with " | "), "array of X" for an array, "object" when it has properties and no type,
   * else "any".
   *
   * @param schema the schema
   * @return the type text
   */
  private static String typeText(Map<String, Object> schema) {
    String refName = refName(schema);
    if (refName != null) {
      return refName;
    }
    Object type = schema.get("type");
    if ("array".equals(type)) {
      Object items = schema.get("items");
      return "array of " + (items instanceof Map ? typeText(asMap(items)) : "any");
    }
    if (type instanceof List) {
      List<String> names = new ArrayList<>();
      for (Object name : (List<?>) type) {
        names.add(valueText(name));
      }
      return String.join(" | ", names);
    }
    if (type != null) {
      return valueText(type);
    }
    if (schema.containsKey("properties")) {
      return "object";
    }
    return "any";
  }

  /**
   * Gives the text of a JSON value: a string as it is, anything else as JSON.
   *
   * @param value the value
   * @return the text
   */
  private static String valueText(Object value) {
    if (value instanceof String) {
      return (String) value;
    }
    return JSONObject.valueToString(value);
  }

  /**
   * Gives a value as a map, or an empty map when it is not a JSON object.
   *
   * @param value the value
   * @return the map
   */
  @SuppressWarnings("unchecked")
  private static Map<String, Object> asMap(Object value) {
    return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
  }

  /**
   * Tells whether a key holds a list of composition branches.
   *
   * @param key the key
   * @return true for allOf, anyOf and oneOf
   */
  private static boolean isBranchKey(String key) {
    for (String branchKey : BRANCH_KEYS) {
      if (branchKey.equals(key)) {
        return true;
      }
    }
    return false;
  }
}
