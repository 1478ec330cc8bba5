/*
 * Stand-in for the host editor's plug-in API: the IDs of the host's menus and actions.
 */
package ro.dalvetec.exml.workspace.api.standalone;

import javax.swing.JComponent;

import ro.dalvetec.exml.host.MainWindow;

/**
 * Gives the IDs of the host's menus.
 */
public class ActionsProvider {

  /**
   * @param menuComponent a menu or menu item of the host
   * @return its ID (e.g. "Tools"), or null for a plug-in's own item
   */
  public String getActionID(Object menuComponent) {
    if (menuComponent instanceof JComponent) {
      return (String) ((JComponent) menuComponent).getClientProperty(MainWindow.ACTION_ID);
    }
    return null;
  }
}
