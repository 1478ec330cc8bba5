package com.valtevik.openapi.tester.translator;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the texts of the OpenAPI Tester for the keys in {@link Tags}. The English texts are read
 * from the class path resource /translation/openapi_tester_en.properties.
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
   * @param key The key, one of those in {@link Tags}.
   * @return The text, or the key itself if there is no text for it. Never null.
   */
  public String getTranslation(String key) {
    try {
      return ResourceBundle.getBundle("translation.openapi_tester", Locale.ENGLISH).getString(key);
    } catch (MissingResourceException e) {
      logger.debug(e.getMessage(), e);
      return key;
    }
  }
}
