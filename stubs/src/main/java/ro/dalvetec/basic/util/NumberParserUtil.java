/*
 * Stand-in for the host's utility library: number parsing with a checked error, handing on to the
 * JDK's parsers.
 */
package ro.dalvetec.basic.util;

/**
 * Parses numbers.
 */
public final class NumberParserUtil {

  private NumberParserUtil() {
  }

  public static int parseInt(String value) throws NumberFormatException {
    try {
      return Integer.parseInt(value.trim());
    } catch (RuntimeException e) {
      throw new NumberFormatException("Not an integer: " + value);
    }
  }

  public static float parseFloat(String value) throws NumberFormatException {
    try {
      return Float.parseFloat(value);
    } catch (RuntimeException e) {
      throw new NumberFormatException("Not a number: " + value);
    }
  }

  public static double parseDouble(String value) throws NumberFormatException {
    try {
      return Double.parseDouble(value);
    } catch (RuntimeException e) {
      throw new NumberFormatException("Not a number: " + value);
    }
  }
}
