package com.valtevik.openapi.tester.view;

import com.valtevik.openapi.tester.data.OpenApiAuthorizationApiKey;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBasic;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBearer;
import com.valtevik.openapi.tester.data.OpenApiBody;
import com.valtevik.openapi.tester.data.OpenApiData;
import com.valtevik.openapi.tester.data.OpenApiServer;
import com.valtevik.openapi.tester.data.OpenApiServerVariable;
import com.valtevik.openapi.tester.plugin.OpenApiIcons;
import com.valtevik.openapi.tester.request.OpenApiParameter;
import com.valtevik.openapi.tester.translator.Translator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.options.WSOptionsStorage;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.exml.workspace.api.standalone.ui.OxygenUIComponentsFactory;
import ro.dalvetec.exml.workspace.api.standalone.ui.ToolbarButton;
import ro.dalvetec.ui.application.HelpPageProvider;

/**
 * Implementation of the OpenAPI plugin's view, which interacts with the API.
 * 
 */
@SuppressWarnings("serial")
public class OpenApiTesterView extends JPanel implements HelpPageProvider {

  /**
   * Send button.
   */
  private JButton sendButton;

  /**
   * Panel for parameters, authorization and request body.
   */
  private JTabbedPane tabbedPanel;

  /**
   * Panel where the server variables will be displayed.
   */
  private JPanel variablesPanel;

  /**
   * Panel where the request's parameters will be displayed.
   */
  private JPanel parametersPanel;

  /**
   * The response panel which contains the text area where the response is displayed.
   */
  private JScrollPane responsePanel;

  /**
   * The authentication panel.
   */
  private JPanel authenticationPanel;

  /**
   * The security panel where the request's authorizations will be displayed.
   */
  private JPanel securityPanel;

  /**
   * Body panel.
   */
  private JPanel bodyPanel;

  /**
   * Text area where the request body will be displayed.
   */
  private JTextArea requestBodyArea;

  /**
   * Text area where the response will be displayed.
   */
  private JTextArea responseTextArea;

  /**
   * The checkbox for opening the .json response file in the editor.
   */
  private JCheckBox openInEditor;

  /**
   * Text field containing the url of the selected file.
   */
  private JTextField urlField;

  /**
   * ComboBox with the servers specified in the .json file.
   */
  private JComboBox<String> serversListBox;

  /**
   * ComboBox with the paths specified in the .json file.
   */
  private JComboBox<String> pathsListBox;

  /**
   * ComboBox with the operations available on the selected path.
   */
  private JComboBox<String> operationsListBox;

  /**
   * ComboBox with the security specified in the .json file.
   */
  private JComboBox<String> securityComboBox;

  /**
   * ComboBox with the body specified in the .json file.
   */
  private JComboBox<String> bodyComboBox;

  /**
   * Label containing the status of the sent request.
   */
  private JLabel statusField;

  /**
   * The map between request parameter and input value.
   */
  private Map<OpenApiParameter, JComponent> parametersMap;

  /**
   * A map of API keys and their associated text fields.
   * 
   * This map stores API keys as pairs of key-value (key name and location) and associates each key
   * with a corresponding JTextField for user interaction.
   */
  private Map<SimpleEntry<String, String>, JTextField> apiKeysMap;

  /**
   * A map of HTTP authentication schemes and their associated text fields.
   * 
   * This map stores HTTP authentication schemes (basic or bearer) as keys and associates each
   * scheme with pairs of JTextFields for user input (e.g., username and password for basic
   * authentication or just the token for bearer authentication).
   */
  private Map<String, SimpleEntry<JTextField, JTextField>> httpMap;

  /**
   * The parameters of the chosen operation.
   */
  private OpenApiParameter[] parameters;

  /**
   * JSONObject that contains the OpenAPI.
   */
  private JSONObject loadedOpenApi;

  /**
   * Text color.
   */
  private Color textColor = UIManager.getColor("TextField.foreground");

  /**
   * Color for hints and temporary text.
   */
  private Color inactiveTextColor = UIManager.getColor("TextField.inactiveForeground");

  /**
   * The name of the selected authorization that will be displayed.
   */
  private String authenticationName;
  /**
   * The list of authorization configurations stored in user preferences. Each item in the list is a
   * string combining authentication name, token, username, and password.
   */
  private List<String> authenticationArrayList = new ArrayList<String>();

  /**
   * Signleton instance
   */
  private static OpenApiTesterView instance;

  /**
   * Boolean value represented by "true" String.
   */
  public static final String TRUE_STRING = "true";

  /**
   * Boolean value represented by "false" String.
   */
  public static final String FALSE_STRING = "false";

  /**
   * Number of columns used for defining the width of input fields.
   */
  public static final int NUMBER_OF_COLUMNS = 15;

  /**
   * The OpenAPI server variables of the chosen operation.
   */
  private JSONObject variables;

  /**
   * The URL of the selected file
   */
  private URL selectedUrl = null;

  /* Has all the data needed for an API request */
  private OpenApiData data;

  /**
   * Test button.
   */
  private JButton testButton;

  /**
   * Oxygen plugin workspace.
   */
  private static StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace) PluginWorkspaceProvider
      .getPluginWorkspace();

  /**
   * Storage for certain user preferences/settings
   */
  private WSOptionsStorage optionsStorage;

  private Thread executor;

  /**
   * Retrieves the singleton instance of the OpenApiTesterView.
   * 
   * @return The singleton instance of OpenApiTesterView.
   */
  public static OpenApiTesterView getInstance() {
    // The instance is created on the first call. Constructing the view directly with new does not
    // set this field.
    if (instance == null) {
      instance = new OpenApiTesterView();
    }
    return instance;
  }

  /**
   * Constructor for OpenApiTesterView.
   * 
   * Initializes the OpenAPITesterView panel with a GridBagLayout and sets up the main components.
   * If Oxygen plugin workspace is available, it retrieves and loads the options storage.
   */
  public OpenApiTesterView() {
    super();

    // Set the layout for this component.
    this.setLayout(new GridBagLayout());

    // If Oxygen plugin workspace is available, retrieve options storage.
    if (pluginWS != null) {
      optionsStorage = pluginWS.getOptionsStorage();

      // Load authentication information from options storage to authenticationArrayList
      authenticationArrayList = new ArrayList<>(
          Arrays.asList(optionsStorage.getStringArrayOption("authentication", new String[0])));
    }

    // Create the main panel with various components. The options storage is read first, so the
    // saved state of the "Open response in editor" checkbox is restored.
    createMainPanel();
  }

  /**
   * Creates and configures the panel that includes the components for selecting a file and
   * including it in the OpenAPI Tester View.
   * 
   * This method generates a JPanel with a GridBagLayout and adds components such as labels, text
   * fields, and buttons. The panel resides in the OpenAPI Tester View and is used for selecting a
   * file, refreshing its contents, and clearing specific data.
   *
   * @return The configured file inclusion panel.
   */
  private JPanel createPanelForSelectedFile() {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    // Configure the label for the included file.
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.gridx = 0;
    constraints.insets = new Insets(0, 1, 0, 5);
    JLabel urlLabel = new JLabel("URL:");
    panel.add(urlLabel, constraints);

    // Configure the field for the included file.
    constraints.gridx++;
    constraints.insets = new Insets(0, 0, 0, 0);
    // The URL field is the only weighted column, so it takes all extra width while the buttons
    // keep their size.
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    urlField = new JTextField();
    panel.add(urlField, constraints);

    // Configure the "Browse" button for selecting the file.
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 2, 0, 3);
    constraints.gridx++;
    constraints.weightx = 0;
    JButton browseButton = new ToolbarButton(null, false);
    browseButton.setIcon(OpenApiIcons.getIcon("/images/ChooseFolder16.png"));
    browseButton.setToolTipText(Translator.getInstance().getTranslation("Browse_tooltip"));
    panel.add(browseButton, constraints);
    addActionListenerBrowseButton(browseButton);

    // Configure the "Refresh" button to reload the URL's contents.
    constraints.insets = new Insets(0, 0, 0, 3);
    constraints.gridx++;
    JButton reloadButton = new ToolbarButton(null, false);
    reloadButton.setIcon(OpenApiIcons.getIcon("/images/Refresh16.png"));
    reloadButton.setToolTipText(Translator.getInstance().getTranslation("Reload_tooltip"));
    panel.add(reloadButton, constraints);
    OpenApiTesterViewListeners.addActionListenerReloadButton(this, reloadButton);

    // Configure the "Clear" button for clearing certain data.
    constraints.gridx++;
    JButton clearButton = new ToolbarButton(null, false);
    clearButton.setIcon(OpenApiIcons.getIcon("/images/DeleteArea16.png"));
    clearButton.setToolTipText(Translator.getInstance().getTranslation("Clear_request_tooltip"));
    panel.add(clearButton, constraints);
    OpenApiTesterViewListeners.addActionListenerClearButton(this, clearButton);

    // Return the configured file inclusion panel.
    return panel;
  }

  /**
   * Creates a JPanel that contains labeled combo boxes for selecting servers, paths, and operations
   * in the OpenApiTesterView.
   * 
   * @return A configured JPanel with labeled combo boxes.
   */
  public JPanel createComboBoxesPanel() {
    // Create the main panel with a GridBagLayout
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    // Create and configure the label for the "Server" combo box
    JLabel serversLabel = new JLabel(Translator.getInstance().getTranslation("Server_label"));
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.insets = new Insets(3, 3, 0, 8);
    constraints.anchor = GridBagConstraints.WEST;
    panel.add(serversLabel, constraints);

    // Create the "Server" combo box and add it to the panel
    serversListBox = new JComboBox<String>();
    constraints.insets = new Insets(3, 0, 0, 3);
    constraints.gridx++;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(serversListBox, constraints);

    // Create and configure the label for the "Path" combo box
    JLabel pathsLabel = new JLabel(Translator.getInstance().getTranslation("Path_label"));
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(3, 3, 0, 8);
    panel.add(pathsLabel, constraints);

    // Create the "Path" combo box and add it to the panel
    pathsListBox = new JComboBox<String>();
    constraints.insets = new Insets(3, 0, 0, 3);
    constraints.gridx++;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(pathsListBox, constraints);

    // Create and configure the label for the "Operation" combo box
    JLabel operationsLabel = new JLabel(
        Translator.getInstance().getTranslation("Operation_label"));
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(3, 3, 3, 8);
    panel.add(operationsLabel, constraints);

    // Create the "Operation" combo box and add it to the panel
    operationsListBox = new JComboBox<String>();
    constraints.insets = new Insets(3, 0, 3, 3);
    constraints.gridx++;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(operationsListBox, constraints);

    // Set a titled border for the panel
    TitledBorder title = BorderFactory.createTitledBorder("OpenAPI");
    panel.setBorder(title);

    // Add listeners
    OpenApiTesterViewListeners.addsListenersForServer(this);
    OpenApiTesterViewListeners.addsListenerForPaths(this);
    OpenApiTesterViewListeners.addsListenersOperations(this);

    return panel;
  }

  /**
   * Creates and configures the tabbed panel for the OpenAPI Tester View.
   * 
   * This method creates a tabbed JPane, and adds panels for parameters, authentication and body
   * data as tabs. It configures the initial state of each tab and returns the configured tabbed
   * panel.
   *
   * @return The configured tabbed panel for OpenAPI.
   */
  private JTabbedPane createTabbedPanel() {
    // Create the tabbed pane for the OpenAPI.
    JTabbedPane panel = new JTabbedPane();

    // The variables panel is created here but placed in no tab by this method. setServerData reads
    // it only when the tab count is 4.
    variablesPanel = new JPanel(new GridBagLayout());
    // Create the panel for parameters and add a scroll pane for it.
    parametersPanel = new JPanel(new GridBagLayout());
    JScrollPane parametersTab = new JScrollPane(parametersPanel);
    parametersTab.setBorder(null);
    // Scrolls 16 pixels per unit step instead of the scroll bar's default of one.
    parametersTab.getVerticalScrollBar().setUnitIncrement(16);

    panel.addTab(Translator.getInstance().getTranslation("Parameters_tab"), parametersTab);

    // Create the panel for authentication data.
    authenticationPanel = new JPanel(new GridBagLayout());
    panel.addTab(Translator.getInstance().getTranslation("Authorization_tab"),
        authenticationPanel);

    // Create the panel for body data.
    bodyPanel = new JPanel(new GridBagLayout());
    panel.addTab(Translator.getInstance().getTranslation("Request_Body_tab"), bodyPanel);

    // Disable the body panel tab by default.
    panel.setEnabledAt(2, false);

    return panel;
  }

  /**
   * Creates and configures a panel containing the "Send" button, a checkbox for opening the
   * response in an editor, and a "Test" button.
   * 
   * @return The configured panel with buttons and checkbox.
   */
  private JPanel createSendButtonAndCheckBoxPanel() {
    // Create the main panel with GridBagLayout.
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    constraints.fill = GridBagConstraints.NONE; // Do not resize the component
    constraints.weightx = 0; // No extra horizontal space
    constraints.gridx = 0;
    constraints.anchor = GridBagConstraints.LINE_START;

    // Create and add the "Send" button to the panel.
    sendButton = new JButton(Translator.getInstance().getTranslation("Send"));
    sendButton.setFocusPainted(false);
    sendButton.setToolTipText(Translator.getInstance().getTranslation("Send_request_tooltip"));
    panel.add(sendButton, constraints);
    OpenApiTesterViewListeners.addListenerSendButton(this);

    // Create and add the "Open response in an editor" checkbox to the panel.
    constraints.gridx++;
    constraints.gridy = 0;
    // The checkbox column takes all extra width and is anchored at its end. This keeps the
    // checkbox right next to the Test button at the far right.
    constraints.weightx += 1;
    constraints.anchor = GridBagConstraints.LINE_END;
    openInEditor = new JCheckBox(Translator.getInstance().getTranslation("Open_response_in_editor"));
    openInEditor.setFocusPainted(false);

    if (optionsStorage != null) {
      openInEditor
          .setSelected(Boolean.valueOf(optionsStorage.getOption("openInEditor", FALSE_STRING)));
    }

    panel.add(openInEditor, constraints);
    OpenApiTesterViewListeners.addListenerCheckBox(this);

    // Create and add the "Test" button to the panel.
    constraints.gridx++;
    constraints.weightx = 0;
    testButton = new ToolbarButton(null, false);
    testButton.setIcon(OpenApiIcons.getIcon("/images/CreateTest16.png"));
    testButton.setToolTipText("Generate scenario test");
    testButton.setFocusPainted(false);
    panel.add(testButton, constraints);
    OpenApiTesterViewListeners.addListenerTestButton(this);

    return panel;
  }

  /**
   * Creates and configures the panel to display API responses in a text area within a scroll pane.
   * 
   * This method sets up a text area for response display and encloses it within a scroll pane to
   * facilitate response display within the OpenApiTesterView.
   *
   * @return The configured panel for displaying responses.
   */
  private JScrollPane createResponsePanel() {
    // Configure the text area for displaying responses.
    responseTextArea = OxygenUIComponentsFactory.createTextArea(null);
    responseTextArea.setEditable(false);

    // Enclose the text area within a scroll pane for response display.
    JScrollPane panel = new JScrollPane(responseTextArea);
    // The minimum size keeps the response area from collapsing completely when GridBagLayout runs
    // short of space.
    panel.setMinimumSize(new Dimension(100, 50));
    panel.setBorder(
        BorderFactory.createTitledBorder(Translator.getInstance().getTranslation("Response")));

    return panel;
  }

  /**
   * Creates and configures the status panel within the OpenAPI Tester View, displaying the HTTP
   * code received after sending a request or a message indicating no response. This panel resides
   * at the bottom of the OpenAPI Tester View.
   * 
   * @return The configured status panel.
   */
  private JPanel createStatusPanel() {
    // Create the status panel using a GridBagLayout.
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.EAST;

    // Add padding on both sides of the status field.
    constraints.insets = new Insets(0, 5, 0, 5);
    constraints.gridx = 0;
    statusField = new JLabel("");
    statusField.setForeground(inactiveTextColor);
    panel.add(statusField, constraints);

    constraints.gridx++;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // The glue takes the remaining width, so the status label stays at the left.
    panel.add(Box.createHorizontalGlue(), constraints);

    // Return the configured status panel.
    return panel;
  }

  /**
   * Creates and configures the main panel in the OpenAPI Tester View, arranging various components
   * including the file selection panel, combo boxes panel, tabbed panel, "Send" button panel,
   * response panel, and status panel. The main panel uses GridBagLayout to organize these
   * components within the OpenAPI Tester View.
   */
  public void createMainPanel() {
    // Create a GridBagConstraints object to manage component placement.
    GridBagConstraints constraints = new GridBagConstraints();

    // Initialize constraints for the "open" panel.
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.insets = new Insets(10, 10, 0, 10);
    constraints.gridy = 0;
    // Create and add the file includes panel to the main panel.
    JPanel openPanel = createPanelForSelectedFile();
    add(openPanel, constraints);

    // Create and add the combo boxes panel to the main panel.
    JPanel comboBoxesPanel = createComboBoxesPanel();
    constraints.insets = new Insets(10, 10, 0, 10);
    constraints.gridy++;
    add(comboBoxesPanel, constraints);

    // Create and add the tabbed panel to the main panel.
    tabbedPanel = createTabbedPanel();
    // The tabbed panel and the response panel both use weighty 0.5, so they split extra height
    // equally. The other rows keep their preferred height.
    constraints.weighty = 0.5;
    constraints.gridy++;
    constraints.insets = new Insets(10, 10, 0, 10);
    constraints.fill = GridBagConstraints.BOTH;
    add(tabbedPanel, constraints);

    // Create and add the "Send" button panel to the main panel.
    JPanel buttonsPanel = createSendButtonAndCheckBoxPanel();
    constraints.weighty = 0;
    constraints.gridy++;
    constraints.insets = new Insets(2, 10, 0, 10);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(buttonsPanel, constraints);

    // Create and add the response panel to the main panel.
    responsePanel = createResponsePanel();
    // A restored "Open response in editor" state hides the response panel, as checking it does.
    responsePanel.setVisible(!openInEditor.isSelected());
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 0.5;
    constraints.gridy++;
    constraints.insets = new Insets(15, 10, 0, 10);
    add(responsePanel, constraints);

    // Create and add the status panel to the main panel.
    JPanel statusPanel = createStatusPanel();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weighty = 0;
    constraints.gridy++;
    constraints.insets = new Insets(5, 10, 10, 10);
    add(statusPanel, constraints);
  }

  /**
   * Generates the body tab.
   * 
   * This method is responsible for populating the body tab with a combo box (bodyComboBox) for
   * selecting the type of content for the request body (e.g., application/json, application/xml)
   * and a text area for the request body.
   * 
   */
  protected void makeBodyTab() {
    // Clear all sub-components panel
    bodyPanel.removeAll();
    // revalidate after removeAll so the layout drops the old components before the new ones are
    // added.
    bodyPanel.revalidate();

    GridBagConstraints constraints = new GridBagConstraints();

    // Create a combo box panel
    JPanel comboBoxPanel = new JPanel(new GridBagLayout());
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    bodyPanel.add(comboBoxPanel, constraints);

    // Media type label
    JLabel mediaType = new JLabel(
        Translator.getInstance().getTranslation("Media_type") + ":");
    constraints.insets = new Insets(11, 5, 0, 4);
    comboBoxPanel.add(mediaType, constraints);

    // Body combo box
    bodyComboBox = new JComboBox<>();
    constraints.gridx = 1;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(11, 1, 0, 6);
    comboBoxPanel.add(bodyComboBox, constraints);

    // bodyComboBox is a new object on every rebuild, so its listener must be attached again here.
    OpenApiTesterViewListeners.addActionListenerBodyComboBox(this);

    JPanel bodyContentPanel = new JPanel(new GridBagLayout());
    // Create scrollable panel for content panel
    JScrollPane scrollablePanel = OxygenUIComponentsFactory.createScrollPane(bodyContentPanel, 20, 30);

    constraints.anchor = GridBagConstraints.PAGE_START;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(11, 5, 5, 6);
    bodyPanel.add(scrollablePanel, constraints);

    // Request body
    requestBodyArea = OxygenUIComponentsFactory.createTextArea("text/json");
    constraints.weighty = 0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    bodyContentPanel.add(requestBodyArea, constraints);

    // Added vertical glue to prevent components from being too spread out in the vertical direction
    constraints.weighty = 1.0;
    constraints.anchor = GridBagConstraints.PAGE_END;
    bodyContentPanel.add(Box.createVerticalGlue(), constraints);
  }

  /**
   * Generates the authentication tab.
   * 
   * This method is responsible for populating the authentication tab with a combo box
   * (securityComboBox) for selecting the authentication type and an empty security panel for
   * the authentication fields.
   * 
   */
  public void makeAuthenticationTab() {
    // Clear all sub-components panel
    authenticationPanel.removeAll();
    authenticationPanel.revalidate();

    GridBagConstraints constraints = new GridBagConstraints();

    // Create a combo box panel
    JPanel comboBoxPanel = new JPanel(new GridBagLayout());
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    authenticationPanel.add(comboBoxPanel, constraints);

    // Authentication type label
    JLabel authenticationType = new JLabel(
        Translator.getInstance().getTranslation("Authentication_type") + ":");
    constraints.insets = new Insets(11, 5, 0, 4);
    comboBoxPanel.add(authenticationType, constraints);

    // Security combo box
    securityComboBox = new JComboBox<>();
    constraints.gridx = 1;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(11, 1, 0, 6);
    comboBoxPanel.add(securityComboBox, constraints);

    // Add an action listener to update the security panel when the combo box selection changes
    OpenApiTesterViewListeners.addActionListenerSecurityComboBox(this);

    // Create big panel for security panel
    JPanel bigPanel = new JPanel(new GridBagLayout());
    JScrollPane scrollablePane = new JScrollPane(bigPanel);
    scrollablePane.getVerticalScrollBar().setUnitIncrement(16);
    scrollablePane.setBorder(BorderFactory.createEmptyBorder());
    constraints.anchor = GridBagConstraints.PAGE_START;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(11, 0, 0, 0);
    authenticationPanel.add(scrollablePane, constraints);

    // Create security panel
    securityPanel = new JPanel(new GridBagLayout());
    constraints.weighty = 0.0;
    constraints.insets = new Insets(0, 5, 0, 0);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    bigPanel.add(securityPanel, constraints);

    // The listener is registered on both the inner security panel and the outer panel that holds
    // it.
    OpenApiTesterViewCredentials.addListenerAuthenticationPanel(securityPanel, instance);

    OpenApiTesterViewCredentials.addListenerAuthenticationPanel(bigPanel, instance);
    constraints.gridy++;
    constraints.weighty = 1.0;
    constraints.anchor = GridBagConstraints.PAGE_END;
    // added vertical glue for spacing panel if necessary
    bigPanel.add(Box.createVerticalGlue(), constraints);
  }

  /**
   * Rebuilds the security panel of the Authentication tab.
   * 
   * This method clears the security panel and generates the fields for the selected security.
   * 
   */
  public void makeSecurityPanel() {
    // Clear all sub-components panel
    securityPanel.removeAll();
    // The fields are regenerated from the current security combo selection.
    securityPanel.revalidate();

    generateFields();
  }

  /**
   * Generates authentication fields based on the selected security options.
   * 
   * This method is responsible for creating authentication fields based on the selected security
   * options from the combobox. It supports three authentication types: API Key, basic
   * authentication, and bearer authentication. The generated fields are added to the associated
   * panels.
   * 
   */
  public void generateFields() {
    // Get the selected security from the combo box.
    String securityType = securityComboBox.getSelectedItem().toString();

    // Split the security type into an array of authentication names because can be multiple
    // authorizations.
    String[] types = securityType.split(" & ");

    // Initialize the HTTP map used to store authentication data.
    httpMap = new LinkedHashMap<>();

    // Initialize the map for storing API keys.
    apiKeysMap = new LinkedHashMap<>();

    // Initialize a variable for the vertical position in your GUI.
    int yPos = 0;

    // Get the components section of the loaded OpenAPI JSON data.
    JSONObject componentsObject = loadedOpenApi.optJSONObject("components");

    if (componentsObject != null) {
      // Get the security schemes section of the component's object.
      JSONObject securitySchemesObject = componentsObject.optJSONObject("securitySchemes");

      if (securitySchemesObject != null) {
        // Iterate through the selected security types.
        for (String schemeName : types) {
          // Get the JSON object for the current security scheme.
          JSONObject securityObject = securitySchemesObject.optJSONObject(schemeName);

          // Names missing from securitySchemes add no fields. authenticationName ends up holding
          // the last scheme that was found.
          if (securityObject != null) {
            authenticationName = schemeName;
            // Determine the type of authentication.
            String typeString = securityObject.optString("type");

            // Only apiKey and http schemes produce fields. Any other type adds nothing for that
            // name.
            switch (typeString) {
              case "apiKey":
                // Handle API Key authentication.
                yPos = apiKeyType(securityObject, schemeName, yPos);
                break;
              case "http":
                // Handle HTTP authentication.
                yPos = httpType(securityObject, schemeName, yPos);
                break;
              default:
                // Other authentication types are ignored.
            }
          }
        }
      }
    }
  }

  /**
   * Sets up the panel for entering API key information in the authentication panel.
   * 
   * @param securityObject The JSONObject containing security details.
   * @param schemeName The name of the authentication.
   * @param yPos The vertical position for placing components.
   * @return The updated vertical position for subsequent components.
   */
  public int apiKeyType(JSONObject securityObject, String schemeName, int yPos) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;

    // yPos 0 means nothing has been placed yet. Every later scheme gets a separator above it,
    // which takes one grid row.
    if (yPos != 0) {
      // Separator configuration
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(0, 0, 4, 6);
      constraints.gridy = yPos;
      JSeparator separator = new JSeparator();
      separator.setOrientation(JSeparator.HORIZONTAL);
      separator.setPreferredSize(new Dimension(5, 1));
      securityPanel.add(separator, constraints);
      yPos++;
    }

    // Name label
    JLabel nameLabel = new JLabel(schemeName + ":");
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.gridy = yPos;
    constraints.weightx = 0.0;
    constraints.insets = new Insets(7, 0, 11, 5);
    securityPanel.add(nameLabel, constraints);

    // Text field to type the API key information
    JTextField textField = new JTextField(NUMBER_OF_COLUMNS);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 1;
    constraints.weightx = 10.0;
    constraints.insets = new Insets(7, 0, 11, 6);
    securityPanel.add(textField, constraints);

    // Set text saved in optionsStorage for api key
    String nameString = getSelectedServer().concat(":").concat(schemeName);

    if (optionsStorage != null && !optionsStorage.getOption(nameString, FALSE_STRING).equals(FALSE_STRING)) {
      textField.setText(optionsStorage.getOption(nameString, FALSE_STRING));
    }

    yPos++;

    // The key is the scheme's "name" and its "in" location. SimpleEntry compares by value, so two
    // schemes with the same name and location share one entry, and the later text field replaces
    // the earlier one.
    SimpleEntry<String, String> keyEntry = new SimpleEntry<String, String>(
        securityObject.optString("name"), securityObject.optString("in"));

    apiKeysMap.put(keyEntry, textField);

    return yPos;
  }

  /**
   * Sets up the panel for configuring HTTP basic or bearer authentication in the authentication
   * panel.
   * 
   * @param securityObject The JSONObject containing security details.
   * @param schemeName The name of the authentication.
   * @param yPos The vertical position for placing components.
   * @return The updated vertical position for subsequent components.
   */
  public int httpType(JSONObject securityObject, String schemeName, int yPos) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;

    if (yPos != 0) {
      // Separator configuration
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(0, 0, 4, 6);
      constraints.gridy = yPos;
      JSeparator separator = new JSeparator();
      separator.setOrientation(JSeparator.HORIZONTAL);
      separator.setPreferredSize(new Dimension(5, 1));
      securityPanel.add(separator, constraints);
      yPos++;
    }

    // Name label
    JLabel securitySchemeNameLabel = new JLabel(schemeName);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.gridy = yPos;
    constraints.insets = new Insets(7, 0, 0, 5);
    securityPanel.add(securitySchemeNameLabel, constraints);
    yPos++;

    // the type of the http authorization is basic
    if (securityObject.optString("scheme") != null) {
      if (securityObject.optString("scheme").equals("basic")) {
        // Username label
        JLabel userNameLabel = new JLabel("Username:");
        constraints.weighty = 0.0;
        constraints.weightx = 0.0;
        constraints.gridy = yPos;
        securityPanel.add(userNameLabel, constraints);

        // Text field for username
        JTextField userNameField = new JTextField(NUMBER_OF_COLUMNS);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = yPos;
        constraints.weightx = 10.0;
        constraints.insets = new Insets(7, 0, 0, 6);
        securityPanel.add(userNameField, constraints);

        // Set text saved in optionsStorage for username
        String nameString = getSelectedServer().concat(":").concat(schemeName).concat(":username");

        if (optionsStorage != null
            && !optionsStorage.getOption(nameString, FALSE_STRING).equals(FALSE_STRING)) {
          userNameField.setText(optionsStorage.getOption(nameString, FALSE_STRING));
        }

        yPos++;

        // Password label
        JLabel passwordLabel = new JLabel("Password:");
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 0;
        constraints.gridy = yPos;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(7, 0, 11, 5);
        securityPanel.add(passwordLabel, constraints);

        // Password field
        JPasswordField passwordField = new JPasswordField();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.weightx = 10.0;
        constraints.insets = new Insets(7, 0, 11, 6);
        securityPanel.add(passwordField, constraints);

        // Set text saved in optionsStorage for password
        nameString = getSelectedServer().concat(":").concat(schemeName).concat(":password");

        if (optionsStorage != null
            && !optionsStorage.getOption(nameString, FALSE_STRING).equals(FALSE_STRING)) {

          passwordField.setText(optionsStorage.getOption(nameString, FALSE_STRING));
        }

        yPos++;

        SimpleEntry<JTextField, JTextField> valuEntry =
            new SimpleEntry<JTextField, JTextField>(userNameField, passwordField);

        // Keyed only by "basic", so a second basic scheme in the same selection replaces the first
        // in the map while both sets of fields stay on screen.
        httpMap.put("basic", valuEntry);
        // the type of the http authorization is bearer
      } else if (securityObject.optString("scheme").equals("bearer")) {
        // Token label
        JLabel nameLabel = new JLabel("Token:");
        constraints.insets = new Insets(7, 0, 11, 5);
        constraints.weighty = 0.0;
        constraints.weightx = 0.0;
        constraints.gridy = yPos;
        securityPanel.add(nameLabel, constraints);

        // Token field
        JTextField textField = new JTextField(NUMBER_OF_COLUMNS);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(7, 0, 11, 6);
        securityPanel.add(textField, constraints);

        // Set text saved in optionsStorage for token
        String nameString = getSelectedServer().concat(":").concat(schemeName).concat(":token");

        if (optionsStorage != null
            && !optionsStorage.getOption(nameString, FALSE_STRING).equals(FALSE_STRING)) {
          textField.setText(optionsStorage.getOption(nameString, FALSE_STRING));
        }

        yPos++;

        // Keyed only by "bearer", with the same replacement rule as basic. The second slot is null
        // because a bearer scheme has a single field.
        httpMap.put("bearer", new SimpleEntry<JTextField, JTextField>(textField, null));
      }
    }

    return yPos;
  }

  /**
   * Configures the behavior for the "Browse" button to open a file chooser dialog and set the
   * selected file's URL in the OpenAPI Tester View.
   * 
   * @param browseButton The "Browse" button component.
   */
  public void addActionListenerBrowseButton(JButton browseButton) {
    // Add an ActionListener to the "Browse" button.
    browseButton.addActionListener(e -> OpenApiTesterViewUtil.displayChooserDialog(this, null));
  }

  /**
   * Sets up the request data based on the current state of the GUI components.
   *
   * This method collects data from various parts of the GUI and stores it in an
   * {@link OpenApiData} object. The collected data includes server details, path information,
   * chosen operation, parameter details, authentication data (API keys and HTTP authentication),
   * and the body content (if enabled).
   */
  public void setRequestData() {
    // Create a new OpenApiData object to store the data.
    data = new OpenApiData();

    // Set the server data in the OpenApiData.
    setServerData();

    // Set the selected path in the OpenApiData.
    data.setPath(getSelectedPath());

    // Set the selected operation in the OpenApiData.
    if (getOperationsListBox() != null && getOperationsListBox().getSelectedItem() != null) {
      // The operation is stored as shown in the combo. setParametersData lowers it for the lookup.
      data.setOperation(getOperationsListBox().getSelectedItem().toString());
    }

    // Set the parameter data in the OpenApiData.
    setParametersData();

    // The "No authentication" item, or no security combo before a file is loaded, means no
    // authorization. In that case key and HTTP data are left unset on the OpenApiData.
    if (getSecurityComboBox() != null
        && !Translator.getInstance().getTranslation("No_authentication").equals(getSecurityComboBox().getSelectedItem())) {
      if (!getApiKeysMap().isEmpty()) {
        // Set the API keys data in the OpenApiData.
        setApiKeysData();
      }
      if (!getHttpMap().isEmpty()) {
        // Set the HTTP authentication data in the OpenApiData.
        setHttpData();
      }
    }

    // The last tab is treated as the body tab, and body data is sent only while it is enabled.
    // With no media type selected, the body type stays unset.
    if (getTabbedPanel().isEnabledAt(getTabbedPanel().getTabCount() - 1)) {
      // if the body panel is enabled then set the body data.
      OpenApiBody body = new OpenApiBody();

      if (getBodyComboBox().getSelectedItem() != null) {
        body.setBodyType(getBodyComboBox().getSelectedItem().toString());
      }

      // getText returns an empty string when nothing is typed, so an enabled body tab always
      // yields a body object.
      body.setBodyContent(getRequestBodyArea().getText());

      data.setBody(body);
    }
  }

  /**
   * Sets the server data including the selected server URL and server variables, if available.
   * 
   * This method collects information about the selected server and its associated server variables
   * (if any) and assigns this data to the 'server' object, which is then set in the data object.
   */
  public void setServerData() {
    // Create a new server object
    OpenApiServer server = new OpenApiServer();

    // Set the selected server URL.
    server.setUrl(getSelectedServer());

    // createTabbedPanel adds three tabs, and server variables are collected only when a fourth tab
    // is present. Without it the server carries only its URL.
    if (getTabbedPanel().getTabCount() == 4) {
      // Get all components from the variables panel.
      Component[] components = getVariablesPanel().getComponents();

      // Create an array of server variables.
      OpenApiServerVariable[] serverVariables = new OpenApiServerVariable[(components.length - 2) / 2];

      int index = 0;

      // Iterate through the variables in the panel.
      for (int i = 1; i < components.length - 1; i += 2) {
        // Get the label component to retrieve the variable name.
        JLabel label = (JLabel) components[i];
        // The last character of the label text is dropped to get the variable name, e.g. "port:"
        // becomes "port". This name must match a key in the variables object for the default
        // lookup below.
        String name = label.getText().substring(0, label.getText().length() - 1);

        // The input type picks the branch: a ClassCastException on the combo cast sends the pair
        // to the text-field branch instead.
        try {
          // Try to cast to a combo box.
          @SuppressWarnings("unchecked")
          JComboBox<String> comboBox = (JComboBox<String>) components[i + 1];

          serverVariables[index] = new OpenApiServerVariable();
          serverVariables[index].setName(name);
          serverVariables[index].setValue(comboBox.getSelectedItem().toString());
          // The default is looked up in the variables object by the stripped label name.
          serverVariables[index]
              .setDefaultValue(getVariables().optJSONObject(name).optString("default"));
          index++;
        } catch (Exception e) {
          // Use a text field if it's not a combo box.
          JTextField textField = (JTextField) components[i + 1];

          // Text in the inactive color is a hint, not user input, so only text in the normal
          // text color counts as a value. Otherwise the value is empty and the default is used.
          serverVariables[index] = new OpenApiServerVariable();
          serverVariables[index].setName(name);
          serverVariables[index].setValue(textField.getForeground().equals(getColorText()) ? textField.getText() : "");
          serverVariables[index]
              .setDefaultValue(getVariables().optJSONObject(name).optString("default"));
          index++;
        }
      }

      server.setVariables(serverVariables);
    }

    data.setServer(server);
  }

  /**
   * Populates OpenApiData with parameter data, extracting and validating values for various OpenAPI
   * parameters from the UI. Parameter data is collected from text fields and dropdowns in the UI,
   * and vital information such as parameter name, value, location, and other essential details is
   * extracted.
   * 
   * The extracted data is then used to create OpenApiParameter objects.
   */
  public void setParametersData() {
    Component[] components = getParametersPanel().getComponents();

    // The parameters panel holds four components per parameter plus one trailing component, so 9
    // components give (9 - 1) / 4 = 2 parameters. This is the data-package OpenApiParameter, not
    // the request-package one imported above. This local array also hides the field of the same
    // name.
    com.valtevik.openapi.tester.data.OpenApiParameter[] parameters = new com.valtevik.openapi.tester.data.OpenApiParameter[(components.length
        - 1) / 4];

    int index = 0;

    // Without a selected path and operation the loop is skipped. An array of null entries of the
    // computed length is still stored.
    if (data.getPath() != null && data.getOperation() != null) {
      // The same array the Parameters tab was built from: the operation's parameters, then the
      // path's ones it does not override. Parameter rows in the panel must follow the order of
      // this array, since both are walked with the same index.
      JSONArray parametersArray = OpenApiTesterViewUtil.getParametersArray(this);

      // Each row has its label at i and its input at i + 3. The bound stops before the trailing
      // component, so for 9 components i takes 0 and 4.
      for (int i = 0; i < components.length - 1; i += 4) {

        JLabel label = (JLabel) components[i];

        JSONObject parameterObject;

        // A parameter given as a $ref is resolved through getRefJsonObject. The loop keeps
        // following references until it reaches an object without $ref or resolution returns null.
        if (!parametersArray.optJSONObject(index).optString("$ref").isEmpty()) {
          String refString = parametersArray.optJSONObject(index).optString("$ref");

          // Follow the chain of references until a concrete parameter is reached.
          do {
            parameterObject = OpenApiTesterViewUtil.getRefJsonObject(refString, this);

            if (parameterObject != null) {
              refString = parameterObject.optString("$ref");
            }
          } while (parameterObject != null && !parameterObject.optString("$ref").isEmpty());
        } else {
          parameterObject = parametersArray.optJSONObject(index);
        }

        parameters[index] = new com.valtevik.openapi.tester.data.OpenApiParameter();
        // The name is the label text as shown, with no character stripped, unlike the server
        // variable names.
        parameters[index].setName(label.getText());

        try {
          // combo box
          @SuppressWarnings("unchecked")
          JComboBox<String> comboBox = (JComboBox<String>) components[i + 3];

          // The first combo entry stands for no choice, so index 0 leaves the value unset.
          if (comboBox.getSelectedIndex() != 0) {
            parameters[index].setValue(comboBox.getSelectedItem().toString());
          }
        } catch (Exception e) {
          // no combo box, field
          JTextField textField = (JTextField) components[i + 3];
          // Empty text, or text still in the hint color, leaves the value unset.
          if (!textField.getText().isEmpty()) {
            if (textField.getForeground().equals(getColorText())) {
              parameters[index].setValue(textField.getText());
            }
          }
        }

        // Unlike the opt* calls, getString throws a JSONException when "in" is missing. Every
        // resolved parameter must therefore declare its location.
        parameters[index].setIn(parameterObject.getString("in"));

        parameters[index].setRequired(parameterObject.optBoolean("required"));

        parameters[index].setSchema(parameterObject.optJSONObject("schema"));

        index++;
      }
    }

    // Stored in every case. When the loop was skipped, all entries are null.
    data.setParameters(parameters);
  }

  /**
   * Populates OpenApiData with the API keys that have a value in the UI.
   */
  public void setApiKeysData() {
    Map<SimpleEntry<String, String>, JTextField> map = getApiKeysMap();

    // The array is sized for every key, but only keys with text are filled, front to back, so
    // unused trailing entries stay null. Order follows the LinkedHashMap, which is the order of
    // the scheme names in the selected combo item.
    OpenApiAuthorizationApiKey[] apiKey = new OpenApiAuthorizationApiKey[map.size()];

    int index = 0;

    // Collect the API keys that were filled in
    for (Map.Entry<SimpleEntry<String, String>, JTextField> pair : map.entrySet()) {
      if (!pair.getValue().getText().isEmpty()) {

        apiKey[index] = new OpenApiAuthorizationApiKey();

        apiKey[index].setName(pair.getKey().getKey());
        apiKey[index].setValue(pair.getValue().getText());
        apiKey[index].setIn(pair.getKey().getValue());

        index++;
      }
    }

    // Stored even when no key was filled in, in which case it holds only nulls.
    data.setApiKeys(apiKey);
  }

  /**
   * Populates OpenApiData with HTTP authentication data.
   * 
   * This method extracts HTTP authentication data from the UI elements, including basic and bearer
   * authentication. This data is then stored in the OpenApiData object for further use.
   */
  public void setHttpData() {
    Map<String, SimpleEntry<JTextField, JTextField>> map = getHttpMap();

    // Both arrays are sized to the whole map. The map holds at most one "basic" and one "bearer"
    // entry, so each array has at most one filled slot followed by nulls.
    OpenApiAuthorizationHttpBasic[] httpBasic = new OpenApiAuthorizationHttpBasic[map.size()];
    OpenApiAuthorizationHttpBearer[] httpBearer = new OpenApiAuthorizationHttpBearer[map.size()];

    int indexBasic = 0;
    int indexBearer = 0;

    // Only filled-in Basic and Bearer authorizations are collected.
    for (Map.Entry<String, SimpleEntry<JTextField, JTextField>> pair : map.entrySet()) {
      if (pair.getKey().equals("basic")) {
        // Basic credentials are collected only when both username and password are non-empty.
        if (!pair.getValue().getKey().getText().isEmpty()
            && !pair.getValue().getValue().getText().isEmpty()) {

          JTextField userField = pair.getValue().getKey();
          // httpType always stores a JPasswordField as the second field of the "basic" entry,
          // which this cast relies on. getPassword is used because that field hands out its
          // content as a char array.
          JPasswordField passwordField = (JPasswordField) pair.getValue().getValue();

          char[] passwordCaracters = passwordField.getPassword();
          String password = new String(passwordCaracters);

          httpBasic[indexBasic] = new OpenApiAuthorizationHttpBasic(userField.getText(), password);
          indexBasic++;
        }

      } else if (pair.getKey().equals("bearer")) {
        // For "bearer" the second field is null, so only the token field is read.
        if (!pair.getValue().getKey().getText().isEmpty()) {

          JTextField tokenField = pair.getValue().getKey();

          httpBearer[indexBearer] = new OpenApiAuthorizationHttpBearer(tokenField.getText());
          indexBearer++;
        }
      }
    }

    data.setHttpsBasic(httpBasic);
    data.setHttpsBearer(httpBearer);
  }


  /**
   * Sets the URL of the selected file.
   * 
   * @param selectedUrl The URL of the selected file.
   */
  public void setSelectedUrl(URL selectedUrl) {
    this.selectedUrl = selectedUrl;
  }

  /**
   * Gets the URL of the selected file.
   * 
   * @return The URL of the selected file.
   */
  public URL getSelectedUrl() {
    return selectedUrl;
  }

  /**
   * Sets the text of the URL field.
   * 
   * @param path The path to be set in the URL field.
   */
  public void setSelectedUrlFieldText(String path) {
    urlField.setText(path);
  }

  /**
   * Gets the text of the URL field.
   * 
   * @return The text of the URL field.
   */
  public String getSelectedUrlFieldText() {
    return urlField.getText();
  }

  /**
   * Gets the response text area.
   * 
   * @return The response text area.
   */
  public JTextArea getResponseTextArea() {
    return responseTextArea;
  }

  /**
   * Gets the status field.
   * 
   * @return The status field.
   */
  public JLabel getStatusField() {
    return statusField;
  }

  /**
   * Sets the status field.
   * 
   * @param statusField The status field to set.
   */
  public void setStatusField(JLabel statusField) {
    this.statusField = statusField;
  }

  /**
   * Gets the panel containing parameters.
   * 
   * @return The panel containing parameters.
   */
  public JPanel getParametersPanel() {
    return parametersPanel;
  }

  /**
   * Gets the "Send" button.
   * 
   * @return The "Send" button.
   */
  public JButton getSendButton() {
    return sendButton;
  }

  /**
   * Gets the response panel.
   * 
   * @return The response panel.
   */
  public JScrollPane getResponsePanel() {
    return responsePanel;
  }

  /**
   * Gets the request body area.
   * 
   * @return The request body area.
   */
  public JTextArea getRequestBodyArea() {
    return requestBodyArea;
  }

  /**
   * Gets the checkbox for opening the response in an editor.
   * 
   * @return The checkbox for opening the response in an editor.
   */
  public JCheckBox getOpenInEditorCheckbox() {
    return openInEditor;
  }

  /**
   * Gets the operations list box.
   * 
   * @return The operations list box.
   */
  public JComboBox<String> getOperationsListBox() {
    return operationsListBox;
  }

  /**
   * Gets the servers list box.
   * 
   * @return The servers list box.
   */
  public JComboBox<String> getServersListBox() {
    return serversListBox;
  }

  /**
   * Gets the paths list box.
   * 
   * @return The paths list box.
   */
  public JComboBox<String> getPathsListBox() {
    return pathsListBox;
  }

  /**
   * Sets the servers list box
   * 
   * @param serversListBox The server list box to set.
   */
  public void setServersListBox(JComboBox<String> serversListBox) {
    this.serversListBox = serversListBox;
  }

  /**
   * Sets the paths list box
   * 
   * @param pathsListBox The paths list box to set.
   */
  public void setPathsListBox(JComboBox<String> pathsListBox) {
    this.pathsListBox = pathsListBox;
  }

  /**
   * Gets the options storage for the Oxygen workspace.
   * 
   * @return The options storage.
   */
  public WSOptionsStorage getOptionsStorage() {
    return optionsStorage;
  }

  /**
   * Gets the parameters
   * 
   * @return The parameters.
   */
  public OpenApiParameter[] getParameters() {
    return parameters;
  }

  /**
   * Gets the map between api keys and input.
   * 
   * @return The api keys map.
   */
  public Map<SimpleEntry<String, String>, JTextField> getApiKeysMap() {
    return apiKeysMap;
  }

  /**
   * Sets the apiKeysMap
   * 
   * @param apiKeysMap The apiKeysMap to set.
   */
  public void setApiKeysMap(Map<SimpleEntry<String, String>, JTextField> apiKeysMap) {
    this.apiKeysMap = apiKeysMap;
  }

  /**
   * Gets the map between http type and input.
   * 
   * @return The http map.
   */
  public Map<String, SimpleEntry<JTextField, JTextField>> getHttpMap() {
    return httpMap;
  }

  /**
   * Gets bodyComboBox
   * 
   * @return bodyComboBox.
   */
  public JComboBox<String> getBodyComboBox() {
    return bodyComboBox;
  }

  /**
   * Gets the text color
   * 
   * @return the text color.
   */
  public Color getColorText() {
    return textColor;
  }

  /**
   * Gets the inactive text color
   * 
   * @return the inactive text color.
   */
  public Color getInactiveColorText() {
    return inactiveTextColor;
  }

  /**
   * Gets the map between request parameter and input value.
   * 
   * @return The map between request parameter and input value.
   */
  public Map<OpenApiParameter, JComponent> getParametersMap() {
    return parametersMap;
  }

  /**
   * Sets the map between request parameter and input value.
   * 
   * @param parametersMap The map between request parameter and input value to set.
   */
  public void setParametersMap(Map<OpenApiParameter, JComponent> parametersMap) {
    this.parametersMap = parametersMap;
  }

  /**
   * Gets the security combo box.
   * 
   * @return The security combo box.
   */
  public JComboBox<String> getSecurityComboBox() {
    return securityComboBox;
  }

  /**
   * Sets the security combo box.
   * 
   * @param securityComboBox The security combo box to set.
   */
  public void setSecurityComboBox(JComboBox<String> securityComboBox) {
    this.securityComboBox = securityComboBox;
  }

  /**
   * Gets the security panel.
   * 
   * @return The security panel.
   */
  public JPanel getSecurityPanel() {
    return securityPanel;
  }

  /**
   * Gets the authentication name for the selected authorization.
   * 
   * @return The authentication name.
   */
  public String getAuthenticationName() {
    return authenticationName;
  }

  /**
   * Gets the list of authorizations.
   * 
   * @return A list of authorization names.
   */
  public List<String> getAuthenticationArrayList() {
    return authenticationArrayList;
  }

  /**
   * Return the selected item from the server combobox
   * 
   * @return The server selected item.
   */
  public String getSelectedServer() {
    return serversListBox.getSelectedItem() != null ? serversListBox.getSelectedItem().toString()
        : null;
  }

  /**
   * Return the selected item from the path combobox
   * 
   * @return The path selected item.
   */
  public String getSelectedPath() {
    return pathsListBox.getSelectedItem() != null ? pathsListBox.getSelectedItem().toString()
        : null;
  }

  /**
   * Return the selected item from the operation combobox, in lower case.
   * 
   * @return The operation selected item.
   */
  public String getSelectedOperation() {
    // Lower case matches the operation keys of the OpenAPI paths object.
    return operationsListBox.getSelectedItem() != null
        ? operationsListBox.getSelectedItem().toString().toLowerCase()
        : null;
  }

  /**
   * Return the selected item from the security combobox
   * 
   * @return The security selected item.
   */
  public String getSelectedSecurity() {
    return securityComboBox.getSelectedItem().toString();
  }

  /**
   * Gets the loaded OpenApi.
   * 
   * @return The loaded open api
   */
  public JSONObject getLoadedOpenApi() {
    return loadedOpenApi;
  }

  /**
   * Sets the selected file's mainJsonObject
   * 
   * @param mainJsonObject The json object.
   */
  public void setLoadedOpenApi(JSONObject mainJsonObject) {
    this.loadedOpenApi = mainJsonObject;
  }

  /**
   * Gets the tabbed panel.
   * 
   * @return The tabbed panel.
   */
  public JTabbedPane getTabbedPanel() {
    return tabbedPanel;
  }

  /**
   * Sets the parameters objects.
   * 
   * @param parameters The parameters objects.
   */
  public void setParameters(OpenApiParameter[] parameters) {
    this.parameters = parameters;
  }

  /**
   * Sets the operations list box
   * 
   * @param operationsListBox The JComboBox containing the operations.
   */
  public void setOperationsListBox(JComboBox<String> operationsListBox) {
    this.operationsListBox = operationsListBox;
  }

  /**
   * Gets the authentication panel.
   * 
   * @return The authentication panel.
   */
  public JPanel getAuthenticationPanel() {
    return authenticationPanel;
  }

  /**
   * Gets the body panel.
   * 
   * @return The body panel.
   */
  public JPanel getBodyPanel() {
    return bodyPanel;
  }

  /**
   * Gets the executor.
   * 
   * @return The executor.
   */
  public Thread getExecutor() {
    return executor;
  }

  /**
   * Sets the executor
   * 
   * @param executor The executor.
   */
  public void setExecutor(Thread executor) {
    this.executor = executor;
  }

  /**
   * Gets the plugin workspace.
   * 
   * @return The plugin workspace.
   */
  public StandalonePluginWorkspace getPluginWS() {
    return pluginWS;
  }

  /**
   * Gets the server variables panel.
   * 
   * @return The server variables panel.
   */
  public JPanel getVariablesPanel() {
    return variablesPanel;
  }

  /**
   * Sets the server variables panel.
   * 
   * @param variablesPanel The server variables panel to set.
   */
  public void setVariablesPanel(JPanel variablesPanel) {
    this.variablesPanel = variablesPanel;
  }

  /**
   * Gets the json object of the server variables.
   * 
   * @return The json object of the server variables.
   */
  public JSONObject getVariables() {
    return variables;
  }

  /**
   * Sets the json object of the server variables.
   * 
   * @param variables The Variables to set.
   */
  public void setVariables(JSONObject variables) {
    this.variables = variables;
  }


  /**
   * @see ro.dalvetec.ui.application.HelpPageProvider#getHelpPageID()
   */
  @Override
  public String getHelpPageID() {
    return "http://userguide.docs.example/editor-sa/topics/openapi-tester.html";
  } 

  /**
   * Gets the OpenApiData with all the data of the request.
   * 
   * @return The OpenApiData object containing all the data of the request.
   */
  public OpenApiData getData() {
    return data;
  }

  /**
   * Sets the data value with the provided OpenApiData object.
   * 
   * @param data The OpenApiData object to set as the new data.
   */
  public void setData(OpenApiData data) {
    this.data = data;
  }

  /**
   * Get test button
   * 
   * @return the testButton
   */
  public JButton getTestButton() {
    return testButton;
  }

  /**
   * Set test button
   * 
   * @param testButton the testButton to set
   */
  public void setTestButton(JButton testButton) {
    this.testButton = testButton;
  }
}
