/*
 * Stand-in for the host editor's plug-in API: gives the plug-ins the workspace of the running host.
 */
package ro.dalvetec.exml.workspace.api;

/**
 * Holds the workspace of the running host.
 */
public final class PluginWorkspaceProvider {
  private static PluginWorkspace pluginWorkspace;

  private PluginWorkspaceProvider() {
  }

  /**
   * @return the workspace, or null when no host runs
   */
  public static PluginWorkspace getPluginWorkspace() {
    return pluginWorkspace;
  }

  /**
   * Called by the host when it starts, before any plug-in class is used.
   *
   * @param workspace the workspace
   */
  public static void setPluginWorkspace(PluginWorkspace workspace) {
    pluginWorkspace = workspace;
  }
}
