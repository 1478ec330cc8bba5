/*
 * Stand-in for the host editor's global options, with the host's defaults: an indent of 4 and no
 * proxy.
 */
package ro.dalvetec.exml.options;

import java.util.Map;

/**
 * The host's options.
 */
public final class Options {
  private static final Options INSTANCE = new Options();
  private static final Map<String, String> DEFAULTS = Map.of(
      "editor.indent.size.v9.2", "4",
      "http.proxy.set", "false",
      "http.proxy.system", "false");

  private Options() {
  }

  public static Options getInstance() {
    return INSTANCE;
  }

  public int getIntegerProperty(String key) {
    return Integer.parseInt(getProperty(key, "0"));
  }

  public boolean getBooleanProperty(String key) {
    return Boolean.parseBoolean(getProperty(key, "false"));
  }

  private static String getProperty(String key, String fallback) {
    return DEFAULTS.getOrDefault(key, fallback);
  }
}
