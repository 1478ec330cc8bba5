/*
 * The host stand-in's option storage: the plug-ins' options kept in a properties file in the
 * user's home folder (~/.openapi-tools-host/options.properties). It stands in for the host's own
 * option storage.
 */
package ro.dalvetec.exml.host;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.json.JSONArray;

import ro.dalvetec.exml.workspace.api.options.WSOptionsStorage;

/**
 * Options kept in a properties file.
 */
public class FileOptionsStorage implements WSOptionsStorage {
  /**
   * Loads the properties once at construction and rewrites the whole file after every setOption
   * call; string arrays are kept as JSON array text under one key, and a null value removes the
   * key.
   */
  private final File file = new File(System.getProperty("user.home"), ".openapi-tools-host/options.properties");
  private final Properties properties = new Properties();

  public FileOptionsStorage() {
    if (file.isFile()) {
      try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
        properties.load(reader);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  @Override
  public synchronized String getOption(String key, String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }

  @Override
  public synchronized void setOption(String key, String value) {
    if (value == null) {
      properties.remove(key);
    } else {
      properties.setProperty(key, value);
    }
    store();
  }

  @Override
  public synchronized String[] getStringArrayOption(String key, String[] defaultValues) {
    String value = properties.getProperty(key);
    if (value == null) {
      return defaultValues;
    }
    JSONArray array = new JSONArray(value);
    String[] values = new String[array.length()];
    for (int i = 0; i < values.length; i++) {
      values[i] = array.getString(i);
    }
    return values;
  }

  @Override
  public synchronized void setStringArrayOption(String key, String[] values) {
    setOption(key, values == null ? null : new JSONArray(values).toString());
  }

  private void store() {
    file.getParentFile().mkdirs();
    try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
      properties.store(writer, "Plug-in options");
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
