package com.valtevik.openapi.doc.generator.plugin.mvc;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.FormatJsonToHtmlOpenApi;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiExtractReferencesFile;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.io.ProgressTrackerInterface;

/**
 * Represents the engine that manages the OpenAPI generation.
 * 
 */
public class OpenApiEngine {

	/**
	 * OpenApiEngine instance.
	 */
	private static OpenApiEngine instance;
	/**
	 * The plugin workspace.
	 */
	private final StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace) PluginWorkspaceProvider.getPluginWorkspace();
	/**
	 * The OpenApi view. 
	 */
	private OpenApiView view;
	/**
	 * The OpenApi options.
	 */
	private OpenApiOptions options;
	/**
	 * The progress dialog.
	 */
	private OpenApiProgressDialog progressTracker;

	/**
	 * Constructor. 
	 * @param options Update the options from the dialog.
	 * @param view The OpenAPI view.
	 */
	private OpenApiEngine(OpenApiOptions options, OpenApiView view) {
		this.options = options;
		this.view = view;
		// Without a workspace, no progress dialog is created and progressTracker stays null.
		if (pluginWS != null) {
			this.progressTracker = new OpenApiProgressDialog((JFrame) pluginWS.getParentFrame());
		}
	}
	
	/**
	 * Get the OpenApiEngine instance.
	 * 
	 * @param options Update the options from the dialog.
	 * @param view The OpenAPI view.
	 * @return The OpenApiEngine instance.
	 */
	public static OpenApiEngine getInstance(OpenApiOptions options, OpenApiView view) {
		// Only the first call creates the engine; its options and view stay for all later calls.
		if (instance == null) {
			instance = new OpenApiEngine(options, view);
		}
		return instance;
	}


	/**
	 * Call OpenAPI generation engine.
	 */
	public void callEngine() {
		Thread threadEngine = new Thread("Engine thread") {
			@Override
			public void run() {
				// The dialog is shown on the Swing event thread while generation runs on this
				// thread. Because invokeLater only queues the call, generation can start before
				// the dialog appears.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (progressTracker!=null) {
							progressTracker.setVisible(true);
						}
					}
				});
				createEngine(progressTracker);
			}
		};
		// As a daemon, this thread does not keep the JVM alive when the application exits.
		threadEngine.setPriority(Thread.MIN_PRIORITY);
		threadEngine.setDaemon(true);
		threadEngine.start();
	}

	/**
	 * Create the OpenAPI engine.
	 * 
	 * @param progressTracker Tracker that keeps the progress of the generation.
	 */
	private void createEngine(ProgressTrackerInterface progressTracker) {
		try {
			// This runs before parsing so that warnings from an earlier generation are not carried
			// into this one.
			OpenApiExtractReferencesFile.deleteWarnings();
			FormatJsonToHtmlOpenApi formatJsonToHtmlOpenApi= new FormatJsonToHtmlOpenApi(options, progressTracker);
			formatJsonToHtmlOpenApi.parseFile();
			// The generation steps run in this order; the file opens in the browser only after the
			// HTML is written.
			if (options.isOpenAPI()) {
				formatJsonToHtmlOpenApi.createJsonSchemaDoc();
				formatJsonToHtmlOpenApi.editJsonSchemaDocumentation();
				formatJsonToHtmlOpenApi.generateHTMLFiles();
				if (options.isOpenInBrowser()) {
					formatJsonToHtmlOpenApi.openFileAfterRender();
				}
				progressTracker.done();
				// The dialog is hidden only on success. For a non-OpenAPI file it stays open so
				// the user can choose another input.
				view.setVisible(false);
			} else {
				PluginWorkspaceProvider.getPluginWorkspace().showErrorMessage(Translator.getInstance().getTranslation("the_selected_file_is_not_an_openapi_document"));
				progressTracker.done();
			}
		} catch (OpenApiGenerationException e) {
			progressTracker.done();
			Throwable errorCause = e.getCause();
			String cause = "";
			if (errorCause != null && errorCause.getMessage() != null) {
				cause = errorCause.getMessage();
				// References in the cause message are shown with the components prefix. For
				// example, "#/definitions/Pet" becomes "#/components/Pet".
				cause = cause.replace("#/definitions", "#/components");
			}
			pluginWS.showErrorMessage(e.getMessage() + "\n" + cause);
		} catch (OpenApiCloseException e) {
			// Closing ends the run without an error message.
			progressTracker.done();
		}
	}
}
