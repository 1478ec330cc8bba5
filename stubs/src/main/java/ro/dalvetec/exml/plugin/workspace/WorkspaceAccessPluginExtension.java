/*
 * Stand-in for the host editor's plug-in API: a plug-in started by the host with its workspace.
 */
package ro.dalvetec.exml.plugin.workspace;

import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * A plug-in extension named in plugin.xml as "WorkspaceAccess".
 */
public interface WorkspaceAccessPluginExtension {

  /**
   * Called once when the host has started.
   *
   * @param pluginWorkspaceAccess the workspace
   */
  void applicationStarted(StandalonePluginWorkspace pluginWorkspaceAccess);

  /**
   * Called when the host is about to close.
   *
   * @return false to keep the host open
   */
  boolean applicationClosing();
}
