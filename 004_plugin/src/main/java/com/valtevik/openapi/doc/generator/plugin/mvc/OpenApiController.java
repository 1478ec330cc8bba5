/*
 * Connects the Swing view of the documentation generator to one OpenApiOptions instance, which is
 * the state every handler here shares. Listeners registered by addButtonFunctionality copy
 * checkbox and radio-button state into the options, pick input and output locations through the
 * plugin workspace, and start generation from the OK button. The active transformation (HTML, DITA
 * or PDF) decides both how a default output path is derived from the input and whether the output
 * button opens a file or a folder chooser. Generation starts only when both fields are filled, any
 * unsaved open input editor has been saved, and an existing output has been confirmed for
 * overwrite.
 */
package com.valtevik.openapi.doc.generator.plugin.mvc;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.resources.OpenApiKeywords;
import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.dalvetec.basic.io.FileSystemUtilBasic;
import ro.dalvetec.basic.util.URLUtil;
import ro.dalvetec.exml.workspace.api.PluginWorkspace;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.ui.Icons;

/**
 * This class creates the usability for the buttons and checkboxes.
 *
 */
public class OpenApiController {

	/**
	 * These codes are handed to the dialogs together with the button labels, and the value a
	 * dialog returns is compared with CONFIRM.
	 */
	private static final int CANCEL = 1;
	private static final int CONFIRM = 0;
	private OpenApiView view;
	/** Documentation generation options set by the plugin UI. */
	private OpenApiOptions options = new OpenApiOptions();
	private final StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace) PluginWorkspaceProvider
			.getPluginWorkspace();
	  private static final Logger logger = LoggerFactory.getLogger(OpenApiController.class.getName());

	/**
	 * Constructs the controller and initializes the OpenApi View.
	 */
	public OpenApiController(OpenApiView view) {
		this.view = view;
	}

	/**
	 * @return OpenApiView object.
	 */
	public OpenApiView getView() {
		return view;
	}

	/**
	 * Adds usability behavior for input button.
	 * 
	 */
	public void addUsabilityInputButton() {
		URL selectedURL = null;
		if (pluginWS != null) {
			selectedURL = pluginWS.chooseURL(Translator.getInstance().getTranslation("Open"),
					new String[] { "json", "jschema", "yaml", "yml" }, "OpenAPI File");
		}
		// If no workspace is available or the chooser is cancelled, both text fields keep their
		// current text.
		if (selectedURL != null) {
			setInputText(selectedURL);

			// The output field gets a default path derived from the chosen input, based on
			// whichever transformation is active.
			setOutputText(selectedURL);
		}
	}

	public void setInputText(URL selectedURL) {
		view.getInputTextField().setText(selectedURL.toString());

	}

	public void setOutputText(URL url) {
		// Only file URLs map to a local path; for any other protocol the output field is left
		// unchanged.
		if (url.getProtocol().equals("file")) {
			File outputFile = URLUtil.getCanonicalFileFromFileUrl(url);
			String outputPath = extractOutputPath(outputFile);
			view.getOutputTextField().setText(outputPath);
		}
	}

	protected String extractOutputPath(File outputFile) {
		// Each enabled transformation overwrites outputPath, so if more than one flag were set,
		// PDF would win over DITA and DITA over HTML; with none set the result is null.
		String outputPath = null;
		if (options.isHtmlTransformation()) {
			outputPath = outputFile.getAbsolutePath();
			outputPath = changeFileExtensionForOutput(outputPath);
		}
		if (options.isDitaTransformation()) {
			// For DITA, and for PDF below, the output is a folder rather than a file: output\dita
			// or output\pdf next to the input file.
			outputPath = FilenameUtils.concat(outputFile.getParent(), String.join("\\",
					"output", "dita"));
		}
		if (options.isPdfTransformation()) {
			outputPath = FilenameUtils.concat(outputFile.getParent(), String.join("\\",
					"output", "pdf"));
		}
		return outputPath;
	}

	public String changeFileExtensionForOutput(String outputPath) {
		String fileExtension = FileSystemUtilBasic.getExtension(outputPath);
		// Replace only the trailing extension, not other occurrences in the path
		int extensionIndex = outputPath.lastIndexOf(fileExtension);
		return outputPath.substring(0, extensionIndex) + "html"
				+ outputPath.substring(extensionIndex + fileExtension.length());
	}

	/**
	 * Adds usability behavior for output button.
	 * 
	 */
	public void addUsabilityOutputButton() {
		PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
		File selectedOutput = null;
		// HTML output is a single file picked with a save dialog; DITA and PDF write into a
		// folder.
		if (options.isHtmlTransformation()) {
			selectedOutput = pluginWorkspace.chooseFile(Translator.getInstance().getTranslation("File_Save"),
					new String[] { "html" }, "HTML", true);
		} else {
			// DITA or PDF transformation action
			selectedOutput = pluginWorkspace.chooseDirectory();
		}

		if (selectedOutput != null) {
			view.getOutputTextField().setText(selectedOutput.getAbsolutePath());
		}
	}

	/**
	 * Adds usability for "Open in browser" checkbox
	 */
	public void openInBrowserUsability() {
		// The option is updated only when the checkbox is clicked, so it keeps its default until
		// the user first changes it.
		options.setOpenInBrowser(view.getOpenInBrowseCheckBox().isSelected());
	}

	/**
	 * Adds usability for "Split output" checkbox
	 */
	public void checkboxSplitUsability() {

		// The two split modes can be edited only while splitting is turned on; their selection is
		// kept and read later by getSplitOptionsFromDialog.
		if (!view.getSplitOutputCheckBox().isSelected()) {
			view.getSplitComponent().setEnabled(false);
			view.getSplitLocation().setEnabled(false);
		} else {
			view.getSplitComponent().setEnabled(true);
			view.getSplitLocation().setEnabled(true);
		}
	}

	/**
	 * Checks if the input and output field are not empty. If they are not, then it
	 * will run the engine.
	 * 
	 * @param callEngine Whether the generation engine should be called.
	 */
	public void addUsabilityCreateButton(boolean callEngine) {
		// If either field is empty the click does nothing and shows no message.
		if (!view.getInputTextField().getText().isEmpty() && !view.getOutputTextField().getText().isEmpty()) {
			// The paths go into the options before the save check, because the save dialog message
			// reads the input path from them.
			options.setInputFilePath(view.getInputTextField().getText());
			options.setOutputFilePath(view.getOutputTextField().getText());
			boolean isSaved = saveBeforeRender();
			if (isSaved) {
				checkOverrideOutput(callEngine);
			}

		}
	}

	/**
	 * Returns true when no editor has the input open, when that editor has no unsaved changes, or
	 * when the user chooses to save it; choosing No returns false and stops the generation.
	 */
	private boolean saveBeforeRender() {
		File inputFile = new File(options.getInputFilePath());
		boolean isSaved = true;
		try {
			// The input field normally holds URL text from setInputText, so its path form is
			// parsed back as a URL; a plain file path throws MalformedURLException, which is only
			// logged and leaves isSaved true.
			URL docUrl = new URL(inputFile.getPath());
			if (pluginWS.getEditorAccess(docUrl, StandalonePluginWorkspace.MAIN_EDITING_AREA) != null) {
				boolean isNotSaved = pluginWS.getEditorAccess(docUrl, StandalonePluginWorkspace.MAIN_EDITING_AREA).isModified();
				if (isNotSaved) {
					isSaved = false;
					int saveResult = PluginWorkspaceProvider.getPluginWorkspace().showConfirmDialog(
							Translator.getInstance().getTranslation("Save"),
							MessageFormat.format(
									Translator.getInstance().getTranslation("This_operation_ignores_unsaved_changes"),
									options.getInputFilePath())
									+ "\n" + Translator.getInstance().getTranslation("Do_you_want_to_save"),
							new String[] { "Yes", "No" }, new int[] { CONFIRM, CANCEL });
					if (saveResult == CONFIRM) {
						pluginWS.getEditorAccess(docUrl, StandalonePluginWorkspace.MAIN_EDITING_AREA).save();
						isSaved = true;
					}
				}
			}
		} catch (MalformedURLException e) {
			 logger.debug(Translator.getInstance().getTranslation("Input_URL_of_the_file_is_malformed"), e);
		}
		return isSaved;
	}

	private void checkOverrideOutput(boolean callEngine) {
		File outputFile = new File(options.getOutputFilePath());
		// exists is true for folders as well, so an existing DITA or PDF output folder also
		// triggers the overwrite prompt.
		if (outputFile.exists()) {
			int result = PluginWorkspaceProvider.getPluginWorkspace().showWarningDialog(
					Translator.getInstance().getTranslation("Overwrite"),
					MessageFormat.format(
							Translator.getInstance().getTranslation("The_named_file_already_exists"),
							outputFile.getAbsolutePath()) + "\n"
							+ Translator.getInstance().getTranslation("Overwrite_it_question"),
					new String[] { "OK", Translator.getInstance().getTranslation("Cancel") },
					new int[] { CONFIRM, CANCEL });
			if (result == CONFIRM) {
				runDocumentationGeneration(callEngine);
			}
		} else {
			runDocumentationGeneration(callEngine);
		}

	}

	private void runDocumentationGeneration(boolean callEngine) {
		// With callEngine false the whole OK flow only saves and confirms without generating
		// anything.
		if (callEngine) {
			// The split choices are read from the dialog at this point rather than when the
			// checkboxes change, so the engine always sees their current state.
			getSplitOptionsFromDialog();
			OpenApiEngine.getInstance(options, view).callEngine();
		}
	}

	public void getSplitOptionsFromDialog() {
		if (!view.getSplitOutputCheckBox().isSelected()) {
			// Without splitting, the output is one file and both split modes are switched off,
			// whatever their checkboxes show.
			options.setCreateOneFile(true);
			options.setSplitByComponent(false);
			options.setSplitByLocation(false);
		} else {
			options.setSplitByComponent(view.getSplitComponent().isSelected());
			options.setSplitByLocation(view.getSplitLocation().isSelected());
			options.setCreateOneFile(false);
		}
	}

	/**
	 * Add the functionality for all the buttons.
	 * 
	 */
	public void addButtonFunctionality() {
		view.getInputButton().addActionListener(e -> addUsabilityInputButton());
		view.getOutputButton().addActionListener(e -> addUsabilityOutputButton());
		view.getOpenInBrowseCheckBox().addActionListener(e -> openInBrowserUsability());
		view.getSplitOutputCheckBox().addActionListener(e -> checkboxSplitUsability());
		// The false argument makes this button toggle the panel both ways, unlike the close-only
		// call made when DITA or PDF is chosen.
		view.getIncludedComponentsButton().addActionListener(e -> openCloseToggleButton(false));
		view.getHtmlTransformationRadioButton().addActionListener(e -> enableHtmlOptions());
		view.getDitaTransformationRadioButton().addActionListener(e -> enableDitaOptions());
		view.getPdfTransformationRadioButton().addActionListener(e -> enablePdfOptions());
		view.getDitaMapCheckBox().addActionListener(e -> createDitamap());
		view.getOkButton().addActionListener(e -> addUsabilityCreateButton(true));
		checkboxFunctionality(); // add functionality for all the checkboxes
	}

	private void enablePdfOptions() {
		// PDF disables the ditamap, split and included-components controls, clears splitting,
		// closes the components panel and derives a fresh output folder.
		setTransformationScenarios(false, false, true);
		changeOutputFileLabelMessage(OpenApiKeywords.OUTPUT_LABEL_FOLDER);
		changeStateForTransformationOptions(false, false, false);
		deselectOptionalHtmlOptions();
		try {
			// The input field must hold URL text; otherwise the failure is logged and the output
			// field keeps its previous value.
			setOutputText(new URL(view.getInputTextField().getText()));
		} catch (MalformedURLException e) {
			logger.debug(Translator.getInstance().getTranslation("Input_URL_of_the_file_is_malformed"), e);
		}

	}

	private void createDitamap() {
		options.setDitamapTransformation(view.getDitaMapCheckBox().isSelected());
	}

	/**
	 * With the argument true this method can only close the panel; with false it toggles it and
	 * resizes the dialog to match.
	 */
	public void openCloseToggleButton(boolean calledFromDitaTransformationSelection) {
		JButton includedComponentsButton = view.getIncludedComponentsButton();
		JPanel includedComponents = view.getIncludedComponents();
		boolean visible = includedComponents.isVisible();

		if (calledFromDitaTransformationSelection && !visible) {
			// Do nothing since from dita transformation the panel is already closed.
			return;
		}
		// The panel is shown or hidden before the resize, and in both branches the button is
		// deselected and its fold icon updated.
		includedComponents.setVisible(!visible);
		Dimension size = view.getSize();
		if (!visible) {
			includedComponentsButton.setSelected(false);
			// Opening adds 60 pixels to the dialog height and closing removes the same 60, so the
			// height returns to its earlier value after a full open and close.
			size.height += 60;
			includedComponentsButton.setIcon(Icons.getIcon("/images/FoldOpen10.png"));
		} else {
			includedComponentsButton.setSelected(false);
			size.height -= 60;
			includedComponentsButton.setIcon(Icons.getIcon("/images/FoldClose10.png"));
		}
		view.setSize(size);
	}

	private void enableDitaOptions() {
		setTransformationScenarios(false, true, false);
		changeOutputFileLabelMessage(OpenApiKeywords.OUTPUT_LABEL_FOLDER);
		// DITA enables only the ditamap checkbox; split output and included components are turned
		// off, as they are for PDF.
		changeStateForTransformationOptions(true, false, false);
		deselectOptionalHtmlOptions();

		try {
			setOutputText(new URL(view.getInputTextField().getText()));
		} catch (MalformedURLException e) {
			logger.debug(Translator.getInstance().getTranslation("Input_URL_of_the_file_is_malformed"), e);
		}

	}

	private void deselectOptionalHtmlOptions() {
		// Unchecking the box does not fire its action listener, so checkboxSplitUsability is
		// called directly to disable the split modes.
		view.getSplitOutputCheckBox().setSelected(false);
		checkboxSplitUsability();
		// Passing true closes the components panel if it is open and leaves it closed otherwise.
		openCloseToggleButton(true);
	}

	private void changeOutputFileLabelMessage(String labelMessage) {
		view.getOutputLabel().setText(labelMessage + ": ");
	}

	private void enableHtmlOptions() {
		setTransformationScenarios(true, false, false);
		changeOutputFileLabelMessage(OpenApiKeywords.OUTPUT_LABEL_FILE);
		// HTML enables split output and included components and disables the ditamap checkbox, but
		// leaves earlier selections as they are.
		changeStateForTransformationOptions(false, true, true);
		try {
			setOutputText(new URL(view.getInputTextField().getText()));
		} catch (MalformedURLException e) {
			logger.debug(Translator.getInstance().getTranslation("Input_URL_of_the_file_is_malformed"), e);
		}
	}

	private void changeStateForTransformationOptions(boolean ditaMapCheckBox, boolean splitOutputHtml,
			boolean includeComponentsHtml) {
		view.getDitaMapCheckBox().setEnabled(ditaMapCheckBox);
		view.getSplitOutputCheckBox().setEnabled(splitOutputHtml);
		view.getIncludedComponentsButton().setEnabled(includeComponentsHtml);
	}

	private void setTransformationScenarios(boolean htmlTransformation, boolean ditaTransformation,
			boolean pdfTransformation) {
		// Each of the three callers passes exactly one true value, so exactly one transformation
		// is active after any radio button click.
		options.setHtmlTransformation(htmlTransformation);
		options.setDitaTransformation(ditaTransformation);
		options.setPdfTransformation(pdfTransformation);
	}

	/**
	 * @return Generation Options.
	 */
	public OpenApiOptions getOptions() {
		return options;
	}

	/**
	 * Add functionalities for the checkboxes.
	 */
	public void checkboxFunctionality() {
		// add functionality for the "Annotations" checkbox
		view.getAnnotationsCheckBox().addActionListener(e -> {
			// Every listener in this method copies its checkbox state into the matching option on
			// each click; options keep their defaults until the user changes a box.
			options.setAnnotations(view.getAnnotationsCheckBox().isSelected());
		});
		// add functionality for the "Compositions" checkbox
		view.getCompositionsCheckBox().addActionListener(e -> {
			options.setComposition(view.getCompositionsCheckBox().isSelected());
		});
		// add functionality for the "Constrains" checkbox
		view.getConstrainsCheckBox().addActionListener(e -> {
			options.setConstraints(view.getConstrainsCheckBox().isSelected());
		});

		// add functionality for the "Diagram" checkbox
		view.getDiagramCheckBox().addActionListener(e -> {
			options.setDiagram(view.getDiagramCheckBox().isSelected());
		});

		// add functionality for the "Enumerations" checkbox
		view.getEnumerationsCheckBox().addActionListener(e -> {
			options.setEnumerations(view.getEnumerationsCheckBox().isSelected());
		});

		// add functionality for the "Location" checkbox
		view.getLocationCheckBox().addActionListener(e -> {
			options.setLocation(view.getLocationCheckBox().isSelected());
		});

		// add functionality for the "Pattern Properties" checkbox
		view.getPatternPropertiesCheckBox().addActionListener(e -> {
			options.setPatternProperties(view.getPatternPropertiesCheckBox().isSelected());
		});

		// add functionality for the "Properties" checkbox
		view.getPropertiesCheckBox().addActionListener(e -> {
			options.setProperties(view.getPropertiesCheckBox().isSelected());
		});

		// add functionality for the "Source" checkbox
		view.getSourceCheckBox().addActionListener(e -> {
			options.setSource(view.getSourceCheckBox().isSelected());
		});

		// add functionality for the "Used By" checkbox
		view.getUsedByCheckBox().addActionListener(e -> {
			options.setUsedBy(view.getUsedByCheckBox().isSelected());
		});

		// add functionality for the "Image Mapping" checkbox
		view.getImageMappingCheckBox().addActionListener(e -> {
			options.setImageMapping(view.getImageMappingCheckBox().isSelected());
		});

	}
}
