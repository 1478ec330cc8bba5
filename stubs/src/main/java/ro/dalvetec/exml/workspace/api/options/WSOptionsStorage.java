/*
 * Stand-in for the host editor's plug-in API: options that plug-ins keep between starts.
 */
package ro.dalvetec.exml.workspace.api.options;

/**
 * Persistent plug-in options.
 */
public interface WSOptionsStorage {

  /**
   * @param key the option
   * @param defaultValue returned when the option is not set
   * @return the value
   */
  String getOption(String key, String defaultValue);

  /**
   * @param key the option
   * @param value the value, null to remove the option
   */
  void setOption(String key, String value);

  /**
   * @param key the option
   * @param defaultValues returned when the option is not set
   * @return the values
   */
  String[] getStringArrayOption(String key, String[] defaultValues);

  /**
   * @param key the option
   * @param values the values, null to remove the option
   */
  void setStringArrayOption(String key, String[] values);
}
