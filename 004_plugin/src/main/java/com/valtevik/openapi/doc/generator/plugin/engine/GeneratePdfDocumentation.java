package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiCloseException;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;
import com.valtevik.openapi.doc.generator.plugin.resources.OpenApiKeywords;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;

import ro.dalvetec.basic.util.URLUtil;
import ro.dalvetec.document.DocumentPositionedInfo;
import ro.dalvetec.exml.editor.xmleditor.transform.script.Transformer;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.results.ResultsManager;
import ro.dalvetec.io.ProgressTrackerInterface;

/**
 * Class that generates a PDF documentation through an intermediate DITA map
 */
public class GeneratePdfDocumentation  implements IGenerateDocumentation{

	private OpenApiOptions options;
	private ProgressTrackerInterface progressTracker;
	
	/**
	 * The progress tracker may be null; every use of it below checks for that first.
	 */
	public GeneratePdfDocumentation(OpenApiOptions options, ProgressTrackerInterface progressTracker) {
		this.options = options;
		this.progressTracker = progressTracker;
	}

	@Override
	public void generateDocumentation() throws OpenApiGenerationException, OpenApiCloseException {
		//create intermediate ditamap
		createDitamapForPdfTransformation();
		// transform ditamap to pdf
		changeProgressTrackerMessage("PDF Transformation...");
		
		try {
			// Example: input "specs/api.yaml" with output folder "/docs" gives the map
			// "api.ditamap" and the URL of "/docs/api.ditamap", which the DITA step has just
			// written.
			String inputFileName = FilenameUtils.getName(options.getInputFilePath());
			String ditamapFileName = FilenameUtils.removeExtension(inputFileName) + ".ditamap";
			String ditamapUrl = URLUtil.convertToURL(FilenameUtils.concat(options.getOutputFilePath(), ditamapFileName)).toExternalForm();
			String[] args = new String[]{"-i", ditamapUrl, "-sn", "DITA Map PDF - based on HTML5 & CSS", "-noexit"};
			runTransformerScript(args);
			// The tracker is closed before the PDF opens. The catch below also closes it, so it
			// ends on failure as well. Only the exception message is passed on.
			closeProgressTracker();
			openPdfFileInExternalApplication(ditamapFileName);
		} catch (Exception e) {
			closeProgressTracker();
			throw new OpenApiGenerationException(e.getMessage());
		}
	}

	private void createDitamapForPdfTransformation() throws OpenApiGenerationException, OpenApiCloseException {
		// The DITA step runs with the ditamap flag set and browser opening turned off, so the
		// intermediate map is not opened. The user's choices are restored afterwards.
		boolean ditamap = options.isDitamap();
		options.setDitamapTransformation(true);
		boolean openInBrowser = options.isOpenInBrowser();
		options.setOpenInBrowser(false);
		GenerateDitaDocumentation ditamapTransformation = new GenerateDitaDocumentation(options, progressTracker);
		// The tracker must stay open for the PDF transformation that follows.
		ditamapTransformation.doNotCloseProgressTracker();
		ditamapTransformation.generateDocumentation();
		options.setOpenInBrowser(openInBrowser);
		options.setDitamapTransformation(ditamap);
	}
	
	private void closeProgressTracker() {
		if (progressTracker != null) {
			progressTracker.done();
		}
	}
	
	private void changeProgressTrackerMessage(String text) {
		if (progressTracker != null) {
			progressTracker.changeDetailsMessage(text);
		}
	}
	
	/**
	 * Opens the PDF file in an external application
	 * @param fileName The DITA map file name
	 * @throws MalformedURLException If the PDF file location cannot be converted to a URL
	 */
	private void openPdfFileInExternalApplication(String fileName) throws MalformedURLException {
		// Example: "api.ditamap" becomes "out/pdf-css-html5/api.pdf", resolved against the output
		// folder.
		Path path = Paths.get("out", "pdf-css-html5", fileName.replace(".ditamap", ".pdf"));
		String pdfPath = FilenameUtils.concat(options.getOutputFilePath(), path.toString());
		openOutputFileInBrowser(new File(pdfPath));
	}
	
	/**
	 * Method where the output is opened in an external application if this option is chosen
	 * 
	 * @param outputFile The output file.
	 * @throws MalformedURLException If the file cannot be converted to a URL.
	 */
	private void openOutputFileInBrowser(File outputFile) throws MalformedURLException {
		// The file is opened only when the user enabled this option.
		if (options.isOpenInBrowser()) {
			URL convertedFileUrl = outputFile.toURI().toURL();
			PluginWorkspaceProvider.getPluginWorkspace().openInExternalApplication(convertedFileUrl, false);
		}
	}	
	
	/**
	 * An exception from Transformer.main reaches the caller as a generation error, so no PDF is
	 * opened after a failed transformation.
	 */
	private void runTransformerScript(String[] arguments) throws OpenApiGenerationException {
		try {
			Transformer.main(arguments);
		} catch (Exception e) {
			throw new OpenApiGenerationException(e.getMessage(), e);
		}
	}

	/**
	 * Method populates a result view(pdf ) with the errors that occurred during the transformation from HTML to PDF.
	 *
	 * @param inputFile    The file on which the logs are shown in the result view.
	 * @param errMessage   The error messages.
	 */
	protected void popUpResultView(final String inputFile, final String errMessage) {
		if (PluginWorkspaceProvider.getPluginWorkspace() != null) {
			ResultsManager resultsManager = null;
			resultsManager = PluginWorkspaceProvider.getPluginWorkspace().getResultsManager();

			// Only lines marked "WARNING: [CH]" (severity 1) or "ERROR: [CH]" (severity 2) are
			// reported; other lines are dropped.
			String[] lines = errMessage.split("\n");
			
			for (String line : lines) {
				if (line.contains("WARNING: [CH]")) {
					addNewLineInResultView(inputFile, resultsManager, line, DocumentPositionedInfo.SEVERITY_WARN);
				}else if(line.contains("ERROR: [CH]")) {
					addNewLineInResultView(inputFile, resultsManager, line, DocumentPositionedInfo.SEVERITY_ERROR);
				}
			}

		}
	}
	
	
	
	private void addNewLineInResultView(final String inputFile, ResultsManager resultsManager, String line, int severityType) {
		DocumentPositionedInfo resultMessage = new DocumentPositionedInfo(severityType, line, inputFile);
		resultsManager.addResult(
				OpenApiKeywords.PDF_RESULT_VIEW_TAB,
				resultMessage,
				ResultsManager.ResultType.PROBLEM,
				true,
				true);
	}
}
