/*
 * Stand-in for the host editor's plug-in API: what every kind of host workspace offers.
 */
package ro.dalvetec.exml.workspace.api;

import java.net.URL;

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
}
