/*
 * Stand-in for the maker's JSON Schema documentation generator: its error.
 */
package com.valtevik.json.schema.doc.plugin;

/**
 * A documentation generation error.
 */
public class DocGeneratorException extends Exception {
  private static final long serialVersionUID = 1L;

  /**
   * @param message the message
   * @param cause the cause, may be null
   */
  public DocGeneratorException(String message, Throwable cause) {
    super(message, cause);
  }
}
