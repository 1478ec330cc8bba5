/*
 * Stand-in for the host's YAML utilities: the YAML to JSON converter, handing on to SnakeYAML.
 */
package ro.dalvetec.yaml.converter;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.Tag;

import ro.dalvetec.yaml.validator.YAMLWellformedException;

/**
 * Converts YAML text to JSON text.
 */
public class YamlJsonConverter {

  /**
   * Creates a converter.
   */
  public YamlJsonConverter() {
    // Nothing to set up.
  }

  /**
   * Converts one YAML document to JSON text. Mappings keep the order of their keys. Keys that are
   * not strings, such as an unquoted response code {@code 200:}, are written as their text.
   * Timestamps stay the text they were written as, and binary values become Base64 text.
   *
   * @param yaml The YAML text.
   * @param indent The number of spaces per nesting level; 0 or less writes one line.
   * @param flag Every caller passes true; this stand-in does not use it.
   * @return The JSON text ("null" for an empty document).
   * @throws YAMLWellformedException If the text is not wellformed YAML, holds more than one
   *     document, or holds a collection that contains itself through an alias.
   */
  public String convertYamlToJson(String yaml, int indent, boolean flag) throws YAMLWellformedException {
    LoaderOptions options = new LoaderOptions();
    // SnakeYAML stops at 3 MB by default; OpenAPI documents can be larger.
    options.setCodePointLimit(Integer.MAX_VALUE);
    Object value;
    try {
      value = new Yaml(new TimestampAsTextConstructor(options)).load(yaml);
    } catch (YAMLException e) {
      throw new YAMLWellformedException(e.getMessage(), e);
    }
    StringBuilder json = new StringBuilder();
    write(value, indent, 0, json, Collections.newSetFromMap(new IdentityHashMap<>()));
    return json.toString();
  }

  /**
   * Writes a loaded YAML value as JSON.
   *
   * @param value The value: map, collection, array, scalar or null.
   * @param indent Spaces per level, 0 or less for one line.
   * @param level The nesting level of the value.
   * @param out Receives the JSON text.
   * @param open The collections being written, to detect one that contains itself.
   */
  private static void write(Object value, int indent, int level, StringBuilder out, Set<Object> open) {
    if (value == null) {
      out.append("null");
    } else if (value instanceof byte[]) {
      out.append(JSONObject.quote(Base64.getEncoder().encodeToString((byte[]) value)));
    } else if (value instanceof Boolean) {
      out.append(value);
    } else if (value instanceof Double || value instanceof Float) {
      double number = ((Number) value).doubleValue();
      // JSON has no .inf or .nan.
      boolean finite = !Double.isNaN(number) && !Double.isInfinite(number);
      out.append(finite ? value.toString() : JSONObject.quote(value.toString()));
    } else if (value instanceof Number) {
      out.append(value);
    } else if (value instanceof Map || value instanceof Collection || value instanceof Object[]) {
      if (!open.add(value)) {
        throw new YAMLWellformedException(
            "The YAML content holds a collection that contains itself through an alias.", null);
      }
      boolean map = value instanceof Map;
      Iterator<?> entries = map ? ((Map<?, ?>) value).entrySet().iterator()
          : value instanceof Collection ? ((Collection<?>) value).iterator()
          : Arrays.asList((Object[]) value).iterator();
      out.append(map ? '{' : '[');
      boolean first = true;
      while (entries.hasNext()) {
        Object entry = entries.next();
        if (!first) {
          out.append(',');
        }
        first = false;
        newLine(indent, level + 1, out);
        if (map) {
          Map.Entry<?, ?> mapEntry = (Map.Entry<?, ?>) entry;
          out.append(JSONObject.quote(String.valueOf(mapEntry.getKey()))).append(indent > 0 ? ": " : ":");
          write(mapEntry.getValue(), indent, level + 1, out, open);
        } else {
          write(entry, indent, level + 1, out, open);
        }
      }
      if (!first) {
        newLine(indent, level, out);
      }
      out.append(map ? '}' : ']');
      open.remove(value);
    } else {
      out.append(JSONObject.quote(value.toString()));
    }
  }

  /**
   * Starts a new indented line, unless everything goes on one line.
   *
   * @param indent Spaces per level.
   * @param level The nesting level of the line.
   * @param out Receives the text.
   */
  private static void newLine(int indent, int level, StringBuilder out) {
    if (indent > 0) {
      out.append('\n');
      for (int i = 0; i < indent * level; i++) {
        out.append(' ');
      }
    }
  }

  /**
   * SnakeYAML's safe constructor, except that timestamps stay text instead of becoming dates.
   */
  private static class TimestampAsTextConstructor extends SafeConstructor {

    /**
     * Creates the constructor.
     *
     * @param options The loader options.
     */
    TimestampAsTextConstructor(LoaderOptions options) {
      super(options);
      yamlConstructors.put(Tag.TIMESTAMP, new ConstructYamlStr());
    }
  }
}
