/*
 * Stand-in for the host editor's plug-in API: an open document.
 */
package ro.dalvetec.exml.workspace.api.editor;

import java.net.URL;

/**
 * An editor of the host.
 */
public interface WSEditor {

  /**
   * @return true when the document has unsaved changes
   */
  boolean isModified();

  /**
   * Saves the document, returning when it is written.
   */
  void save();

  /**
   * @return the document's URL
   */
  URL getEditorLocation();
}
