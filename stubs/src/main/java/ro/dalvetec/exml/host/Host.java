/*
 * The host stand-in's start. It stands in for the desktop XML editor that loads the plug-ins:
 * it sets the workspace, starts each WorkspaceAccess extension that plugin.xml (class path root)
 * names, asks the plug-ins' customizers to fill each view that plugin.xml declares and the main
 * menu, and opens the main window.
 */
package ro.dalvetec.exml.host;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ro.dalvetec.exml.plugin.workspace.WorkspaceAccessPluginExtension;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.exml.workspace.api.standalone.ViewInfo;

/**
 * Starts the host.
 */
public final class Host {

  private Host() {
  }

  public static void main(String[] args) throws Exception {
    SwingUtilities.invokeAndWait(() -> start(new StandalonePluginWorkspace()));
  }

  /**
   * Sets the workspace, starts the plug-ins and shows the main window. Runs on the event thread.
   *
   * @param workspace the workspace
   */
  public static void start(StandalonePluginWorkspace workspace) {
    PluginWorkspaceProvider.setPluginWorkspace(workspace);
    List<WorkspaceAccessPluginExtension> extensions = new ArrayList<>();
    Document descriptor = readDescriptor();
    if (descriptor != null) {
      NodeList nodes = descriptor.getElementsByTagName("extension");
      for (int i = 0; i < nodes.getLength(); i++) {
        Element extension = (Element) nodes.item(i);
        if ("WorkspaceAccess".equals(extension.getAttribute("type"))) {
          try {
            WorkspaceAccessPluginExtension started = (WorkspaceAccessPluginExtension) Class
                .forName(extension.getAttribute("class")).getDeclaredConstructor().newInstance();
            started.applicationStarted(workspace);
            extensions.add(started);
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start " + extension.getAttribute("class"), e);
          }
        }
      }
    }
    MainWindow window = workspace.getMainWindow();
    if (descriptor != null) {
      NodeList views = descriptor.getElementsByTagName("view");
      for (int i = 0; i < views.getLength(); i++) {
        ViewInfo view = new ViewInfo(((Element) views.item(i)).getAttribute("id"));
        workspace.getViewComponentCustomizers().forEach(customizer -> customizer.customizeView(view));
        if (view.getComponent() != null) {
          window.addView(view);
        }
      }
    }
    workspace.getMenuBarCustomizers().forEach(customizer -> customizer.customizeMainMenu(window.getJMenuBar()));
    window.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        if (extensions.stream().allMatch(WorkspaceAccessPluginExtension::applicationClosing)) {
          window.dispose();
          System.exit(0);
        }
      }
    });
    window.setVisible(true);
  }

  /**
   * @return plugin.xml from the class path root, or null when there is none
   */
  static Document readDescriptor() {
    try (InputStream in = Host.class.getResourceAsStream("/plugin.xml")) {
      if (in == null) {
        return null;
      }
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    } catch (Exception e) {
      throw new IllegalStateException("Cannot read plugin.xml", e);
    }
  }
}
