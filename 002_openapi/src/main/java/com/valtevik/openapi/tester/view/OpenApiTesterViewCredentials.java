package com.valtevik.openapi.tester.view;

import com.valtevik.openapi.tester.data.OpenApiAuthorizationApiKey;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBasic;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBearer;
import com.valtevik.openapi.tester.translator.Tags;
import com.valtevik.openapi.tester.translator.Translator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Open API Tester view. Authentication.
 *
 */
public class OpenApiTesterViewCredentials {

  /**
   * Constructor.
   */
  private OpenApiTesterViewCredentials() {
    // Nothing
  }

  /**
   * Add listener for authentication panel.
   * 
   * @param authenticationPanel Authentication panel.
   * @param view Open API Tester view.
   */
  public static void addListenerAuthenticationPanel(JPanel authenticationPanel, OpenApiTesterView view) {
    // Listens for mouse events over authenticationPanel.
    authenticationPanel.addMouseListener(new MouseAdapter() {

      // Only a single right click opens the menu. Both menu items and their listeners are built
      // anew on each click, so listeners never pile up on a reused item. The menu opens at the
      // click point, in the panel's coordinates. The menu is shown even when there is no options
      // storage; each delete action checks for storage itself when chosen. The event is always
      // passed on to the superclass, whether or not the menu opened.
      @Override
      public void mouseClicked(MouseEvent e) {
        // If the right mouse button was clicked once.
        if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) {
          // Create a popup menu.
          JPopupMenu popupMenu = new JPopupMenu();
          // Menu item labeled "Delete credentials"
          JMenuItem deleteItem = new JMenuItem(Translator.getInstance().getTranslation(Tags.DELETE_CREDENTIALS));
          // Add listener.
          addDeleteItemListener(deleteItem, view);
          // Add menu item to the popup menu.
          popupMenu.add(deleteItem);

          // Menu item labeled "Delete all credentials"
          JMenuItem deleteItems = new JMenuItem(Translator.getInstance().getTranslation(Tags.DELETE_ALL_CREDENTIALS));
          // Add listener.
          addDeleteAllItemsListener(deleteItems, view);
          // Add menu item to the popup menu.
          popupMenu.add(deleteItems);
          // Show popupmenu.
          popupMenu.show(authenticationPanel, e.getX(), e.getY());
        }
        // Continue processing mouse events.
        super.mouseClicked(e);
      }
    });
  }

  /**
   * Add listener for delete all items.
   * 
   * @param deleteItem Delete item.
   * @param view       Open API Tester view.
   */
  public static void addDeleteAllItemsListener(JMenuItem deleteItem, OpenApiTesterView view) {
    // Add action listener for delete credentials menu item
    deleteItem.addActionListener(e2 -> {
      // If OptionsStorage is not null.
      if (view.getOptionsStorage() != null) {
        // Always the first element, because each one is removed from the array.
        int i = 0;
        // The index stays 0 because each pass removes the head of the list, and the size is read
        // again on every pass. The loop therefore ends exactly when the list is empty. Every entry
        // is cleared from storage, with no filtering. With an empty list the loop does nothing,
        // but the reset below still runs and saves an empty "authentication" array.
        while (i < view.getAuthenticationArrayList().size()) {
          // Delete the credential from storage.
          view.getOptionsStorage().setOption(view.getAuthenticationArrayList().get(i), null);
          // Delete the credential from array.
          view.getAuthenticationArrayList().remove(i);
        }
        // Reset authentication array.
        resetAuthenticationArray(view);
      }
    });
  }

  /**
   * Add listener for delete item.
   * 
   * @param deleteItem Delete item.
   * @param view       Open API Tester view.
   */
  public static void addDeleteItemListener(JMenuItem deleteItem, OpenApiTesterView view) {
    // Add action listener for delete credentials menu item
    deleteItem.addActionListener(e2 -> {
      // If OptionsStorage is not null.
      if (view.getOptionsStorage() != null) {
        // The prefix of the current credentials: server and authentication name.
        String prefixString = view.getSelectedServer()
            .concat(":" + view.getSecurityComboBox().getSelectedItem().toString());
        // Index in the authentication array.
        int i = 0;
        // While it is less than the size of the authentication array.
        while (i < view.getAuthenticationArrayList().size()) {
          // If the element found matches the prefix string.
          if (!view.getAuthenticationArrayList().get(i).equals("false")
              && (view.getAuthenticationArrayList().get(i) + ":").startsWith(prefixString + ":")) {
            // The element found is deleted from storage.
            view.getOptionsStorage().setOption(view.getAuthenticationArrayList().get(i), null);
            // Delete element from authentication array.
            view.getAuthenticationArrayList().remove(i);
          } else {
            // The index advances only when nothing was removed. A removal shifts the next entry
            // down into index i, so advancing after a removal would skip that entry. Matching uses
            // the prefix "server:scheme" up to a separator. For example, with server S and scheme
            // key, "S:key" and "S:key:token" match and are removed, while "T:key:token" and
            // "S:keyB:token" stay. Entries equal to "false" are always kept.
            i++;
          }
        }
        // Reset authentication array.
        resetAuthenticationArray(view);
      }
    });
  }

  /**
   * Reset authentication array.
   * 
   * @param view Open API Tester view.
   */
  public static void resetAuthenticationArray(OpenApiTesterView view) {
    // A String vector is created.
    String[] array = new String[view.getAuthenticationArrayList().size()];
    // The arrayList's items are put in the vector.
    array = view.getAuthenticationArrayList().toArray(array);
    // The vector is saved in storage.
    view.getOptionsStorage().setStringArrayOption("authentication", array);
    // The fields of the selected authentication are rebuilt from storage, also when it is the
    // first item, so deleted credentials are no longer shown.
    view.makeSecurityPanel();
    // Responsde area is cleared.
    view.getResponseTextArea().setText("");
    // Status field is cleared.
    view.getStatusField().setText("");
  }

  /**
   * Save authentication data of bearer header.
   * 
   * @param view Open API Tester view.
   * @param authorizationBearer Authorization http bearer.
   */
  public static void saveAuthenticationDataOfBearerHeader(OpenApiTesterView view,
      OpenApiAuthorizationHttpBearer authorizationBearer) {
    // If OptionsStorage is not null.
    if (view.getOptionsStorage() != null) {
      // The name of the credential consists of the name of the server where it was saved followed
      // by the name of the authentication and the element name joined by a specific character.
      String nameString = view.getServersListBox().getSelectedItem().toString()
          .concat(":" + view.getAuthenticationName())
          .concat(":token");
      // The credential is saved.
      view.getOptionsStorage().setOption(nameString, authorizationBearer.getToken());
      // The credential name is saved to the authentication array for search purposes.
      view.getAuthenticationArrayList().add(nameString);
      // A String vector is created.
      String[] array = new String[view.getAuthenticationArrayList().size()];
      // The arrayList's items are put in the vector.
      array = view.getAuthenticationArrayList().toArray(array);
      // The vector is saved in storage.
      view.getOptionsStorage().setStringArrayOption("authentication", array);
    }
  }

  /**
   * Save authentication data of basic header.
   * 
   * @param view Open API Tester view.
   * @param authorizationBasic Authorization http basic.
   */
  public static void saveAuthenticationDataOfBasicHeader(OpenApiTesterView view,
      OpenApiAuthorizationHttpBasic authorizationBasic) {
    // If OptionsStorage is not null.
    if (view.getOptionsStorage() != null) {
      // The name of the credential consists of the name of the server where it was saved followed
      // by the name of the authentication and the element name joined by a specific character.
      String nameString = view.getServersListBox().getSelectedItem().toString()
          .concat(":" + view.getAuthenticationName())
          .concat(":username");
      // The credential is saved.
      view.getOptionsStorage().setOption(nameString, authorizationBasic.getUsername());
      // The credential name is saved to the authentication array for search purposes.
      view.getAuthenticationArrayList().add(nameString);
      // The name of the credential consists of the name of the server where it was saved followed
      // by the name of the authentication and the element name joined by a specific character.
      nameString = view.getServersListBox().getSelectedItem().toString()
          .concat(":" + view.getAuthenticationName())
          .concat(":password");
      // The credential is saved.
      view.getOptionsStorage().setOption(nameString, authorizationBasic.getPassword());
      // The credential name is saved to the authentication array for search purposes.
      view.getAuthenticationArrayList().add(nameString);
      // A String vector is created.
      String[] array = new String[view.getAuthenticationArrayList().size()];
      // The arrayList's items are put in the vector.
      array = view.getAuthenticationArrayList().toArray(array);
      // The vector is saved in storage.
      view.getOptionsStorage().setStringArrayOption("authentication", array);
    }
  }

  /**
   * Save credentials.
   * 
   * @param view Open API Tester view.
   * @param apiKey Authorization api key.
   * @param nameString Name of the credential.
   */
  public static void saveCredentials(OpenApiTesterView view, OpenApiAuthorizationApiKey apiKey, String nameString) {
    // If OptionsStorage is not null.
    if (view.getOptionsStorage() != null) {
      // The credential is saved.
      view.getOptionsStorage().setOption(nameString, apiKey.getValue());
      // The credential name is saved to the authentication array for search purposes.
      view.getAuthenticationArrayList().add(nameString);
      // A String vector is created.
      String[] array = new String[view.getAuthenticationArrayList().size()];
      // The arrayList's items are put in the vector.
      array = view.getAuthenticationArrayList().toArray(array);
      // The vector is saved in storage.
      view.getOptionsStorage().setStringArrayOption("authentication", array);
    }
  }
}
