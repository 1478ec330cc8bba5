package com.valtevik.openapi.tester.view;

import com.valtevik.openapi.tester.plugin.OpenApiIcons;
import com.valtevik.openapi.tester.request.OpenApiParameter;
import com.valtevik.openapi.tester.translator.Translator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.AbstractMap;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.json.JSONObject;

import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.options.WSOptionsStorage;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.exml.workspace.api.standalone.ui.ToolbarButton;

public class OpenApiTesterView extends JPanel {
  private JButton sendButton;
  private JTabbedPane tabbedPanel;
  private JPanel variablesPanel;
  private JPanel parametersPanel;
  private JScrollPane responsePanel;
  private JPanel authenticationPanel;
  private JPanel securityPanel;
  private JPanel bodyPanel;
  private JTextArea textAreaBody;
  private JTextArea responseTextArea;
  private JCheckBox checkBox;
  private JTextField urlField;
  private JComboBox<String> serversListBox;
  private JComboBox<String> pathsListBox;
  private JComboBox<String> operationsListBox;
  private JComboBox<String> securityComboBox;
  private JComboBox<String> bodyComboBox;
  private JLabel statusField;
  private Map<OpenApiParameter, JComponent> parametersMap;
  private Map<AbstractMap.SimpleEntry<String, String>, JTextField> apiKeysMap;
  private Map<String, AbstractMap.SimpleEntry<JTextField, JTextField>> httpMap;
  private OpenApiParameter[] parameters;
  private JSONObject loadedOpenApi;
  /**
   * Colors are read from the current look and feel when the view is built; later look and feel
   * changes are not picked up here.
   */
  private Color textColor = UIManager.getColor("TextField.foreground");
  private Color inactiveTextColor = UIManager.getColor("TextField.inactiveForeground");
  private String authenticationName;
  private List<String> authenticationArrayList = new ArrayList<>();
  private static OpenApiTesterView instance;
  /**
   * Options are stored as strings, so booleans are saved as these literals.
   */
  public static final String TRUE_STRING = "true";
  public static final String FALSE_STRING = "false";
  private static final int PREFERRED_WIDTH = 200;
  /**
   * Column count of the generated authentication fields, which sets their preferred width.
   */
  public static final int NUMBER_OF_COLUMNS = 15;
  private JSONObject variables;
  private URL selectedUrl;
  /**
   * Read once when the class loads; stays null when no plugin workspace is available.
   */
  private static StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace) PluginWorkspaceProvider.getPluginWorkspace();
  private WSOptionsStorage optionsStorage;
  /**
   * Thread running the current request, or null when none is running.
   */
  private Thread executor;

  /**
   * Created lazily on the first call; later calls return the same panel. The public constructor
   * and main still build separate instances that are not stored here.
   */
  public static OpenApiTesterView getInstance() {
    if(instance == null) {
      instance = new OpenApiTesterView();
    }
    return instance;
  }

  public OpenApiTesterView() {
    this.setLayout(new GridBagLayout());
    // pluginWS is null when no plugin workspace exists, e.g. when run from main. optionsStorage
    // then stays null and the saved authentication list starts empty.
    if (pluginWS != null) {
      optionsStorage = pluginWS.getOptionsStorage();
      // An empty array is the default when nothing is stored. The copy into an ArrayList makes the
      // list growable, since Arrays.asList has a fixed size.
      authenticationArrayList = new ArrayList<>(Arrays.asList(optionsStorage.getStringArrayOption("authentication", new String[0])));
    }
    // Built after optionsStorage is read, so the saved state of the check box is restored.
    createMainPanel();
  }

  /**
   * Creates the panel with the URL field and the Browse, Reload and Clear buttons.
   * @return The panel with the URL field and its buttons.
   */
  private JPanel createPanelForSelectedFile() {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.gridx = 0;
    constraints.insets = new Insets(0, 1, 0, 5);

    JLabel urlLabel = new JLabel("URL:");
    panel.add(urlLabel, constraints);

    // All items share row 0: label, URL field that takes all extra width (weightx 1), then the
    // three fixed-size buttons.
    constraints.gridx++;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    urlField = new JTextField();
    panel.add(urlField, constraints);

    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 2, 0, 3);
    constraints.gridx++;
    constraints.weightx = 0;
    JButton browseButton = new ToolbarButton(null, false);
    browseButton.setIcon(OpenApiIcons.getIcon("/images/ChooseFolder16.png"));
    browseButton.setToolTipText(Translator.getInstance().getTranslation("Browse_tooltip"));
    panel.add(browseButton, constraints);
    addActionListenerBrowseButton(browseButton);

    constraints.insets = new Insets(0, 0, 0, 3);
    constraints.gridx++;
    JButton reloadButton = new ToolbarButton(null, false);
    reloadButton.setIcon(OpenApiIcons.getIcon("/images/Refresh16.png"));
    reloadButton.setToolTipText(Translator.getInstance().getTranslation("Reload_tooltip"));
    panel.add(reloadButton, constraints);
    OpenApiTesterViewListeners.addActionListenerReloadButton(this, reloadButton);

    constraints.gridx++;
    JButton clearButton = new ToolbarButton(null, false);
    clearButton.setIcon(OpenApiIcons.getIcon("/images/DeleteArea16.png"));
    clearButton.setToolTipText(Translator.getInstance().getTranslation("Clear_request_tooltip"));
    panel.add(clearButton, constraints);
    OpenApiTesterViewListeners.addActionListenerClearButton(this, clearButton);

    return panel;
  }

  /**
   * This method creates the panel that contains Servers, Paths and Operations lists.
   * @return The panel.
   */
  public JPanel createComboBoxesPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    JLabel serversLabel = new JLabel(Translator.getInstance().getTranslation("Server_label"));
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.insets = new Insets(3, 3, 0, 8);
    constraints.anchor = GridBagConstraints.WEST;
    panel.add(serversLabel, constraints);
    serversListBox = new JComboBox<>();
    constraints.insets = new Insets(3, 0, 0, 3);
    constraints.gridx ++;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(serversListBox, constraints);

    JLabel pathsLabel = new JLabel(Translator.getInstance().getTranslation("Path_label"));
    constraints.gridx = 0;
    constraints.gridy ++;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(3, 3, 0, 8);
    panel.add(pathsLabel, constraints);
    pathsListBox = new JComboBox<>();
    constraints.insets = new Insets(3, 0, 0, 3);
    constraints.gridx ++;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(pathsListBox, constraints);

    JLabel operationsLabel = new JLabel(Translator.getInstance().getTranslation("Operation_label"));
    constraints.gridx = 0;
    constraints.gridy ++;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(3, 3, 3, 8);
    panel.add(operationsLabel, constraints);
    operationsListBox = new JComboBox<>();
    constraints.insets = new Insets(3, 0, 3, 3);
    constraints.gridx ++;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(operationsListBox, constraints);

    TitledBorder title = BorderFactory.createTitledBorder("OpenAPI");
    panel.setBorder(title);

    //adds the listeners
    OpenApiTesterViewListeners.addsListenersForServer(this);
    OpenApiTesterViewListeners.addsListenerForPaths(this);
    OpenApiTesterViewListeners.addsListenersOperations(this);

    return panel;
  }

  /**
   * Creates a tabbed Panel with Parameters, Authorization and Request body
   * @return The panel
   */
  private JTabbedPane createTabbedPanel(){
    JTabbedPane panel = new JTabbedPane();

    //the panel with variables
    variablesPanel = new JPanel(new GridBagLayout());

    //the panel with parameters
    parametersPanel = new JPanel(new GridBagLayout());
    // Wrapped in a scroll pane so a long parameter list can scroll inside the tab.
    JScrollPane parametersTab  = new JScrollPane(parametersPanel);
    panel.addTab(Translator.getInstance().getTranslation("Parameters_tab"), parametersTab);

    authenticationPanel = new JPanel(new GridBagLayout());
    panel.addTab(Translator.getInstance().getTranslation("Authorization_tab"), authenticationPanel);

    bodyPanel = new JPanel(new GridBagLayout());
    panel.addTab(Translator.getInstance().getTranslation("Request_Body_tab"), bodyPanel);
    // Index 2 is the Request body tab because tabs are added as Parameters, Authorization, Request
    // body; adding or reordering tabs changes this index.
    panel.setEnabledAt(2, false);

    return panel;
  }

  /**
   * Creates the send button and the check box
   */
  private JPanel createSendButtonAndCheckBoxPanel(){
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0;
    constraints.gridx = 0;
    constraints.anchor = GridBagConstraints.LINE_START;

    sendButton = new JButton(Translator.getInstance().getTranslation("Send"));
    sendButton.setFocusPainted(false);
    sendButton.setToolTipText(Translator.getInstance().getTranslation("Send_request_tooltip"));
    panel.add(sendButton, constraints);
    // The helper receives only the view, so sendButton must be assigned before this call.
    OpenApiTesterViewListeners.addListenerSendButton(this);

    constraints.gridx++;
    constraints.gridy = 0;
    // weightx goes from 0 to 1, so the check box cell takes the spare width and LINE_END pushes
    // the box to the right edge while Send stays on the left.
    constraints.weightx += 1;
    constraints.anchor = GridBagConstraints.LINE_END;
    checkBox = new JCheckBox(Translator.getInstance().getTranslation("Open_response_in_editor"));
    checkBox.setFocusPainted(false);
    if(optionsStorage != null) {
      // The stored option is the text of a boolean, with "false" as the default when nothing is
      // saved.
      checkBox.setSelected(Boolean.valueOf(optionsStorage.getOption("openInEditor", String.valueOf(false))));
    }
    panel.add(checkBox, constraints);
    // The checkBox field must be assigned before this call, for the same reason.
    OpenApiTesterViewListeners.addListenerCheckBox(this);

    return panel;
  }

  /**
   * Creates the response panel
   * @return The response panel
   */
  private JScrollPane createResponsePanel() {
    responseTextArea = new JTextArea();
    // Read-only because it only shows responses.
    responseTextArea.setEditable(false);
    JScrollPane panel = new JScrollPane(responseTextArea);
    TitledBorder title = BorderFactory.createTitledBorder(Translator.getInstance().getTranslation("Response"));
    panel.setBorder(title);
    return panel;
  }

  /**
   * Creates a panel with the response status.
   * @return The status panel.
   */
  private JPanel createStatusPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.EAST;
    constraints.insets = new Insets(0, 5, 0, 5);
    constraints.gridx = 0;

    statusField = new JLabel("");
    statusField.setForeground(inactiveTextColor);
    panel.add(statusField, constraints);
    constraints.gridx ++;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // The glue takes all spare width, so the status label keeps its preferred size at the left of
    // the row.
    panel.add(Box.createHorizontalGlue(), constraints);

    return panel;
  }

  /**
   * Creates main panel
   */
  public void createMainPanel() {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.insets = new Insets(10, 10, 0, 10);

    //panel with url and open button
    constraints.gridy = 0;
    JPanel openPanel = createPanelForSelectedFile();
    add(openPanel, constraints);

    //panel with servers & paths & operations
    JPanel comboBoxesPanel = createComboBoxesPanel();
    constraints.insets = new Insets(10, 10, 0, 10);
    constraints.gridy ++;
    add(comboBoxesPanel, constraints);

    //Tabbed panel: parameters & authentication & body request
    tabbedPanel = createTabbedPanel();
    // Tabs get 0.4 and the response area 0.6 of the extra vertical space, a 40/60 split; all other
    // rows have weighty 0 and keep their preferred height.
    constraints.weighty = 0.4;
    constraints.gridy ++;
    constraints.insets = new Insets(10, 10, 0, 10);
    constraints.fill = GridBagConstraints.BOTH;
    add(tabbedPanel, constraints);

    //Send button and check box panel
    JPanel buttonsPanel = createSendButtonAndCheckBoxPanel();
    constraints.weighty = 0;
    constraints.gridy ++;
    constraints.insets = new Insets(2, 10, 0, 10);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(buttonsPanel, constraints);

    //Response panel
    responsePanel = createResponsePanel();
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 0.6;
    constraints.gridy ++;
    constraints.insets = new Insets(15, 10, 0, 10);
    add(responsePanel, constraints);

    //panel with status
    JPanel statusPanel = createStatusPanel();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weighty = 0;
    constraints.gridy ++;
    constraints.insets = new Insets(5, 10, 10, 10);
    add(statusPanel, constraints);
  }

  /**
   * Create the panel with body media type and the body text.
   */
  protected void makeBodyTab(){
    // Clears the previous media type box and text area so this can be called again for each new
    // operation without stacking components.
    bodyPanel.removeAll();
    bodyPanel.revalidate();

    GridBagConstraints constraints = new GridBagConstraints();
    //making a panel to add the combo box and title border
    JPanel comboBoxPanel = new JPanel(new GridBagLayout());
    constraints.weighty = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(10, 5, 0, 5);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    bodyPanel.add(comboBoxPanel, constraints);
    bodyComboBox = new JComboBox<>();
    // Fixes the width at PREFERRED_WIDTH (200) and keeps the box's own preferred height.
    bodyComboBox.setPreferredSize(new Dimension(PREFERRED_WIDTH, (int) bodyComboBox.getPreferredSize().getHeight()));
    constraints.weightx = 5;
    constraints.insets = new Insets(10, 5, 10, 5);
    comboBoxPanel.add(bodyComboBox, constraints);
    // Each rebuild creates a new combo box, so the listener is attached to the new box here; the
    // old box is dropped along with its listener.
    OpenApiTesterViewListeners.addActionListenerBodyComboBox(this);
    TitledBorder title = BorderFactory.createTitledBorder(Translator.getInstance().getTranslation("Media_type"));
    comboBoxPanel.setBorder(title);

    //making the panel that wraps the text area and scroll bar
    JPanel bodyContentPanel = new JPanel(new GridBagLayout());
    JScrollPane scrollablePanel = new JScrollPane(bodyContentPanel);
    constraints.anchor = GridBagConstraints.PAGE_START;
    constraints.fill = GridBagConstraints.BOTH;
    // Moves the scroll pane to the row below the media type panel and gives it all the extra
    // height of bodyPanel.
    constraints.gridy ++;
    constraints.weighty += 1;
    constraints.insets = new Insets(10, 7, 10, 7);
    bodyPanel.add(scrollablePanel, constraints);
    scrollablePanel.setBorder(BorderFactory.createTitledBorder(""));

    //body text area
    textAreaBody = new JTextArea();
    // The text area gets no vertical weight; the glue added after it with weighty 1 takes the
    // extra height, so the area does not stretch.
    constraints.weighty -= 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    bodyContentPanel.add(textAreaBody, constraints);
    constraints.weighty = 1;
    constraints.anchor = GridBagConstraints.PAGE_END;
    bodyContentPanel.add(Box.createVerticalGlue(), constraints);
  }

  /**
   * Creates the authentication panel.
   */
  public void makeAuthenticationTab(){
    // Clears the previous form so rebuilding for another operation starts from an empty panel.
    authenticationPanel.removeAll();
    authenticationPanel.revalidate();

    GridBagConstraints constraints = new GridBagConstraints();

    //making a panel to add the combo box and title border
    JPanel comboBoxPanel = new JPanel(new GridBagLayout());
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(10, 5, 0, 5);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    authenticationPanel.add(comboBoxPanel, constraints);
    securityComboBox = new JComboBox<>();
    constraints.weightx = 1;
    constraints.insets = new Insets(10, 5, 10, 5);
    comboBoxPanel.add(securityComboBox, constraints);
    // securityComboBox is recreated on every call, so the listener has to be attached again after
    // it is assigned.
    OpenApiTesterViewListeners.addActionListenerSecurityComboBox(this);
    TitledBorder title = BorderFactory.createTitledBorder(Translator.getInstance().getTranslation("Authentication_type"));
    comboBoxPanel.setBorder(title);

    //making a big panel and adding a scroll bar
    JPanel bigPanel = new JPanel(new GridBagLayout());
    JScrollPane scrollablePane = new JScrollPane(bigPanel);
    constraints.anchor = GridBagConstraints.PAGE_START;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridy = 1;
    // The scroll pane in row 1 takes all extra height of the authentication tab; the combo box
    // panel in row 0 keeps its preferred height.
    constraints.weighty = 1;
    constraints.insets = new Insets(10, 7, 10, 7);
    authenticationPanel.add(scrollablePane, constraints);
    scrollablePane.setBorder(BorderFactory.createTitledBorder(""));

    //making the panel with generated fields
    securityPanel = new JPanel(new GridBagLayout());
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    bigPanel.add(securityPanel, constraints);
    OpenApiTesterViewCredentials.addListenerAuthenticationPanel(securityPanel, instance);
    OpenApiTesterViewCredentials.addListenerAuthenticationPanel(bigPanel, instance);
    constraints.weighty = 1;
    constraints.anchor = GridBagConstraints.PAGE_END;
    bigPanel.add(Box.createVerticalGlue(), constraints);
  }

  /**
   * Creates the security panel
   */
  public void makeSecurityPanel(){
    // Old fields are removed before generateFields adds new ones; otherwise forms from the earlier
    // selection would remain.
    securityPanel.removeAll();
    securityPanel.revalidate();
    generateFields();
  }

  /**
   * Generate fields for authentication if the selected server provides information about it.
   * The key is a pair of values - the name of the key and where the Key will be added.
   */
  public void generateFields(){
    // Requires a selected item in securityComboBox and a non-null loadedOpenApi; either being null
    // throws NullPointerException.
    String securityType = securityComboBox.getSelectedItem().toString();
    // One combo entry can name several schemes joined by " & ", e.g. "apiKey1 & basicAuth" gives
    // two names that are laid out one after another.
    String [] types = securityType.split(" & ");
    // Both maps are replaced on every call, so fields from the previous selection are no longer
    // referenced. Insertion order follows the scheme order in the combo entry.
    httpMap = new LinkedHashMap<>();
    apiKeysMap = new LinkedHashMap<>();
    JSONObject componentsObject = loadedOpenApi.optJSONObject("components");

    if (componentsObject != null){
      JSONObject securitySchemesObject = componentsObject.optJSONObject("securitySchemes");
      if (securitySchemesObject != null) {
        // yPos is shared by all schemes, so each form continues on the rows below the previous
        // one, and any value other than 0 makes the next form start with a separator.
        int yPos = 0;

        for(String schemeName : types) {
          JSONObject securityObject = securitySchemesObject.optJSONObject(schemeName);

          if (securityObject != null) {
            // Overwritten for every scheme found, so after the loop it holds the last scheme that
            // exists under securitySchemes.
            authenticationName = schemeName;
            // optString yields an empty string for a missing "type", which falls to default;
            // unknown types add nothing and leave yPos unchanged.
            String typeString = securityObject.optString("type");

            switch (typeString) {
              case "apiKey":
                yPos = apiKeyType(securityObject, schemeName, yPos);
                break;

              case "http":
                yPos = httpType(securityObject, schemeName, yPos);
                break;

              default:
                break;
            }
          }
        }
      }
    }
  }

  /**
   * Create the apiKey type.
   * @param securityObject - object that contains information about what Key will be added in security panel
   * @param schemeName - the name of the authentication form
   * @param yPos - the position to insert
   * @return the next free position
   */
  public int apiKeyType(JSONObject securityObject, String schemeName, int yPos){
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;

    //adds horizontal separator - the interval between authentication forms
    if(yPos != 0) {
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 1;
      constraints.insets = new Insets(5, 5, 35, 5);

      JSeparator separator = new JSeparator();
      separator.setOrientation(SwingConstants.HORIZONTAL);
      separator.setPreferredSize(new Dimension(5, 1));
      securityPanel.add(separator, constraints);
    }

    //security scheme name
    JLabel nameLabel = new JLabel(schemeName);
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.LINE_START;
    // Labels go in column 0 and input fields in column 1 of the same row; weightx 10 on the field
    // gives it the extra width.
    constraints.gridy = yPos;
    constraints.weightx = 0;
    constraints.insets = new Insets(10, 5, 0, 10);
    securityPanel.add(nameLabel, constraints);

    //the text field that will contain the API key
    JTextField textField = new JTextField(NUMBER_OF_COLUMNS);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 1;
    constraints.weightx = 10;
    constraints.insets = new Insets(10, 0, 5, 5);
    securityPanel.add(textField, constraints);

    //checks if there is a saved value in the field to set the text
    String nameString = getSelectedServer().concat(":").concat(schemeName);
    // FALSE_STRING serves as the "nothing saved" default, so a stored value that is literally
    // "false" looks the same as no value and is not put back into the field.
    if(optionsStorage != null && !optionsStorage.getOption(nameString, FALSE_STRING).equals(FALSE_STRING)) {
      textField.setText(optionsStorage.getOption(nameString, FALSE_STRING));
    }

    // One row is used per apiKey scheme: name label and key field side by side.
    yPos++;

    // The key pair is the scheme's "name" and "in" values, e.g. ("X-API-Key", "header"); a missing
    // field becomes an empty string. SimpleEntry compares by value, so two schemes with the same
    // name and location share one map key, and the later text field replaces the earlier one.
    AbstractMap.SimpleEntry<String, String> keyEntry = new AbstractMap.SimpleEntry<>(securityObject.optString("name"), securityObject.optString("in"));
    apiKeysMap.put(keyEntry, textField);

    return yPos;
  }

  /**
   * Creates the security type with scheme: http.
   * Use two forms for basic and bearer authorization
   * @param securityObject - object that contains information about what Key will be added in security panel
   * @param schemeName - the name of the authentication form
   * @param yPos - the position to insert
   * @return the next free position
   */
  public int httpType(JSONObject securityObject, String schemeName, int yPos){
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;

    //adds horizontal separator - the interval between authentication forms
    if(yPos != 0) {
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 1;
      constraints.insets = new Insets(5, 5, 35, 5);

      JSeparator separator = new JSeparator();
      separator.setOrientation(SwingConstants.HORIZONTAL);
      separator.setPreferredSize(new Dimension(5, 1));
      securityPanel.add(separator, constraints);
    }

    //security scheme name
    JLabel securitySchemeNameLabel = new JLabel(schemeName);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.gridy = yPos;
    constraints.insets = new Insets(10, 5, 0, 10);
    securityPanel.add(securitySchemeNameLabel, constraints);
    // The scheme name takes its own row; basic adds two more rows and bearer one more.
    yPos ++;

    //creates the username and password fields in case of a Basic method
    if (securityObject.optString("scheme") != null && securityObject.optString("scheme").equals("basic")) {
      //adds a label with Username text
      JLabel userNameLabel = new JLabel("Username");
      constraints.weighty = 0;
      constraints.weightx = 0;
      constraints.gridy = yPos;
      securityPanel.add(userNameLabel, constraints);

      //adds a text field where the user can enter his username
      JTextField userNameField = new JTextField(NUMBER_OF_COLUMNS);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 1;
      constraints.gridy = yPos;
      constraints.weightx = 10;
      constraints.insets = new Insets(10, 0, 0, 5);
      securityPanel.add(userNameField, constraints);

      //checks if there is a saved value in the field to set the text
      String nameString = getSelectedServer().concat(":").concat(schemeName).concat(":username");
      if(optionsStorage != null && !optionsStorage.getOption(nameString, FALSE_STRING).equals(FALSE_STRING)) {
        userNameField.setText(optionsStorage.getOption(nameString, FALSE_STRING));
      }

      yPos ++;

      //adds a label with Password text
      JLabel passwordLabel = new JLabel("Password");
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.gridx = 0;
      constraints.gridy = yPos;
      constraints.weightx = 0;
      constraints.insets = new Insets(10, 5, 0, 10);
      securityPanel.add(passwordLabel, constraints);

      //adds a text field where the user can enter his password
      JPasswordField passwordField = new JPasswordField();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 1;
      constraints.weightx = 10;
      constraints.insets = new Insets(10, 0, 5, 5);
      securityPanel.add(passwordField, constraints);

      //checks if there is a saved value in the field to set the text
      nameString = getSelectedServer().concat(":").concat(schemeName).concat(":password");
      if(optionsStorage != null && !optionsStorage.getOption(nameString, FALSE_STRING).equals(FALSE_STRING)) {
        passwordField.setText(optionsStorage.getOption(nameString, FALSE_STRING));
      }

      yPos ++;

      AbstractMap.SimpleEntry<JTextField, JTextField> valuEntry = new AbstractMap.SimpleEntry<>(userNameField, passwordField);
      // httpMap is keyed only by "basic", so a second basic scheme in the same selection replaces
      // the first one's fields in the map, although both forms stay on screen.
      httpMap.put("basic", valuEntry);
    } else if (securityObject.optString("scheme") != null && securityObject.optString("scheme").equals("bearer")) {
      //adds a label with Token text
      JLabel nameLabel = new JLabel("Token");
      constraints.weighty = 0;
      constraints.weightx = 0;
      constraints.gridy = yPos;
      securityPanel.add(nameLabel, constraints);

      //adds a text field where the user can enter the token
      JTextField textField = new JTextField(NUMBER_OF_COLUMNS);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 1;
      constraints.weightx = 10;
      constraints.insets = new Insets(10, 0, 5, 5);
      securityPanel.add(textField, constraints);

      //checks if there is a saved value in the field to set the text
      String nameString = getSelectedServer().concat(":").concat(schemeName).concat(":token");
      if(optionsStorage != null && !optionsStorage.getOption(nameString, FALSE_STRING).equals(FALSE_STRING)) {
        textField.setText(optionsStorage.getOption(nameString, FALSE_STRING));
      }

      yPos ++;
      // For bearer the value side of the entry is null; code reading httpMap must only use the key
      // side for "bearer".
      httpMap.put("bearer", new AbstractMap.SimpleEntry<>(textField, null));
    }

    return yPos;
  }

  /**
   * Adds listener to the Browse button.
   * @param browseButton The Browse button.
   */
  public void addActionListenerBrowseButton(JButton browseButton) {
    browseButton.addActionListener(e -> {
      OpenApiTesterViewUtil.displayChooserDialog(this, null);
    });
  }
  
  /** Setter
   * @param selectedUrl
   */
  public void setSelectedUrl(URL selectedUrl) {
    this.selectedUrl = selectedUrl;
  }

  /**
   * Getter
   * @return selected URL
   */
  public URL getSelectedUrl() {
    return selectedUrl;
  }

  /**
   * Setter for url field
   * @param path
   */
  public void setSelectedUrlFieldText(String path) {
    urlField.setText(path);
  }

  /**
   * Getter for url field
   * @return the text of URL field
   */
  public String getSelectedUrlFieldText() {
    return urlField.getText();
  }

  /**
   * Getters and setter for responseTextArea
   * @return the response text area
   */
  public JTextArea getResponseTextArea() {
    return responseTextArea;
  }

  public void setResponseTextArea(JTextArea responseTextArea) {
    this.responseTextArea = responseTextArea;
  }

  /**
   * Getter and setter for statusField
   * @return the status label
   */
  public JLabel getStatusField() {
    return statusField;
  }

  public void setStatusField(JLabel statusField) {
    this.statusField = statusField;
  }

  /**
   * Getter for parameter's panel
   * @return the parameters panel
   */
  public JPanel getParametersPanel() {
    return parametersPanel;
  }

  /**
   * Returns the send button
   * @return send button
   */
  public JButton getSendButton() {
    return sendButton;
  }

  /**
   * Returns the response's panel
   * @return response panel
   */
  public JScrollPane getResponsePanel() {
    return responsePanel;
  }

  /**
   * Returns the body request's text area
   * @return body request's text area
   */
  public JTextArea getTextAreaBody() {
    return textAreaBody;
  }

  /**
   * Returns the checkbox
   * @return checkbox
   */
  public JCheckBox getCheckBox() {
    return checkBox;
  }

  /**
   * Returns the operations combo box
   * @return operations combo box
   */
  public JComboBox<String> getOperationsListBox() {
    return this.operationsListBox;
  }

  /**
   * Returns the servers combo box
   * @return servers combo box
   */
  public JComboBox<String> getServersListBox() {
    return serversListBox;
  }

  /**
   * Setter for servers combo box
   * @param serversListBox - the box containing servers
   */
  public void setServersListBox(JComboBox<String> serversListBox) {
    this.serversListBox = serversListBox;
  }

  /**
   * Returns the paths combo box
   * @return paths combo box
   */
  public JComboBox<String> getPathsListBox() {
    return this.pathsListBox;
  }

  /**
   * Setter for paths list box
   * @param pathsListBox
   */
  public void setPathsListBox(JComboBox<String> pathsListBox) {
    this.pathsListBox = pathsListBox;
  }

  /**
   * Returns the options storage
   * @return options storage
   */
  public WSOptionsStorage getOptionsStorage() {
    return optionsStorage;
  }

  /**
   * Getter for OpenApiParameter array.
   * @return parameter array.
   */
  public OpenApiParameter[] getParameters() {
    return parameters;
  }

  /**
   * Returns a map with all the keys found in OpenApi file.
   * @return key map
   */
  public Map<AbstractMap.SimpleEntry<String, String>, JTextField> getApiKeysMap() {
    return apiKeysMap;
  }

  /**
   * Set a new map of keys.
   * @param apiKeysMap - the new map.
   */
  public void setApiKeysMap(Map<AbstractMap.SimpleEntry<String, String>, JTextField> apiKeysMap) {
    this.apiKeysMap = apiKeysMap;
  }

  /**
   * Return a map with the http security components.
   * @return the http security map
   */
  public Map<String, AbstractMap.SimpleEntry<JTextField, JTextField>> getHttpMap() {
    return httpMap;
  }

  /**
   * Getter for bodyComboBox
   * @return the body media type combo box
   */
  public JComboBox<String> getBodyComboBox() {
    return bodyComboBox;
  }

  /**
   * Getter for default textColor
   * @return The default text color used by the text fields
   */
  public Color getColorText() {
    return textColor;
  }

  /**
   * Getter for inactive textColor
   * @return The default text color used by the text fields that are disabled
   */
  public Color getInactiveColorText() {
    return inactiveTextColor;
  }

  /**
   * Getter for parametersMap
   * @return parametersMap
   */
  public Map<OpenApiParameter, JComponent> getParametersMap() {
    return parametersMap;
  }

  /**
   * Setter for parametersMap
   * @param parametersMap the map containing OpenApiParameter objects and their components
   */
  public void setParametersMap(Map<OpenApiParameter, JComponent> parametersMap) {
    this.parametersMap = parametersMap;
  }

  /**
   * Getter and setter for securityComboBox
   * @return the security combo box
   */
  public JComboBox<String> getSecurityComboBox() {
    return securityComboBox;
  }

  public void setSecurityComboBox(JComboBox<String> securityComboBox) {
    this.securityComboBox = securityComboBox;
  }

  /**
   * Getter for security panel
   * @return the security panel
   */
  public JPanel getSecurityPanel() {
    return securityPanel;
  }

  /**
   * Getter
   * @return the name of the last generated authentication scheme
   */
  public String getAuthenticationName() {
    return authenticationName;
  }

  /**
   * Getter for the authentication saved list.
   * @return authenticationArrayList
   */
  public List<String> getAuthenticationArrayList() {
    return authenticationArrayList;
  }

  /**
   * Returns the name selected in Servers combo box
   * @return string with server name
   */
  public String getSelectedServer() {
    // Returns null when nothing is selected, e.g. before a file has been loaded.
    return serversListBox.getSelectedItem() != null ? (serversListBox.getSelectedItem()).toString() : null;
  }

  /**
   * Returns the name selected in Paths combo box.
   * @return string with the name of selected path.
   */
  public String getSelectedPath() {
    return pathsListBox.getSelectedItem() != null ? (pathsListBox.getSelectedItem()).toString() : null;
  }

  /**
   * Returns the name selected in Operations combo box.
   * @return string with the name of selected operation.
   */
  public String getSelectedOperation() {
    // Lowercased, e.g. "GET" becomes "get", which matches the lowercase method keys of an OpenAPI
    // path item.
    return operationsListBox.getSelectedItem() != null ? operationsListBox.getSelectedItem().toString().toLowerCase() : null;
  }

  /**
   * @return the security scheme selected
   */
  public String getSelectedSecurity() {
    // Unlike the other selection getters this has no null check and throws when nothing is
    // selected.
    return securityComboBox.getSelectedItem().toString();
  }

  /**
   * Returns the object parsed from the OpenApi file
   * @return the object
   */
  public JSONObject getLoadedOpenApi() {
    return loadedOpenApi;
  }

  /**
   * Set the object
   * @param mainJsonObject the object parsed from the OpenApi file
   */
  public void setLoadedOpenApi(JSONObject mainJsonObject) {
    this.loadedOpenApi = mainJsonObject;
  }

  /**
   * @return the tabbed pannel
   */
  public JTabbedPane getTabbedPanel() {
    return tabbedPanel;
  }

  /**
   * Setter
   * @param parameters
   */
  public void setParameters(OpenApiParameter[] parameters) {
    this.parameters = parameters;
  }

  /**
   * Setter
   * @param operationsListBox
   */
  public void setOperationsListBox(JComboBox<String> operationsListBox) {
    this.operationsListBox = operationsListBox;
  }

  /**
   * Getter
   * @return autherntication panel
   */
  public JPanel getAuthenticationPanel() {
    return authenticationPanel;
  }

  /**
   * Getter
   * @return body panel
   */
  public JPanel getBodyPanel() {
    return bodyPanel;
  }

  /**
   * Returns the current running operation executor.
   * @return Execution thread or <code>null</code>
   */
  public Thread getExecutor() {
    return executor;
  }

  /**
   * Sets the operation executor.
   * @param executor The operation executor.
   */
  public void setExecutor(Thread executor) {
    this.executor = executor;
  }

  /**
   * @return the plugin workspace
   */
  public StandalonePluginWorkspace getPluginWS() {
    return pluginWS;
  }

  /**
   * Getter
   * @return variables panel
   */
  public JPanel getVariablesPanel() {
    return variablesPanel;
  }

  /**
   * Setter for variables panel
   * @param variablesPanel - the panel with variables from servers section
   */
  public void setVariablesPanel(JPanel variablesPanel) {
    this.variablesPanel = variablesPanel;
  }

  /**
   * @return the JSONObject with variables
   */
  public JSONObject getVariables(){
    return variables;
  }

  /**
   * Setter for variables
   * @param variables - the JSONObject with variables from servers section
   */
  public void setVariables(JSONObject variables) {
    this.variables = variables;
  }

  /**
   * Shows the view in its own frame outside the host application; pluginWS is null there, so no
   * options are loaded or saved.
   */
  public static void main (String [] args){
    javax.swing.JFrame frame = new javax.swing.JFrame();
    frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    JPanel panel = new OpenApiTesterView();

    frame.getContentPane().add(panel);
    // Set before pack so the frame is sized to 300 by 300.
    panel.setPreferredSize(new Dimension(300,300));
    frame.pack();
    frame.setVisible(true);
  }
}
