/*
 * Stand-in for the host's JSON instance generator: the exception for a schema it cannot read.
 */
package ro.dalvetec.json.instance.generator;

/**
 * Thrown when no instance can be generated, because the schema cannot be read or is not a JSON
 * object.
 */
public class JSONGenerationException extends Exception {
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   *
   * @param message What went wrong.
   * @param cause The underlying exception, or null.
   */
  public JSONGenerationException(String message, Throwable cause) {
    super(message, cause);
  }
}
