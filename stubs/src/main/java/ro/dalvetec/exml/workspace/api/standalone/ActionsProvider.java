/*
 * Stand-in for the host editor's plug-in API: the IDs of the host's menus and the plug-ins'
 * actions.
 */
package ro.dalvetec.exml.workspace.api.standalone;

import javax.swing.Action;
import javax.swing.JComponent;

import ro.dalvetec.exml.host.MainWindow;

/**
 * Gives the IDs of the host's menus.
 */
public class ActionsProvider {
  /**
   * Registers a plug-in action under an ID. The host stand-in has no shortcuts or toolbars to
   * show it in, so it keeps nothing.
   *
   * @param actionID the ID
   * @param action the action
   * @param defaultShortcut its keyboard shortcut, may be null
   */
  public void registerAction(String actionID, Action action, String defaultShortcut) {
    // Nothing to keep.
  }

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
