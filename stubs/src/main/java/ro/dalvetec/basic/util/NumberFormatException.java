/*
 * Stand-in for the host's utility library: a text that is not a number.
 */
package ro.dalvetec.basic.util;

/**
 * Thrown by {@link NumberParserUtil}.
 */
public class NumberFormatException extends Exception {
  private static final long serialVersionUID = 1L;

  public NumberFormatException(String message) {
    super(message);
  }
}
