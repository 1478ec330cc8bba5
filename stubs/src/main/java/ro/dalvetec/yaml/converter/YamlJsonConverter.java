/*
 * Stand-in for the host's YAML utilities: the YAML to JSON converter, handing on to SnakeYAML.
 */
package ro.dalvetec.yaml.converter;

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
   * Converts one YAML document to JSON text. Keys that are not strings, such as an unquoted
   * response code {@code 200:}, are written as their text, and timestamps stay the text they were
   * written as.
   *
   * @param yaml The YAML text.
   * @param indent Every caller passes 1 and reads the result again; this stand-in does not use it.
   * @param flag Every caller passes true; this stand-in does not use it.
   * @return The JSON text ("null" for an empty document).
   * @throws YAMLWellformedException If the text is not wellformed YAML or holds more than one
   *     document.
   */
  public String convertYamlToJson(String yaml, int indent, boolean flag) throws YAMLWellformedException {
    LoaderOptions options = new LoaderOptions();
    // SnakeYAML stops at 3 MB by default; OpenAPI documents can be larger.
    options.setCodePointLimit(Integer.MAX_VALUE);
    try {
      return String.valueOf(JSONObject.wrap(new Yaml(new TimestampAsTextConstructor(options)).load(yaml)));
    } catch (YAMLException e) {
      throw new YAMLWellformedException(e.getMessage(), e);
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
