/*
 * Stand-in for the host's JSON instance generator: its options, of which this stand-in has none.
 */
package ro.dalvetec.json.instance.generator;

/**
 * Options for {@link JsonInstanceGenerator}. The callers only pass the defaults, so there are no
 * settings.
 */
public class JsonGeneratorOptions {

  /**
   * Creates the default options.
   */
  public JsonGeneratorOptions() {
    // No settings.
  }
}
