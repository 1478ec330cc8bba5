package com.valtevik.openapi.tester.plugin;

import com.valtevik.openapi.scenario.view.OpenApiScenario;
import com.valtevik.openapi.tester.translator.Translator;
import com.valtevik.openapi.tester.view.OpenApiTesterView;

import java.net.URL;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import ro.dalvetec.exml.plugin.workspace.WorkspaceAccessPluginExtension;
import ro.dalvetec.exml.workspace.api.editor.WSEditor;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * Extension plugin. Registers the OpenAPI Tester view and adds the scenario runner to the Tools
 * menu.
 */
public class OpenApiTesterPluginExtension implements WorkspaceAccessPluginExtension {
  /**
   * The ID of the OpenAPI Tester view, as declared in plugin.xml.
   */
  private static final String VIEW_ID = "OpenApiTesterViewID";
  /**
   * Tools menu ID.
   */
  private static final String TOOLS_ID = "Tools";

  @Override
  public void applicationStarted(StandalonePluginWorkspace pluginWorkspaceAccess) {
    // The view must be the singleton, because the view code hands the static instance on.
    pluginWorkspaceAccess.addViewComponentCustomizer(viewInfo -> {
      if (VIEW_ID.equals(viewInfo.getViewID())) {
        viewInfo.setComponent(OpenApiTesterView.getInstance());
        viewInfo.setTitle(Translator.getInstance().getTranslation("OpenAPI_Tester"));
      }
    });
    pluginWorkspaceAccess.addMenuBarCustomizer(mainMenuBar -> {
      JMenu toolsMenu = getToolsMenu(mainMenuBar, pluginWorkspaceAccess);
      if (toolsMenu != null) {
        JMenuItem scenarioItem = new JMenuItem(Translator.getInstance().getTranslation("OpenApi_Scenario"));
        scenarioItem.addActionListener(e -> {
          // The scenario chooser proposes the document of the current editor, if any.
          WSEditor editor = pluginWorkspaceAccess.getCurrentEditorAccess(StandalonePluginWorkspace.MAIN_EDITING_AREA);
          URL currentUrl = editor != null ? editor.getEditorLocation() : null;
          new OpenApiScenario().displayScenarioChooserDialog(currentUrl);
        });
        toolsMenu.add(scenarioItem);
      }
    });
  }

  /**
   * Gets the Tools menu of the main menu bar.
   * 
   * @param mainMenuBar The main menu bar.
   * @param pluginWorkspaceAccess The plugin workspace access.
   * 
   * @return The Tools menu, or null if not found.
   */
  private static JMenu getToolsMenu(JMenuBar mainMenuBar, StandalonePluginWorkspace pluginWorkspaceAccess) {
    for (int i = 0; i < mainMenuBar.getMenuCount(); i++) {
      JMenu menu = mainMenuBar.getMenu(i);
      if (TOOLS_ID.equals(pluginWorkspaceAccess.getActionsProvider().getActionID(menu))) {
        return menu;
      }
    }
    return null;
  }

  @Override
  public boolean applicationClosing() {
    return true;
  }
}
