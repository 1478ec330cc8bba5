package com.valtevik.openapi.doc.generator.plugin.translator;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the texts of the OpenAPI documentation generator, read from the English translation
 * resource /translation/openapi_doc_generator_en.properties.
 */
public class Translator {

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(Translator.class.getName());

  /**
   * The single instance.
   */
  private static final Translator instance = new Translator();

  /**
   * Get the translator.
   * 
   * @return The single instance of the translator.
   */
  public static Translator getInstance() {
    return instance;
  }

  /**
   * Get the text for a key.
   * 
   * @param key The key.
   * @return The text, or the key itself if there is no text for it.
   */
  public String getTranslation(String key) {
    try {
      return ResourceBundle.getBundle("translation.openapi_doc_generator", Locale.ENGLISH).getString(key);
    } catch (MissingResourceException e) {
      logger.debug(e.getMessage(), e);
      return key;
    }
  }
}
