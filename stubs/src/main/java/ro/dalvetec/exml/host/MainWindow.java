/*
 * The host stand-in's main window: a menu bar with the Tools menu, an editor area for documents
 * and a side area for plug-in views. It stands in for the desktop XML editor that loads the
 * plug-ins; it is not that editor.
 */
package ro.dalvetec.exml.host;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * The host's main window.
 */
public class MainWindow extends JFrame {
  private static final long serialVersionUID = 1L;
  /**
   * Client property holding a menu's action ID.
   */
  public static final String ACTION_ID = "actionID";

  private final JTabbedPane editorArea = new JTabbedPane();
  private final JTabbedPane sideArea = new JTabbedPane();

  public MainWindow() {
    super("XML Editor (host stand-in)");
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    JMenuBar menuBar = new JMenuBar();
    JMenu toolsMenu = new JMenu("Tools");
    toolsMenu.putClientProperty(ACTION_ID, "Tools");
    JMenu generateDocumentation = new JMenu("Generate documentation");
    generateDocumentation.putClientProperty(ACTION_ID, "Tools/Generate_documentation");
    toolsMenu.add(generateDocumentation);
    menuBar.add(toolsMenu);
    setJMenuBar(menuBar);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editorArea, sideArea);
    split.setResizeWeight(0.6);
    getContentPane().add(split, BorderLayout.CENTER);
    setSize(new Dimension(1200, 800));
  }

  /**
   * @return the tabs of the open documents
   */
  public JTabbedPane getEditorArea() {
    return editorArea;
  }

  /**
   * @return the tabs of the plug-in views
   */
  public JTabbedPane getSideArea() {
    return sideArea;
  }
}
