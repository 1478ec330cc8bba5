/*
 * Stand-in for the host editor's plug-in API: a side view that plugin.xml declares, filled by the
 * plug-ins' view customizers.
 */
package ro.dalvetec.exml.workspace.api.standalone;

import javax.swing.JComponent;

/**
 * A view of the host.
 */
public class ViewInfo {
  private final String viewID;
  private JComponent component;
  private String title;

  public ViewInfo(String viewID) {
    this.viewID = viewID;
  }

  public String getViewID() {
    return viewID;
  }

  public JComponent getComponent() {
    return component;
  }

  public void setComponent(JComponent component) {
    this.component = component;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
