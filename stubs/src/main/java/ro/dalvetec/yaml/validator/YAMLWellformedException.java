/*
 * Stand-in for the host's YAML utilities: the exception for YAML that is not wellformed.
 */
package ro.dalvetec.yaml.validator;

/**
 * Thrown when YAML text cannot be read, with the parser's message (which names the line and
 * column). It is unchecked and derives neither from IOException nor from JSONException, because
 * callers catch it next to those.
 */
public class YAMLWellformedException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   *
   * @param message What is wrong with the YAML text.
   * @param cause The parser's exception, or null.
   */
  public YAMLWellformedException(String message, Throwable cause) {
    super(message, cause);
  }
}
