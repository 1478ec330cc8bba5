/*
 * Builds HTML documentation for the selected input; GenerateDocumentationFactory picks it when
 * neither DITA nor PDF output is selected. generateDocumentation parses the input through
 * FormatJsonToHtmlOpenApi, then, only for an OpenAPI document, edits the schema documentation,
 * writes the HTML files and may open the result, else it shows an error.
 */
package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.FormatJsonToHtmlOpenApi;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiCloseException;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;
import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.io.ProgressTrackerInterface;

/**
 * The OpenAPI documentation generation process.
 */
public class GenerateHtmlDocumentation implements IGenerateDocumentation {
  /**
   * Selected options from dialog.
   */
  private OpenApiOptions options;
  /**
   * Progress tracker.
   */
  private ProgressTrackerInterface progressTracker;
  
  /**
   * Constructor.
   *  
   * @param options
   *         Selected options
   * @param progressTracker
   *         Progress tracker
   */
  public GenerateHtmlDocumentation(OpenApiOptions options, ProgressTrackerInterface progressTracker) {
    this.options = options;
    this.progressTracker = progressTracker;
  }

  @Override
  public void generateDocumentation() throws OpenApiGenerationException, OpenApiCloseException {
    // The formatter shares this options object and tracker, so the dialog's choices drive its
    // output.
    FormatJsonToHtmlOpenApi formatJsonToHtmlOpenApi = new FormatJsonToHtmlOpenApi(options, progressTracker);
    formatJsonToHtmlOpenApi.parseFile();

    // The flag is read only after parseFile has run; when it is false, no HTML files are written.
    if (options.isOpenAPI()) {
      formatJsonToHtmlOpenApi.editJsonSchemaDocumentation();
      formatJsonToHtmlOpenApi.generateHTMLFiles();
      if (options.isOpenInBrowser()) {
        formatJsonToHtmlOpenApi.openFileAfterRender();
      }
      
      // Both branches mark the tracker done, so progress ends whether or not output was produced.
      progressTracker.done();
    } else {
      PluginWorkspaceProvider.getPluginWorkspace().showErrorMessage(
          Translator.getInstance().getTranslation("the_selected_file_is_not_an_openapi_document"));
      progressTracker.done();
    }
  }
}
