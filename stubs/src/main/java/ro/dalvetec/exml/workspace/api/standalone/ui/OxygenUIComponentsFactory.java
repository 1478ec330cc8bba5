/*
 * Stand-in for the host editor's plug-in API: factory of the host's text components. This
 * stand-in gives plain Swing components; the content type is only kept on the text area.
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
  /**
   * Client property holding a text area's content type.
   */
  public static final String CONTENT_TYPE = "contentType";

  private OxygenUIComponentsFactory() {
  }

  /**
   * @param contentType the content type shown, e.g. "text/json", may be null
   * @return a text area
   */
  public static JTextArea createTextArea(String contentType) {
    JTextArea textArea = new JTextArea();
    textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    changeContentType(textArea, contentType);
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
   * @param contentType the new content type
   */
  public static void changeContentType(JTextArea textArea, String contentType) {
    textArea.putClientProperty(CONTENT_TYPE, contentType);
  }
}
