/*
 * Stand-in for the host's progress API: what a long operation reports to, and asks, its progress
 * display.
 */
package ro.dalvetec.io;

/**
 * A progress display of a long operation.
 */
public interface ProgressTrackerInterface {

  /**
   * The operation has ended.
   */
  void done();

  /**
   * @param message what the operation is doing now
   */
  void changeDetailsMessage(String message);

  /**
   * @return true when the user asked to stop the operation
   */
  boolean isCanceled();
}
