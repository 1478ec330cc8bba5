package com.valtevik.openapi.doc.generator.plugin.display;

import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import ro.dalvetec.exml.plugin.workspace.WorkspaceAccessPluginExtension;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * Extension plugin. Adds OpenAPI Documentation Dialogs to the Tools menu.
 */
public class OpenApiDocGeneratorPluginExtension implements WorkspaceAccessPluginExtension {
  /**
   * Whether the plugin menu item was already added.
   */
  private boolean isDuplicate;
  /**
   * Tools menu ID.
   */
  private static final String TOOLS_ID = "Tools";
  /**
   * Generate documentation menu ID.
   */
  private static final String GENERATE_DOCUMENATION_ID = "Tools/Generate_documentation";
  
  @Override
  public void applicationStarted(StandalonePluginWorkspace pluginWorkspaceAccess) {
    // A single action instance is shared by the registered action and the menu item. Both
    // therefore open the same singleton dialog.
    Action showDialogAction = createDocumentationDialog(pluginWorkspaceAccess);
    String pluginTitle = Translator.getInstance().getTranslation("OpenAPI_Documentation");
    pluginWorkspaceAccess.getActionsProvider().registerAction("Tools/OpenAPI_documentation", showDialogAction, null);
    // isDuplicate is set only after the item is actually inserted. If the customizer runs again it
    // does not add a second item, and a run that did not find the submenu can still add it later.
    pluginWorkspaceAccess.addMenuBarCustomizer(mainMenuBar -> {
      JMenu toolsMenu = getToolsMenu(mainMenuBar, pluginWorkspaceAccess);
      JMenu generateDocumentationMenu = getGenerateDocumentationMenu(toolsMenu, pluginWorkspaceAccess);
      ImageIcon emptyIcon = new ImageIcon(getClass().getResource("/images/Empty16.png"));
      JMenuItem selectionItem = new JMenuItem(pluginTitle + "...", emptyIcon);
      selectionItem.addActionListener(showDialogAction);
      if (generateDocumentationMenu != null) {
        if (!isDuplicate) {
          // Inserts above the last entry. With 6 entries the index is 5, so the previous last
          // entry stays at the bottom.
          generateDocumentationMenu.add(selectionItem, generateDocumentationMenu.getMenuComponentCount() - 1);
          isDuplicate = true;
        }
      }
    });
  }
  
  /**
   * Gets Tools menu for Oxygen toolbar
   * @param mainMenuBar
   *            Oxygen main menu
   * @param pluginWorkspaceAccess
   *            Plugin workspace access
   *            
   * @return Tools menu for Oxygen toolbar
   */
  private JMenu getToolsMenu(JMenuBar mainMenuBar, StandalonePluginWorkspace pluginWorkspaceAccess) {
    // Menus are matched by action ID rather than visible text. Returns null when no Tools menu is
    // found.
    int mainMenuSize = mainMenuBar.getMenuCount();
    JMenu toolsMenu = null;

    for (int i = 0; i < mainMenuSize; i++) {
      JMenu currentMenu = mainMenuBar.getMenu(i);
      String menuId = pluginWorkspaceAccess.getActionsProvider().getActionID(currentMenu);

      if (TOOLS_ID.equals(menuId)) {
        toolsMenu = currentMenu;
        break;
      }
    }

    return toolsMenu;
  }
  
  /**
   * Gets the Generate documentation submenu of the Tools menu
   * @param toolsMenu
   *            Toolbar menu
   * @param pluginWorkspaceAccess
   *            Plugin workspace access
   *            
   * @return Generate documentation submenu, or null if not found
   */
  private JMenu getGenerateDocumentationMenu(JMenu toolsMenu, StandalonePluginWorkspace pluginWorkspaceAccess) {
    JMenu generateDocumentationMenu = null;
    if (toolsMenu != null) {
      for (int i = 0; i < toolsMenu.getItemCount(); i++) {
        String subMenuId = pluginWorkspaceAccess.getActionsProvider().getActionID(toolsMenu.getItem(i));
        if (GENERATE_DOCUMENATION_ID.equals(subMenuId)) {
          // Assumes the item with this ID is a JMenu. The cast fails for any other item type.
          generateDocumentationMenu = (JMenu) toolsMenu.getItem(i);
          break;
        }
      }
    }
    return generateDocumentationMenu;
  }
  
  /**
   * Create a new OpenAPI dialog instance with an action 
   * @param pluginWorkspaceAccess
   *            Plugin workspace access
   *            
   * @return a new OpenAPI dialog instance with an action
   */
  private AbstractAction createDocumentationDialog(StandalonePluginWorkspace pluginWorkspaceAccess) {
    return new AbstractAction() {
      public void actionPerformed(ActionEvent actionevent) {
        OpenApiDialog dialog = OpenApiDialog.getInstance();
        dialog.openDialog();
      }
    };
  }
  
  @Override
  public boolean applicationClosing() {
    // Always true, so this plugin never blocks the application from closing.
    return true;
  }
}
