/*
 * Stand-in for the host editor's plug-in API: what every kind of host workspace offers.
 */
package ro.dalvetec.exml.workspace.api;

import java.io.File;
import java.net.URL;

import ro.dalvetec.exml.workspace.api.results.ResultsManager;

/**
 * The host's workspace.
 */
public interface PluginWorkspace {

  /**
   * Opens a new untitled editor.
   *
   * @param extension the file extension of the new document, without the dot
   * @param contentType the content type, e.g. "text/json"
   * @param content the initial content
   * @return the URL of the new editor
   */
  URL createNewEditor(String extension, String contentType, String content);

  /**
   * Opens the document in an editor, or selects its editor when it is open already.
   *
   * @param url the document
   * @return true when it is open
   */
  boolean open(URL url);

  /**
   * Shows an error message.
   *
   * @param message the message
   */
  void showErrorMessage(String message);

  /**
   * Shows a question with one button per id.
   *
   * @param title the title
   * @param message the question
   * @param buttonNames the button texts
   * @param buttonIds the id returned for each button
   * @return the id of the pressed button, -1 when closed
   */
  int showConfirmDialog(String title, String message, String[] buttonNames, int[] buttonIds);

  /**
   * Shows a warning with one button per id.
   *
   * @param title the title
   * @param message the warning
   * @param buttonNames the button texts
   * @param buttonIds the id returned for each button
   * @return the id of the pressed button, -1 when closed
   */
  int showWarningDialog(String title, String message, String[] buttonNames, int[] buttonIds);

  /**
   * Asks for a local file.
   *
   * @param title the dialog title
   * @param extensions the file extensions offered, without dots
   * @param filterDescription the description of the extensions
   * @param save true to ask for a file to write
   * @return the file, or null when canceled
   */
  File chooseFile(String title, String[] extensions, String filterDescription, boolean save);

  /**
   * Asks for a local folder.
   *
   * @return the folder, or null when canceled
   */
  File chooseDirectory();

  /**
   * @return the results list of the main window
   */
  ResultsManager getResultsManager();

  /**
   * Opens a document in the application the system has for it, e.g. a web browser.
   *
   * @param url the document
   * @param isDirectory true when it is a folder
   */
  void openInExternalApplication(URL url, boolean isDirectory);
}
