/*
 * Stand-in for the host editor's plug-in API: a tool bar button.
 */
package ro.dalvetec.exml.workspace.api.standalone.ui;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A flat button for tool bars.
 */
public class ToolbarButton extends JButton {
  private static final long serialVersionUID = 1L;

  /**
   * @param action the action, may be null
   * @param showText false to show only the icon
   */
  public ToolbarButton(Action action, boolean showText) {
    super(action);
    if (!showText) {
      setText(null);
    }
    setFocusable(false);
  }
}
