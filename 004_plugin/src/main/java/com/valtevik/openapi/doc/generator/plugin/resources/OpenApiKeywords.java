package com.valtevik.openapi.doc.generator.plugin.resources;

import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

/**
 * Texts and keys shared by the documentation generator.
 */
public class OpenApiKeywords {

  /**
   * Label of the output field when the output is a folder (DITA, PDF).
   */
  public static final String OUTPUT_LABEL_FOLDER = Translator.getInstance().getTranslation("Output_folder");

  /**
   * Label of the output field when the output is a file (HTML).
   */
  public static final String OUTPUT_LABEL_FILE = Translator.getInstance().getTranslation("Output_file");

  /**
   * Results tab of the PDF transformation messages.
   */
  public static final String PDF_RESULT_VIEW_TAB = "OpenAPI PDF";

  /**
   * Results tab of the referenced files that were not found.
   */
  public static final String REFERENCED_TAB_KEY = "OpenAPI References";

  /**
   * Constants only.
   */
  private OpenApiKeywords() {
  }
}
