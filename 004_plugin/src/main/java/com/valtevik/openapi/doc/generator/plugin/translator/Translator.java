package com.valtevik.openapi.doc.generator.plugin.translator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Gives the texts of the OpenAPI documentation generator, read from the English translation
 * resource /translation/openapi_doc_generator_en.properties.
 */
public class Translator {

  /**
   * The class path resource with the English texts.
   */
  private static final String TRANSLATION_RESOURCE = "/translation/openapi_doc_generator_en.properties";

  /**
   * The single instance.
   */
  private static Translator instance;

  /**
   * The texts, by key.
   */
  private final Properties translations = new Properties();

  /**
   * Constructor. Reads the texts; if the resource cannot be read, every key is its own text.
   */
  private Translator() {
    try (InputStream stream = Translator.class.getResourceAsStream(TRANSLATION_RESOURCE)) {
      if (stream != null) {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
          translations.load(reader);
        }
      }
    } catch (IOException e) {
      // The keys are shown instead of the texts.
    }
  }

  /**
   * Get the translator.
   * 
   * @return The single instance of the translator.
   */
  public static Translator getInstance() {
    if (instance == null) {
      instance = new Translator();
    }
    return instance;
  }

  /**
   * Get the text for a key.
   * 
   * @param key The key.
   * @return The text, or the key itself if there is no text for it.
   */
  public String getTranslation(String key) {
    return translations.getProperty(key, key);
  }
}
