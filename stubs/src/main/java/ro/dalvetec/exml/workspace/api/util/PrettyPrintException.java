/*
 * Stand-in for the host editor's plug-in API: markup that cannot be pretty printed.
 */
package ro.dalvetec.exml.workspace.api.util;

/**
 * Thrown when a document cannot be indented, e.g. because it is not well-formed.
 */
public class PrettyPrintException extends Exception {
  private static final long serialVersionUID = 1L;

  public PrettyPrintException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
