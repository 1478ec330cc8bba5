/*
 * Lays out the documentation dialog as a GridBagLayout grid of nine rows (0 to 8) and three
 * columns. The input and output rows put a label, a stretching text field and a Choose button in
 * separate columns. Every other row spans all three columns. The section check boxes sit in a
 * panel that starts hidden, under a toggle button. Only Cancel gets a listener here, and it
 * disposes the dialog. Every other control is handed out through a getter, with no listener
 * attached.
 */
package com.valtevik.openapi.doc.generator.plugin.mvc;

import com.valtevik.openapi.doc.generator.plugin.resources.OpenApiKeywords;
import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.ui.Icons;

/**
 * The OpenAPI documentation dialog: input and output, output format and its options, and the
 * sections of the schema documentation. Its initial state matches the defaults of
 * {@link com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions}; the controller
 * gives the controls their behavior.
 */
@SuppressWarnings("serial")
public class OpenApiView extends JDialog {

  /**
   * Field initializers run before the constructor body, so every label is translated through the
   * Translator singleton when the dialog is built.
   */
  private final JTextField inputTextField = new JTextField(40);
  private final JTextField outputTextField = new JTextField(40);
  private final JButton inputButton = new JButton(translate("Choose"));
  private final JButton outputButton = new JButton(translate("Choose"));
  /**
   * Starts with the file wording; the label is exposed so its text can be switched later.
   */
  private final JLabel outputLabel = new JLabel(OpenApiKeywords.OUTPUT_LABEL_FILE + ": ");
  /**
   * HTML starts selected; the constructor puts the three format buttons into one ButtonGroup, so
   * only one of them can be selected at a time.
   */
  private final JRadioButton htmlTransformationRadioButton = new JRadioButton("HTML", true);
  private final JRadioButton ditaTransformationRadioButton = new JRadioButton("DITA");
  private final JRadioButton pdfTransformationRadioButton = new JRadioButton("PDF");
  private final JCheckBox openInBrowseCheckBox = new JCheckBox(translate("Open_in_browser"), true);
  private final JCheckBox splitOutputCheckBox = new JCheckBox(translate("Split_output"));
  /**
   * These two split options start disabled; the constructor disables them after adding them next
   * to the split check box.
   */
  private final JCheckBox splitComponent = new JCheckBox(translate("Split_by_component"));
  private final JCheckBox splitLocation = new JCheckBox(translate("Split_by_location"));
  private final JCheckBox ditaMapCheckBox = new JCheckBox(translate("DITA_map"));
  /**
   * Toggle for the section panel below, shown with a fold icon.
   */
  private final JButton includedComponentsButton = new JButton(translate("Included_components"),
      Icons.getIcon("/images/FoldClose10.png"));
  /**
   * Zero rows means the grid adds rows as needed with four columns, so the eleven section boxes
   * fill three rows, the last holding three.
   */
  private final JPanel includedComponents = new JPanel(new GridLayout(0, 4));
  private final JCheckBox annotationsCheckBox = sectionCheckBox("Annotations", true);
  private final JCheckBox compositionsCheckBox = sectionCheckBox("Compositions", true);
  private final JCheckBox constrainsCheckBox = sectionCheckBox("Constraints", true);
  private final JCheckBox diagramCheckBox = sectionCheckBox("Diagram", true);
  private final JCheckBox enumerationsCheckBox = sectionCheckBox("Enumerations", true);
  /**
   * Location is the only section unchecked at the start.
   */
  private final JCheckBox locationCheckBox = sectionCheckBox("Location", false);
  private final JCheckBox patternPropertiesCheckBox = sectionCheckBox("Pattern_properties", true);
  private final JCheckBox propertiesCheckBox = sectionCheckBox("Properties", true);
  private final JCheckBox sourceCheckBox = sectionCheckBox("Source", true);
  private final JCheckBox usedByCheckBox = sectionCheckBox("Used_by", true);
  private final JCheckBox imageMappingCheckBox = sectionCheckBox("Image_mapping", true);
  private final JButton okButton = new JButton(translate("OK"));

  /**
   * Builds the dialog, owned by the host's main window when there is one.
   */
  public OpenApiView() {
    // The owner may be null when the host has no main window, giving an ownerless dialog; being
    // modeless, it does not block the rest of the host.
    super(getOwnerWindow(), translate("OpenAPI_Documentation"), ModalityType.MODELESS);
    JPanel content = new JPanel(new GridBagLayout());
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // One constraints object is reused for every cell, which works because GridBagLayout copies
    // the constraints on each add. The helpers therefore reset each field they rely on.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(3, 3, 3, 3);
    // West anchoring holds for every row until the button row switches it to east.
    constraints.anchor = GridBagConstraints.WEST;

    addRow(content, constraints, 0, new JLabel(translate("Input_file") + ": "), inputTextField, inputButton);
    addRow(content, constraints, 1, outputLabel, outputTextField, outputButton);

    ButtonGroup formats = new ButtonGroup();
    JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    formatPanel.add(new JLabel(translate("Output_format") + ": "));
    for (JRadioButton format : new JRadioButton[] {htmlTransformationRadioButton, ditaTransformationRadioButton,
        pdfTransformationRadioButton}) {
      formats.add(format);
      formatPanel.add(format);
    }
    addWide(content, constraints, 2, formatPanel);
    addWide(content, constraints, 3, openInBrowseCheckBox);
    JPanel splitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    splitPanel.add(splitOutputCheckBox);
    splitPanel.add(splitComponent);
    splitPanel.add(splitLocation);
    splitComponent.setEnabled(false);
    splitLocation.setEnabled(false);
    addWide(content, constraints, 4, splitPanel);
    ditaMapCheckBox.setEnabled(false);
    addWide(content, constraints, 5, ditaMapCheckBox);
    addWide(content, constraints, 6, includedComponentsButton);
    for (JCheckBox section : new JCheckBox[] {annotationsCheckBox, compositionsCheckBox, constrainsCheckBox,
        diagramCheckBox, enumerationsCheckBox, locationCheckBox, patternPropertiesCheckBox, propertiesCheckBox,
        sourceCheckBox, usedByCheckBox, imageMappingCheckBox}) {
      includedComponents.add(section);
    }
    // Hidden at the start; GridBagLayout gives invisible components no space, so pack below sizes
    // the dialog without this panel.
    includedComponents.setVisible(false);
    addWide(content, constraints, 7, includedComponents);

    JButton cancelButton = new JButton(translate("Cancel"));
    cancelButton.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    // Set last so that only the OK and Cancel row is right-aligned.
    constraints.anchor = GridBagConstraints.EAST;
    addWide(content, constraints, 8, buttons);

    setContentPane(content);
    // Enter in the dialog presses OK.
    getRootPane().setDefaultButton(okButton);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Only a standalone workspace provides a parent frame; any other workspace, or none, yields
   * null.
   */
  private static Window getOwnerWindow() {
    Object workspace = PluginWorkspaceProvider.getPluginWorkspace();
    return workspace instanceof StandalonePluginWorkspace
        ? (Window) ((StandalonePluginWorkspace) workspace).getParentFrame() : null;
  }

  private static String translate(String key) {
    return Translator.getInstance().getTranslation(key);
  }

  private static JCheckBox sectionCheckBox(String key, boolean selected) {
    return new JCheckBox(translate(key), selected);
  }

  /**
   * The text field alone gets a horizontal weight and horizontal fill, so extra dialog width goes
   * to it while the label and button keep their preferred sizes. The grid width is reset to 1
   * because addWide leaves it at 3 on the shared constraints.
   */
  private static void addRow(JPanel content, GridBagConstraints constraints, int row, JLabel label,
      JTextField field, JButton button) {
    constraints.gridy = row;
    constraints.gridwidth = 1;
    constraints.gridx = 0;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    content.add(label, constraints);
    constraints.gridx = 1;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    content.add(field, constraints);
    constraints.gridx = 2;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    content.add(button, constraints);
  }

  /**
   * Spans all three columns. Because fill is NONE, the component keeps its preferred size and sits
   * where the current anchor puts it, west for most rows.
   */
  private static void addWide(JPanel content, GridBagConstraints constraints, int row, java.awt.Component component) {
    constraints.gridy = row;
    constraints.gridx = 0;
    constraints.gridwidth = 3;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.NONE;
    content.add(component, constraints);
  }

  /**
   * The getters return the live components themselves, so reading or changing them acts directly
   * on the dialog.
   */
  public JTextField getInputTextField() {
    return inputTextField;
  }

  public JTextField getOutputTextField() {
    return outputTextField;
  }

  public JButton getInputButton() {
    return inputButton;
  }

  public JButton getOutputButton() {
    return outputButton;
  }

  public JButton getOkButton() {
    return okButton;
  }

  public JButton getIncludedComponentsButton() {
    return includedComponentsButton;
  }

  /**
   * Shown or hidden as a whole; its visibility is the folded or unfolded state of the section
   * list.
   */
  public JPanel getIncludedComponents() {
    return includedComponents;
  }

  public JLabel getOutputLabel() {
    return outputLabel;
  }

  public JCheckBox getOpenInBrowseCheckBox() {
    return openInBrowseCheckBox;
  }

  public JCheckBox getSplitOutputCheckBox() {
    return splitOutputCheckBox;
  }

  public JCheckBox getSplitComponent() {
    return splitComponent;
  }

  public JCheckBox getSplitLocation() {
    return splitLocation;
  }

  public JCheckBox getDitaMapCheckBox() {
    return ditaMapCheckBox;
  }

  public JRadioButton getHtmlTransformationRadioButton() {
    return htmlTransformationRadioButton;
  }

  public JRadioButton getDitaTransformationRadioButton() {
    return ditaTransformationRadioButton;
  }

  public JRadioButton getPdfTransformationRadioButton() {
    return pdfTransformationRadioButton;
  }

  /**
   * The section check boxes come next in the same order as in the panel; each starts checked
   * except Location.
   */
  public JCheckBox getAnnotationsCheckBox() {
    return annotationsCheckBox;
  }

  public JCheckBox getCompositionsCheckBox() {
    return compositionsCheckBox;
  }

  public JCheckBox getConstrainsCheckBox() {
    return constrainsCheckBox;
  }

  public JCheckBox getDiagramCheckBox() {
    return diagramCheckBox;
  }

  public JCheckBox getEnumerationsCheckBox() {
    return enumerationsCheckBox;
  }

  public JCheckBox getLocationCheckBox() {
    return locationCheckBox;
  }

  public JCheckBox getPatternPropertiesCheckBox() {
    return patternPropertiesCheckBox;
  }

  public JCheckBox getPropertiesCheckBox() {
    return propertiesCheckBox;
  }

  public JCheckBox getSourceCheckBox() {
    return sourceCheckBox;
  }

  public JCheckBox getUsedByCheckBox() {
    return usedByCheckBox;
  }

  /**
   * Image mapping is the last section box and the last control in the panel's four-column grid.
   */
  public JCheckBox getImageMappingCheckBox() {
    return imageMappingCheckBox;
  }
}
