package com.valtevik.openapi.doc.generator.plugin.display;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import ro.dalvetec.exml.plugin.workspace.WorkspaceAccessPluginExtension;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * This plugin facilitates the generation of documentation from OpenAPI Specification files. 
 * It provides options for importing files and configuring documentation settings, streamlining 
 * the process of creating comprehensive API documentation.
 */
public class OpenApiDocGeneratorPluginExtension implements WorkspaceAccessPluginExtension {

  /**
   * Whether the OpenAPI documentation menu item was already added.
   */
  private boolean isDuplicate;
  
  /**
   * Both IDs are compared with the action IDs the workspace reports for menus, not with the
   * visible menu labels.
   */
  private static final String TOOLS_ID = "Tools";
  private static final String GENERATE_DOCUMENATION_ID = "Tools/Generate_documentation";


  @Override
  public void applicationStarted(final StandalonePluginWorkspace pluginWorkspaceAccess) {
    
    final Action showDialogAction = createDocumentationDialog(pluginWorkspaceAccess);
    // The action is registered under its own ID, separate from the menu item added below. If the
    // menu cannot be found, the registration still happens.
    pluginWorkspaceAccess.getActionsProvider().registerAction("Tools/OpenAPI_documentation", showDialogAction, null);
    
    // If this customizer runs again, the isDuplicate flag keeps the item from being added a second
    // time. A new JMenuItem is still created on each run.
    pluginWorkspaceAccess.addMenuBarCustomizer((mainMenuBar) -> {
        
        JMenu toolsMenu = getToolsMenu(mainMenuBar, pluginWorkspaceAccess);
  
        JMenu generateDocumentationMenu = getGenerateDocumentationMenu(toolsMenu, pluginWorkspaceAccess);
        
        JMenuItem selectionItem = new JMenuItem("OpenAPI Documentation...");
        
        selectionItem.addActionListener(showDialogAction);
               
        // Nothing is added when either the Tools menu or its Generate documentation submenu is
        // missing.
        if (generateDocumentationMenu != null) {
          if( !isDuplicate ) {
            // This inserts before the last entry of the submenu. With 3 entries the index is 2, so
            // the item lands second to last. With an empty submenu the index is -1, which Swing
            // treats as "append at the end".
            generateDocumentationMenu.add(selectionItem, generateDocumentationMenu.getMenuComponentCount() - 1);
            isDuplicate = true;
          }
        }
    });
  }

/**
 * Extracts the Tools menu from the main application menu bar.
 * <p>
 * This method iterates through all the menus in the main menu bar,
 * compares the action IDs of each menu to check if it matches the "Tools" menu,
 * and returns the corresponding JMenu.
 * </p>
 *
 * @param mainMenuBar The main menu bar of the application.
 * @param pluginWorkspaceAccess The access point for the workspace plugin.
 * @return The Tools JMenu if found, otherwise null.
 */
private JMenu getToolsMenu(JMenuBar mainMenuBar,
    final StandalonePluginWorkspace pluginWorkspaceAccess) {
  // Returns null when no top-level menu carries the Tools ID. The caller then skips adding the
  // item.
  JMenu toolsMenu = null;
  int mainMenuSize = mainMenuBar.getMenuCount();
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
 * Extracts the Generate documentation menu from the Tools menu.
 * <p>
 * This method iterates through all the items in the Tools menu,
 * compares the action IDs of each item to check if it matches the "Generate documentation" submenu,
 * and returns the corresponding JMenu.
 * </p>
 *
 * @param toolsMenu The Tools JMenu.
 * @param pluginWorkspaceAccess The access point for the workspace plugin.
 * @return The Generate documentation JMenu if found, otherwise null.
 */
private JMenu getGenerateDocumentationMenu(JMenu toolsMenu,
    final StandalonePluginWorkspace pluginWorkspaceAccess) {
  JMenu generateDocumentationMenu = null;
  if (toolsMenu != null) {
    for (int i = 0; i < toolsMenu.getItemCount(); i++) {
      String subMenuId = pluginWorkspaceAccess.getActionsProvider()
          .getActionID(toolsMenu.getItem(i));
      // Only the first item with a matching ID is used.
      if (GENERATE_DOCUMENATION_ID.equals(subMenuId)) {
        // The item with this ID must be a JMenu. Any other item type makes this cast throw
        // ClassCastException.
        generateDocumentationMenu = (JMenu) toolsMenu.getItem(i);
        break;
      }
    }
  }
  return generateDocumentationMenu;
}



/**
 * Creates an Action for opening the documentation dialog.
 * <p>
 * This method creates an Action that triggers the opening of the 
 * OpenAPI documentation dialog when performed.
 * </p>
 *
 * @param pluginWorkspaceAccess The access point for the workspace plugin.
 * @return The AbstractAction for opening the documentation dialog.
 */
private AbstractAction createDocumentationDialog(final StandalonePluginWorkspace pluginWorkspaceAccess) {
  
  // Every invocation goes through the singleton, so repeated clicks reuse one dialog.
  return new AbstractAction() {
    
    @Override
    public void actionPerformed(final ActionEvent actionevent) {
      
      // Open the OpenAPI documentation dialog
      OpenApiDialog.getInstance().openDialog();
    }
  };
}
  
  @Override
  public boolean applicationClosing() {
    // Always true, so this plugin never blocks the application from closing.
    return true;
  }

}
