/*
 * The host stand-in's main window: a menu bar with the Tools menu, an editor area for documents,
 * a side area for plug-in views and a results list. It stands in for the desktop XML editor that loads the
 * plug-ins; it is not that editor.
 */
package ro.dalvetec.exml.host;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import ro.dalvetec.basic.io.IOUtil;
import ro.dalvetec.exml.workspace.api.standalone.ViewInfo;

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
  private final JTabbedPane resultsArea = new JTabbedPane();
  private final HostResultsManager resultsManager = new HostResultsManager(resultsArea);
  private final List<HostEditor> editors = new ArrayList<>();
  private int untitledCount;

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
    split.setResizeWeight(0.5);
    getContentPane().add(split, BorderLayout.CENTER);
    resultsArea.setPreferredSize(new Dimension(100, 150));
    resultsArea.setVisible(false);
    getContentPane().add(resultsArea, BorderLayout.SOUTH);
    setSize(new Dimension(1200, 800));
  }

  /**
   * @return the tabs of the plug-in views
   */
  public JTabbedPane getSideArea() {
    return sideArea;
  }

  /**
   * @return the results list, shown below the editor area when it has results
   */
  public HostResultsManager getResultsManager() {
    return resultsManager;
  }

  /**
   * @return the open editors, in the order they were opened
   */
  public List<HostEditor> getEditors() {
    return onEventThread(() -> new ArrayList<>(editors));
  }

  /**
   * Runs a task on the event thread and waits for it.
   */
  private static <T> T onEventThread(Supplier<T> task) {
    if (SwingUtilities.isEventDispatchThread()) {
      return task.get();
    }
    AtomicReference<T> result = new AtomicReference<>();
    try {
      SwingUtilities.invokeAndWait(() -> result.set(task.get()));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      throw new IllegalStateException(e.getCause());
    }
    return result.get();
  }

  /**
   * Opens a new untitled editor and selects it.
   *
   * @param extension the extension of the new document
   * @param contentType its content type
   * @param content its text
   * @return its URL, a file in the temporary folder that is written when saved
   */
  public URL createNewEditor(String extension, String contentType, String content) {
    return onEventThread(() -> newEditor(extension, content));
  }

  private URL newEditor(String extension, String content) {
    untitledCount++;
    File file = new File(System.getProperty("java.io.tmpdir"), "Untitled" + untitledCount + "." + extension);
    try {
      HostEditor editor = new HostEditor(file.toURI().toURL(), content, true);
      addEditor(editor);
      return editor.getEditorLocation();
    } catch (MalformedURLException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Opens a document, or selects its editor when it is open already.
   *
   * @param url the document
   * @return false when it cannot be read
   */
  public boolean open(URL url) {
    return onEventThread(() -> openEditor(url));
  }

  private boolean openEditor(URL url) {
    HostEditor editor = getEditor(url);
    if (editor == null) {
      try {
        editor = new HostEditor(url, IOUtil.readURL(url, "UTF-8"), false);
      } catch (IOException e) {
        return false;
      }
      addEditor(editor);
    }
    editorArea.setSelectedComponent(editor.getComponent());
    return true;
  }

  private void addEditor(HostEditor editor) {
    editors.add(editor);
    String path = editor.getEditorLocation().getPath();
    editorArea.addTab(path.substring(path.lastIndexOf('/') + 1), editor.getComponent());
    editorArea.setToolTipTextAt(editorArea.getTabCount() - 1, editor.getEditorLocation().toString());
    editorArea.setSelectedComponent(editor.getComponent());
  }

  /**
   * @param url a document
   * @return its editor, or null when it is not open
   */
  public HostEditor getEditor(URL url) {
    for (HostEditor editor : getEditors()) {
      if (editor.getEditorLocation().toString().equals(url.toString())) {
        return editor;
      }
    }
    return null;
  }

  /**
   * @return the selected editor, or null
   */
  public HostEditor getCurrentEditor() {
    Component selected = onEventThread(editorArea::getSelectedComponent);
    for (HostEditor editor : getEditors()) {
      if (editor.getComponent() == selected) {
        return editor;
      }
    }
    return null;
  }

  /**
   * Adds a filled view to the side area.
   *
   * @param view the view
   */
  public void addView(ViewInfo view) {
    JComponent component = view.getComponent();
    component.setName(view.getViewID());
    sideArea.addTab(view.getTitle() == null ? view.getViewID() : view.getTitle(), component);
  }

  /**
   * @param viewID a view's ID
   * @return true when it is the selected side view of the shown window
   */
  public boolean isViewShowing(String viewID) {
    Component selected = sideArea.getSelectedComponent();
    return isVisible() && selected != null && viewID.equals(selected.getName());
  }

  /**
   * Selects a side view.
   *
   * @param viewID a view's ID
   * @param requestFocus true to move the focus into it
   */
  public void showView(String viewID, boolean requestFocus) {
    for (int i = 0; i < sideArea.getTabCount(); i++) {
      Component view = sideArea.getComponentAt(i);
      if (viewID.equals(view.getName())) {
        sideArea.setSelectedIndex(i);
        if (requestFocus) {
          view.requestFocusInWindow();
        }
      }
    }
  }
}
