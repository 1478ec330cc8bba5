/*
 * Stand-in for the host editor's plug-in API: a plug-in's callback that adds to the main menu.
 */
package ro.dalvetec.exml.workspace.api.standalone;

import javax.swing.JMenuBar;

/**
 * Changes the host's main menu bar.
 */
public interface MenuBarCustomizer {

  /**
   * @param mainMenuBar the host's main menu bar
   */
  void customizeMainMenu(JMenuBar mainMenuBar);
}
