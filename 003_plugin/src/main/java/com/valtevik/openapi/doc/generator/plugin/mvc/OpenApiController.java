package com.valtevik.openapi.doc.generator.plugin.mvc;

import com.ibm.icu.text.MessageFormat;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.dalvetec.basic.util.URLUtil;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * Represents the controller in the MVC architecture for managing the OpenAPI module of the "JSON2Doc" plugin. 
 * 
 */
public class OpenApiController {

	/**
	 * The OpenApi view. 
	 */
	private OpenApiView view;
	/**
	 * The OpenAPI dialog options.
	 */
	private OpenApiOptions options = new OpenApiOptions();
	/**
	 * The plugin workspace.
	 */
	private final StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace) PluginWorkspaceProvider.getPluginWorkspace();
	/**
	 * The OpenApiController logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(OpenApiController.class.getName());

	/**
	 * Constructor. 
	 * 
	 * @param view The instance of OpenApiView.
	 */
	public OpenApiController(OpenApiView view) {
		this.view = view;
	}
	
	/**
	 * @return Return OpenApiView panel.
	 */
	public OpenApiView getView() {
		return view;
	}

	/**
	 * Add usability to input button.
	 */
	public void addUsabilityInputButton() {
		URL selectedURL = null;
		// The cast workspace can be null; in that case no chooser opens and both fields stay
		// unchanged.
		if (pluginWS != null) {
			selectedURL = pluginWS.chooseURL(Translator.getInstance().getTranslation("Open"), new String[] { "json" }, "OpenAPI File");
		}
		if (selectedURL != null) {
			setOutputText(selectedURL);
		}
	}


	/**
	 * Add the usability for setting the output HTML.
	 * 
	 * @param url The URL of the input file.
	 */
	public void setOutputText(URL url) {
		// The input field receives the full URL string, not a file path.
		view.getInputTextField().setText(url.toString());
		// An output path is suggested only for file URLs; for any other protocol the output field
		// is left as it is.
		if (url.getProtocol().equals("file")) {
			File outputFile = URLUtil.getCanonicalFileFromFileUrl(url);
			// String.replace changes each ".json" in the path. For example, "/docs/api.json"
			// becomes "/docs/api.html".
			view.getOutputTextField().setText(outputFile.getAbsolutePath().replace(".json", ".html"));
		}
	}

	/**
	 * Add usability to the output button
	 */
	public void addUsabilityOutputButton() {
		File selectedFile = PluginWorkspaceProvider.getPluginWorkspace().chooseFile(Translator.getInstance().getTranslation("File_Save"),
				new String[] { "html" }, "HTML", true);
		if (selectedFile != null) {
			view.getOutputTextField().setText(selectedFile.getAbsolutePath());
		}
	}

	/**
	 * Checkbox "Open in Browser" functionality.
	 */
	public void openInBrowserUsability() {
		// Only the state after a click is copied; until the box is toggled, options keep their own
		// default.
		options.setOpenInBrowser(view.getOpenInBrowseCheckBox().isSelected());
	}
	
	/**
	 * Checkbox "Split Output" functionality. 
	 */
	public void checkboxSplitUsability() {
		// The sub-options are enabled only while splitting is checked. Their selected state is
		// kept, and getSplitOptionsFromDialog ignores it when splitting is off.
		if (!view.getSplitOutputCheckBox().isSelected()) {
			view.getSplitComponent().setEnabled(false);
			view.getSplitLocation().setEnabled(false);
		} else {
			view.getSplitComponent().setEnabled(true);
			view.getSplitLocation().setEnabled(true);
		}
	}
	
	/**
	 * Verify input and output file path is not empty.
	 * 
	 * @param callEngine <code>True</code> to call OpenAPI engine. <code>False</code>
	 * otherwise.
	 */
	public void addUsabilityCreateButton(boolean callEngine) {
		// Both paths must be non-empty; otherwise the call does nothing and shows no message.
		if (!view.getInputTextField().getText().isEmpty() && !view.getOutputTextField().getText().isEmpty()) {
			options.setInputFilePath(view.getInputTextField().getText());
			options.setOutputFilePath(view.getOutputTextField().getText());
			// The unsaved-changes check comes before the overwrite prompt. If the user declines to
			// save, generation stops before the output file is considered.
			boolean isSaved = saveBeforeRender();
			if (isSaved) {
				checkOverrideOutput(callEngine);
			}
		} 
	}
	
	/**
	 * Save input file before documentation generation.
	 * 
	 * @return <code>True</code> if the generation can continue.
	 */
	private boolean saveBeforeRender() {
		File inputFile = new File(options.getInputFilePath());
		boolean isSaved = true;
		try {
			// When the path does not form a URL, the exception is only logged and isSaved stays
			// true, so generation goes on without the save check.
			URL docUrl = new URL(inputFile.getPath());
			// A null result means the file is not open in an editor, so there is nothing to save
			// and no prompt is shown.
			if (pluginWS.getEditorAccess(docUrl, StandalonePluginWorkspace.MAIN_EDITING_AREA) != null) {
				boolean isNotSaved = pluginWS.getEditorAccess(docUrl, StandalonePluginWorkspace.MAIN_EDITING_AREA).isModified();
				if (isNotSaved) {
					isSaved = false;
					// Button ids are 0 for Yes and 1 for No. Only 0 saves the file; any other
					// result leaves isSaved false and stops generation.
					int saveResult = PluginWorkspaceProvider.getPluginWorkspace().showConfirmDialog(
							Translator.getInstance().getTranslation("Save"),
							MessageFormat.format(Translator.getInstance().getTranslation("This_operation_ignores_unsaved_changes"),
									inputFile.getAbsolutePath()) + "\n" + Translator.getInstance().getTranslation("Do_you_want_to_save"),
									new String[] { "Yes", "No" }, new int[] {0, 1} );
					if (saveResult == 0) {
						pluginWS.getEditorAccess(docUrl, StandalonePluginWorkspace.MAIN_EDITING_AREA).save();
						isSaved = true;
					}
				}
			}
		} catch(MalformedURLException e) {
			logger.debug(Translator.getInstance().getTranslation("Input_URL_of_the_file_is_malformed"), e);
		}
		return isSaved;
	}

	/**
	 * Overwrite output HTML file.
	 * 
	 * @param callEngine <code>True</code> to call OpenAPI engine. <code>False</code>
	 * otherwise.
	 */
	private void checkOverrideOutput(boolean callEngine) {
		File outputFile = new File(options.getOutputFilePath());
		// An existing output file is overwritten only after OK (id 0). Cancel or any other result
		// ends the run silently.
		if (outputFile.exists()) {
			int result = PluginWorkspaceProvider.getPluginWorkspace().showConfirmDialog(
					Translator.getInstance().getTranslation("Overwrite"),
					MessageFormat.format(Translator.getInstance().getTranslation("The_named_file_already_exists"), outputFile.getAbsolutePath())
					+ "\n" + Translator.getInstance().getTranslation("Overwrite_it_question"), 
					new String[] { "OK", Translator.getInstance().getTranslation("Cancel")}, new int[] {0, 1} );
			if (result == 0) {
				runDocumentationGeneration(callEngine);
			}
		} else {
			runDocumentationGeneration(callEngine);
		}
	}

	/**
	 * Run the OpenAPI documentation engine.
	 * 
	 * @param callEngine <code>True</code> to call OpenAPI engine. <code>False</code>
	 * otherwise.
	 */
	private void runDocumentationGeneration(boolean callEngine) {
		// With callEngine false, the save and overwrite checks still run but nothing is generated.
		if (callEngine) {
			// The split checkboxes have no listener writing to options, so their state is read
			// here, just before the engine starts.
			getSplitOptionsFromDialog();
			// getInstance keeps the options and view from its first call and ignores later
			// arguments. Updated settings therefore reach the engine only through that same
			// options object.
			OpenApiEngine.getInstance(options, view).callEngine();
		}
	}

	/**
	 * Get the following parameters from the dialog: split by component, split by location and create one file.
	 */
	public void getSplitOptionsFromDialog() {
		// When splitting is off, a single file is forced and both split flags are cleared,
		// whatever the sub-checkboxes show.
		if (!view.getSplitOutputCheckBox().isSelected()) {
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
	 * Add functionality to the buttons and checkboxes.
	 */
	public void addButtonFunctionality() {
		view.getInputButton().addActionListener(e -> addUsabilityInputButton());
		view.getOutputButton().addActionListener(e -> addUsabilityOutputButton());
		view.getOpenInBrowseCheckBox().addActionListener(e -> openInBrowserUsability());
		view.getSplitOutputCheckBox().addActionListener(e -> checkboxSplitUsability());
		view.getOkButton().addActionListener(e -> addUsabilityCreateButton(true));
		// Each call adds new listeners, so calling this method twice makes every click run twice.
		checkboxFunctionality();
	}
	
	/**
	 * @return The OpenAPI options. 
	 */
	public OpenApiOptions getOptions() {
		return options;
	}

	/**
	 * Add functionality to checkboxes.
	 */
	public void checkboxFunctionality() {
		// Each listener copies the box state into options on click. The starting states are not
		// copied here.
		view.getAnnotationsCheckBox().addActionListener(e -> options.setAnnotations(view.getAnnotationsCheckBox().isSelected()));
		view.getCompositionsCheckBox().addActionListener(e -> options.setCompositon(view.getCompositionsCheckBox().isSelected()));
		view.getConstrainsCheckBox().addActionListener(e -> options.setConstraints(view.getConstrainsCheckBox().isSelected()));
		view.getDiagramCheckBox().addActionListener(e -> options.setDiagram(view.getDiagramCheckBox().isSelected()));
		view.getEnumerationsCheckBox().addActionListener(e -> options.setEnumerations(view.getEnumerationsCheckBox().isSelected()));
		view.getLocationCheckBox().addActionListener(e -> options.setLocation(view.getLocationCheckBox().isSelected()));
		view.getPatternPropertiesCheckBox().addActionListener(e -> options.setPatternProperties(view.getPatternPropertiesCheckBox().isSelected()));
		view.getPropertiesCheckBox().addActionListener(e -> options.setProperties(view.getPropertiesCheckBox().isSelected()));
		view.getSourceCheckBox().addActionListener(e -> options.setSource(view.getSourceCheckBox().isSelected()));
		view.getUsedByCheckBox().addActionListener(e -> options.setUsedBy(view.getUsedByCheckBox().isSelected()));
		view.getImageMappingCheckBox().addActionListener(e -> options.setImageMapping(view.getImageMappingCheckBox().isSelected()));
	}
}
