package com.valtevik.openapi.tester.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Open API Tester view. Listeners.
 *
 */
public class OpenApiTesterViewListeners {

  /**
   * Constructor.
   */
  private OpenApiTesterViewListeners() {
    // Nothing.
  }

  /**
   * Add action listeners to operations list.
   * 
   * @param view Open API Tester view.
   */
  public static void addsListenersOperations(OpenApiTesterView view) {
    // Set an Item listener for Operations combo box.
    view.getOperationsListBox().addItemListener(e -> {
      // If an item is selected.
      if (e.getStateChange() == ItemEvent.SELECTED && !OpenApiTesterViewUtil.isSkipSelection()) {
         // Set server.
        int serverLevel = OpenApiTesterViewUtil.setServers(view);
        // Creates Variables tab or delete it.
        OpenApiTesterViewUtil.createVariablesTabOrDeleteIt(view, serverLevel);
        // Parameters tab is the first in order.
        view.getTabbedPanel().setSelectedIndex(0);
        // Enable or disable Body tab (if not applicable).
        OpenApiTesterViewUtil.enableOrDisableBodyTab(view);
        // Set Parameters attribute.
        OpenApiTesterViewUtil.setParametersAttribute(view);
        // Set parameters for the selected operation.
        OpenApiTesterViewUtil.setParameters(view);
        // Set security panel.
        OpenApiTesterViewUtil.operationSecurity(view);
        // Set body combo box.
        OpenApiTesterViewUtil.setBodyComboBox(view);
        // Clear response text area.
        view.getResponseTextArea().setText("");
        // Clear status field.
        view.getStatusField().setText("");
        // Set body content.
        OpenApiTesterViewUtil.setBodyContent(view);
      }
    });
  }

  /**
   * Add action listeners to paths list.
   * 
   * @param view Open API Tester view.
   */
  public static void addsListenerForPaths(OpenApiTesterView view) {
    // Set an Item listener for Paths combo box.
    view.getPathsListBox().addItemListener(e -> {
      // If an item is selected.
      if (e.getStateChange() == ItemEvent.SELECTED && !OpenApiTesterViewUtil.isSkipSelection()) {
        // Set servers.
        OpenApiTesterViewUtil.setServers(view);
        // Set operations for the selected path.
        OpenApiTesterViewUtil.setOperationsBox(view);
        // Set server.
        int serverLevel = OpenApiTesterViewUtil.setServers(view);
        // Creates Variables tab or delete it.
        OpenApiTesterViewUtil.createVariablesTabOrDeleteIt(view, serverLevel);
        // Parameters tab is the first in order.
        view.getTabbedPanel().setSelectedIndex(0);
        // Set parameters attribute.
        OpenApiTesterViewUtil.setParametersAttribute(view);
        // Set parameters for the selected operation.
        OpenApiTesterViewUtil.setParameters(view);
        // Set security panel.
        OpenApiTesterViewUtil.operationSecurity(view);
        // Enable or disable Body tab (if not applicable).
        OpenApiTesterViewUtil.enableOrDisableBodyTab(view);
        // Set body combo box.
        OpenApiTesterViewUtil.setBodyComboBox(view);
        // Set body content.
        OpenApiTesterViewUtil.setBodyContent(view);
        // Clear response text area.
        view.getResponseTextArea().setText("");
        // Clear status field.
        view.getStatusField().setText("");
      }
    });
  }

  /**
   * Add action listeners to servers list.
   * 
   * @param view Open API Tester view.
   */
  public static void addsListenersForServer(OpenApiTesterView view) {
    // Set an Item listener for server's combo box.
    view.getServersListBox().addItemListener(e -> {
      // If an item is selected.
      if (e.getStateChange() == ItemEvent.SELECTED && !OpenApiTesterViewUtil.isSkipSelection()) {
        // Creates Variables tab or delete it.
        OpenApiTesterViewUtil.createVariablesTabOrDeleteIt(view, 1);
        // Parameters tab is the first in order.
        view.getTabbedPanel().setSelectedIndex(0);
      }
    });
  }

  /**
   * Add listener for "Open in editor" check box.
   * 
   * @param view Open API Tester view.
   */
  public static void addListenerCheckBox(OpenApiTesterView view) {
    // This listener runs on both selection and deselection. Any event from the check box first
    // hides the response panel. A deselection then shows it again in the next block, so the net
    // result is hidden when checked and visible when unchecked. Keep the hide step before the
    // deselect step. The saved "openInEditor" option is "true" or "false", following the new
    // state.
    view.getOpenInEditorCheckbox().addItemListener(e -> {
      // If the event comes from the check box, hide the response panel.
      if (e.getItemSelectable().equals(view.getOpenInEditorCheckbox())) {
        view.getResponsePanel().setVisible(false);
        view.revalidate();
      }
      // If the check box was deselected.
      if (e.getStateChange() == ItemEvent.DESELECTED) {
        // Clear response text area.
        view.getResponseTextArea().setText("");
        // Clear status field.
        view.getStatusField().setText("");
        // Show response panel.
        view.getResponsePanel().setVisible(true);
        // Revalidate so the layout makes room again for the panel that was shown.
        view.revalidate();
      }
      // If OptionsStorage is not null.
      if (view.getOptionsStorage() != null) {
        // The check box state is saved in storage.
        view.getOptionsStorage().setOption("openInEditor", String.valueOf(e.getStateChange() == ItemEvent.SELECTED));
      }
    });

  }

  /**
   * Add action listeners to "Send" button.
   * 
   * @param view Open API Tester view.
   */
  public static void addListenerSendButton(OpenApiTesterView view) {
    // The button is disabled first, and this listener never enables it again. The request data
    // must be set from the GUI before sendRequest reads it through getData. The value sendRequest
    // returns is kept as the view's executor.
    view.getSendButton().addActionListener(e -> {
      // Deactivate the button.
      view.getSendButton().setEnabled(false);
      // Clear response text area.
      view.getResponseTextArea().setText("");
      // Clear status field.
      view.getStatusField().setText("");
      // Set data.
      view.setRequestData();
      // Send request.
      view.setExecutor(OpenApiTesterViewUtil.sendRequest(view, true, view.getData(), null));
    });
  }

  /**
   * Add action listeners to "Reload" button.
   * 
   * @param view Open API Tester view.
   * @param reloadButton Reload button.
   */
  public static void addActionListenerReloadButton(OpenApiTesterView view, JButton reloadButton) {
    // The reload is queued with invokeLater, so it runs on the event thread only after this action
    // event has finished.
    reloadButton.addActionListener(e -> SwingUtilities.invokeLater(() -> OpenApiTesterViewUtil.load(view, true)));
  }

  /**
   * Add action listeners to "Clear" button.
   * 
   * @param view Open API Tester view.
   * @param clearButton Clear button.
   */
  public static void addActionListenerClearButton(OpenApiTesterView view, JButton clearButton) {
    // Clearing runs at once, inside the action event.
    clearButton.addActionListener(e -> OpenApiTesterViewUtil.clearAll(view));
  }

  /**
   * Add focus listeners to text field.
   * 
   * @param parameterTextField The text field.
   * @param i          The parameter number.
   * @param view       Open API Tester view.
   */
  public static void addFocusListenerTextField(JTextField parameterTextField, int i, OpenApiTesterView view) {
    // Add FocusListener. FocusListener is an interface. We create an anonymous
    // class that implements it.
    parameterTextField.addFocusListener(new FocusListener() {

      // A field counts as showing a placeholder only when its foreground is the inactive color.
      // Entering the field then wipes that text and switches to the normal color.
      @Override
      public void focusGained(FocusEvent e) {
        // If the text belongs to placeholder.
        if (parameterTextField.getForeground().equals(view.getInactiveColorText())) {
          // Make text field empty.
          parameterTextField.setText("");
          // Change text color.
          parameterTextField.setForeground(view.getColorText());
        }
      }

      // Only a truly empty field gets parameter i's description back as a placeholder. Text made
      // only of spaces is kept. The caret goes to 0 so the start of a long description stays
      // visible.
      @Override
      public void focusLost(FocusEvent e) {
        // If the field is empty.
        if (parameterTextField.getText().isEmpty()) {
          // Add text from a parameter as description.
          OpenApiTesterViewUtil.addDescription(i, parameterTextField, view.getParameters());
          // Scroll back to leftmost character.
          parameterTextField.setCaretPosition(0);
          // The text will now belong to placeholder.
          parameterTextField.setForeground(view.getInactiveColorText());
        }
      }
    });
  }

  /**
   * Add focus listeners to text field from Server variables tab.
   * 
   * @param variableTextField Text field from Server variables tab.
   * @param view       Open API Tester view.
   * @param defaultValue   Default value.
   */
  public static void addFocusListenerServerVariables(JTextField variableTextField, OpenApiTesterView view, String defaultValue) {
    // Add FocusListener.
    variableTextField.addFocusListener(new FocusListener() {

      // Same rule as for parameters: the inactive color marks the placeholder.
      @Override
      public void focusGained(FocusEvent e) {
        // If the text belongs to placeholder.
        if (variableTextField.getForeground().equals(view.getInactiveColorText())) {
          // Make text field empty.
          variableTextField.setText("");
          // Change text color.
          variableTextField.setForeground(view.getColorText());
        }
      }

      // An emptied field gets the default value back in the inactive color. The default therefore
      // acts as a placeholder and is wiped on the next focus gain.
      @Override
      public void focusLost(FocusEvent e) {
        // If the field is empty.
        if (variableTextField.getText().isEmpty()) {
          // Default text is added.
          variableTextField.setText(defaultValue);
          // Scroll back to leftmost character.
          variableTextField.setCaretPosition(0);
          // Change text color.
          variableTextField.setForeground(view.getInactiveColorText());
        }
      }
    });
  }

  /**
   * Add action listeners to body combo box.
   * 
   * @param view Open API Tester view.
   */
  public static void addActionListenerBodyComboBox(OpenApiTesterView view) {
    // ItemListener for body combo box.
    view.getBodyComboBox().addItemListener(e -> {
      // When an item is selected.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        // The body is set.
        OpenApiTesterViewUtil.makeBody(view);
      }
    });
  }

  /**
   * Add action listeners to security combo box.
   * 
   * @param view Open API Tester view.
   */
  public static void addActionListenerSecurityComboBox(OpenApiTesterView view) {
    // ItemListener for Security combo box.
    view.getSecurityComboBox().addItemListener(e -> {
      // When an item is selected.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        // The security panel is updated.
        view.makeSecurityPanel();
        // Clear response text area.
        view.getResponseTextArea().setText("");
        // Clear status field.
        view.getStatusField().setText("");
      }
    });
  }

  /**
   * Add action listeners to test button.
   * 
   * @param view Open API Tester view.
   */
  public static void addListenerTestButton(OpenApiTesterView view) {
    // Take the request data from the GUI first, so the test works on the current values.
    view.getTestButton().addActionListener(e -> {
      // The GUI is saved in data.
      view.setRequestData();
      // Create processing to test the response.
      OpenApiTesterViewUtil.createTest(view);
    });
  }

}
