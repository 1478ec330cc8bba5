/*
 * Stand-in for the host's document API: a message about a document, shown in the results list.
 */
package ro.dalvetec.document;

/**
 * A message about a document.
 */
public class DocumentPositionedInfo {
  /**
   * A warning.
   */
  public static final int SEVERITY_WARN = 1;
  /**
   * An error.
   */
  public static final int SEVERITY_ERROR = 2;

  private final int severity;
  private final String message;
  private final String systemID;

  /**
   * @param severity {@link #SEVERITY_WARN} or {@link #SEVERITY_ERROR}
   * @param message the message
   * @param systemID the document it is about
   */
  public DocumentPositionedInfo(int severity, String message, String systemID) {
    this.severity = severity;
    this.message = message;
    this.systemID = systemID;
  }

  public int getSeverity() {
    return severity;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return (severity == SEVERITY_ERROR ? "Error: " : "Warning: ") + message + " (" + systemID + ")";
  }
}
