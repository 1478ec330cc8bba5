/*
 * Stand-in for the host editor's plug-in API: the workspace of the desktop host, backed by the
 * host stand-in's main window. Dialogs are plain Swing dialogs; a test can replace them by
 * overriding them.
 */
package ro.dalvetec.exml.workspace.api.standalone;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import ro.dalvetec.document.DocumentPositionedInfo;
import ro.dalvetec.exml.host.FileOptionsStorage;
import ro.dalvetec.exml.host.MainWindow;
import ro.dalvetec.exml.workspace.api.PluginWorkspace;
import ro.dalvetec.exml.workspace.api.editor.WSEditor;
import ro.dalvetec.exml.workspace.api.options.WSOptionsStorage;
import ro.dalvetec.exml.workspace.api.results.ResultsManager;
import ro.dalvetec.exml.workspace.api.standalone.proxy.ProxyDetailsProvider;
import ro.dalvetec.exml.workspace.api.util.XMLUtilAccess;

/**
 * The desktop host's workspace.
 */
public class StandalonePluginWorkspace implements PluginWorkspace {
  /**
   * The editing area of the documents.
   */
  public static final int MAIN_EDITING_AREA = 0;

  private MainWindow mainWindow;
  private WSOptionsStorage optionsStorage;
  private final List<ViewComponentCustomizer> viewCustomizers = new ArrayList<>();
  private final List<MenuBarCustomizer> menuBarCustomizers = new ArrayList<>();
  private final ActionsProvider actionsProvider = new ActionsProvider();

  /**
   * @return the host's main window, created on first use
   */
  public synchronized MainWindow getMainWindow() {
    if (mainWindow == null) {
      mainWindow = new MainWindow();
    }
    return mainWindow;
  }

  /**
   * @param customizer called for each view that plugin.xml declares
   */
  public void addViewComponentCustomizer(ViewComponentCustomizer customizer) {
    viewCustomizers.add(customizer);
  }

  /**
   * @return the view customizers added by the plug-ins
   */
  public List<ViewComponentCustomizer> getViewComponentCustomizers() {
    return viewCustomizers;
  }

  /**
   * @param customizer called with the main menu bar when the host has started
   */
  public void addMenuBarCustomizer(MenuBarCustomizer customizer) {
    menuBarCustomizers.add(customizer);
  }

  /**
   * @return the menu bar customizers added by the plug-ins
   */
  public List<MenuBarCustomizer> getMenuBarCustomizers() {
    return menuBarCustomizers;
  }

  /**
   * @return the IDs of the host's menus
   */
  public ActionsProvider getActionsProvider() {
    return actionsProvider;
  }

  /**
   * Asks for a URL: a typed one, or a file picked with a file chooser.
   *
   * @param title the dialog title
   * @param extensions the file extensions offered, without dots
   * @param filterDescription the description of the extensions, may be null
   * @param initialUrl the URL proposed, may be null
   * @param urlLabel the label of the URL field
   * @param okButtonName the text of the OK button
   * @return the URL, or null when canceled
   */
  public URL chooseURL(String title, String[] extensions, String filterDescription, String initialUrl,
      String urlLabel, String okButtonName) {
    String browse = "Browse...";
    String cancel = "Cancel";
    JTextField urlField = new JTextField(initialUrl == null ? "" : initialUrl, 40);
    JPanel panel = new JPanel();
    panel.add(new JLabel(urlLabel));
    panel.add(urlField);
    while (true) {
      int choice = JOptionPane.showOptionDialog(getMainWindow(), panel, title, JOptionPane.DEFAULT_OPTION,
          JOptionPane.PLAIN_MESSAGE, null, new Object[] {okButtonName, browse, cancel}, okButtonName);
      if (choice == 1) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter(
            filterDescription == null ? String.join(", ", extensions) : filterDescription, extensions));
        if (chooser.showOpenDialog(getMainWindow()) == JFileChooser.APPROVE_OPTION) {
          urlField.setText(chooser.getSelectedFile().toURI().toString());
        }
      } else if (choice == 0 && !urlField.getText().trim().isEmpty()) {
        try {
          return new URL(urlField.getText().trim());
        } catch (MalformedURLException e) {
          File file = new File(urlField.getText().trim());
          try {
            return file.toURI().toURL();
          } catch (MalformedURLException notAFile) {
            showErrorMessage(e.getMessage());
          }
        }
      } else if (choice != 0) {
        return null;
      }
    }
  }

  /**
   * Asks for a URL, a typed one or a file picked with a file chooser.
   *
   * @param title the dialog title
   * @param extensions the file extensions offered, without dots
   * @param filterDescription the description of the extensions
   * @return the URL, or null when canceled
   */
  public URL chooseURL(String title, String[] extensions, String filterDescription) {
    return chooseURL(title, extensions, filterDescription, null, "URL:", "Open");
  }

  @Override
  public File chooseFile(String title, String[] extensions, String filterDescription, boolean save) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(title);
    chooser.setFileFilter(new FileNameExtensionFilter(filterDescription, extensions));
    int answer = save ? chooser.showSaveDialog(getMainWindow()) : chooser.showOpenDialog(getMainWindow());
    return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
  }

  @Override
  public File chooseDirectory() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return chooser.showOpenDialog(getMainWindow()) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
  }

  @Override
  public int showWarningDialog(String title, String message, String[] buttonNames, int[] buttonIds) {
    return showOptionDialog(title, message, buttonNames, buttonIds, JOptionPane.WARNING_MESSAGE);
  }

  @Override
  public ResultsManager getResultsManager() {
    return getMainWindow().getResultsManager();
  }

  /**
   * Opens the document with the system's browser when the desktop offers one; otherwise the
   * results list says where it is.
   */
  @Override
  public void openInExternalApplication(URL url, boolean isDirectory) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(url.toURI());
        return;
      }
    } catch (IOException | URISyntaxException e) {
      // reported below
    }
    getResultsManager().addResult("Output", new DocumentPositionedInfo(DocumentPositionedInfo.SEVERITY_WARN,
        "No application here opens this document", url.toString()), ResultsManager.ResultType.PROBLEM, true, true);
  }

  /**
   * @return the host's main window
   */
  public Object getParentFrame() {
    return getMainWindow();
  }

  @Override
  public void showErrorMessage(String message) {
    JOptionPane.showMessageDialog(getMainWindow(), message, "Error", JOptionPane.ERROR_MESSAGE);
  }

  @Override
  public int showConfirmDialog(String title, String message, String[] buttonNames, int[] buttonIds) {
    return showOptionDialog(title, message, buttonNames, buttonIds, JOptionPane.QUESTION_MESSAGE);
  }

  /**
   * The warning and confirm dialogs, which differ only in their icon (messageType).
   */
  private int showOptionDialog(String title, String message, String[] buttonNames, int[] buttonIds, int messageType) {
    int choice = JOptionPane.showOptionDialog(getMainWindow(), message, title, JOptionPane.DEFAULT_OPTION,
        messageType, null, buttonNames, buttonNames[0]);
    return choice < 0 ? -1 : buttonIds[choice];
  }

  @Override
  public URL createNewEditor(String extension, String contentType, String content) {
    return getMainWindow().createNewEditor(extension, contentType, content);
  }

  @Override
  public boolean open(URL url) {
    return getMainWindow().open(url);
  }

  /**
   * @param url a document
   * @param editingArea {@link #MAIN_EDITING_AREA}
   * @return its editor, or null when it is not open
   */
  public WSEditor getEditorAccess(URL url, int editingArea) {
    return getMainWindow().getEditor(url);
  }

  /**
   * @param editingArea {@link #MAIN_EDITING_AREA}
   * @return the selected editor, or null when none is open
   */
  public WSEditor getCurrentEditorAccess(int editingArea) {
    return getMainWindow().getCurrentEditor();
  }

  /**
   * @param viewID a view's ID
   * @return true when the view is shown
   */
  public boolean isViewShowing(String viewID) {
    return getMainWindow().isViewShowing(viewID);
  }

  /**
   * Shows a view.
   *
   * @param viewID a view's ID
   * @param requestFocus true to move the focus into it
   */
  public void showView(String viewID, boolean requestFocus) {
    getMainWindow().showView(viewID, requestFocus);
  }

  /**
   * @return the options kept between starts
   */
  public synchronized WSOptionsStorage getOptionsStorage() {
    if (optionsStorage == null) {
      optionsStorage = new FileOptionsStorage();
    }
    return optionsStorage;
  }

  /**
   * @return the proxy settings
   */
  public ProxyDetailsProvider getProxyDetailsProvider() {
    return new ProxyDetailsProvider();
  }

  /**
   * @return the XML utilities
   */
  public XMLUtilAccess getXMLUtilAccess() {
    return new XMLUtilAccess();
  }
}
