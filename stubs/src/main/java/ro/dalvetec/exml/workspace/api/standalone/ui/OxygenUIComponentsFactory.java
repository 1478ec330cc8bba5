/*
 * Stand-in for the host editor's plug-in API: factory of the host's text components. This
 * stand-in gives plain Swing components and ignores the content type.
 */
package ro.dalvetec.exml.workspace.api.standalone.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Creates text components.
 */
public final class OxygenUIComponentsFactory {
  private OxygenUIComponentsFactory() {
  }

  /**
   * @param contentType the content type, e.g. "text/json", may be null; ignored
   * @return a text area
   */
  public static JTextArea createTextArea(String contentType) {
    JTextArea textArea = new JTextArea();
    textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    return textArea;
  }

  /**
   * @param view the scrolled component
   * @param verticalPolicy a ScrollPaneConstants vertical policy
   * @param horizontalPolicy a ScrollPaneConstants horizontal policy
   * @return a scroll pane
   */
  public static JScrollPane createScrollPane(Component view, int verticalPolicy, int horizontalPolicy) {
    return new JScrollPane(view, verticalPolicy, horizontalPolicy);
  }

  /**
   * @param textArea a text area of this factory
   * @param contentType the new content type; ignored
   */
  public static void changeContentType(JTextArea textArea, String contentType) {
    // Plain text areas have no content type.
  }
}
