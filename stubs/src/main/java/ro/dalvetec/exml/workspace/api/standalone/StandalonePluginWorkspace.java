/*
 * Stand-in for the host editor's plug-in API: the workspace of the desktop host, backed by the
 * host stand-in's main window. A test can replace its dialogs by overriding them.
 */
package ro.dalvetec.exml.workspace.api.standalone;

import ro.dalvetec.exml.host.MainWindow;
import ro.dalvetec.exml.workspace.api.PluginWorkspace;

/**
 * The desktop host's workspace.
 */
public class StandalonePluginWorkspace implements PluginWorkspace {
  private MainWindow mainWindow;

  /**
   * @return the host's main window, created on first use
   */
  public synchronized MainWindow getMainWindow() {
    if (mainWindow == null) {
      mainWindow = new MainWindow();
    }
    return mainWindow;
  }
}
