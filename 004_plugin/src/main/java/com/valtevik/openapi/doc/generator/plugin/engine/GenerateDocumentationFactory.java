package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiCloseException;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import ro.dalvetec.io.ProgressTrackerInterface;

/**
 * The OpenAPI documentation generation process.
 */
public class GenerateDocumentationFactory implements IGenerateDocumentation {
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
  public GenerateDocumentationFactory(OpenApiOptions options, ProgressTrackerInterface progressTracker) {
    this.options = options;
    this.progressTracker = progressTracker;
  }

  @Override
  public void generateDocumentation() throws OpenApiGenerationException, OpenApiCloseException {
    // Only the PDF and DITA flags decide the type, so HTML is the result when neither is set.
    String transformationType = getTransformationType(options);
    IGenerateDocumentation documentationGenerator = getDocumentationGenerator(transformationType);
    documentationGenerator.generateDocumentation();
  }
  
  /**
   * Returns the transformation type from selected by user output options
   * 
   * @param options
   *            Selected output options
   * @return transformation type
   */
  private String getTransformationType(OpenApiOptions options) {
    String transformation = "html";
    if (options.isDitaTransformation()) {
      transformation = "dita";
    }
    if (options.isPdfTransformation()) {
      transformation = "pdf";
    }
    return transformation;
  }
  
  /**
   * Returns documentation generator corresponding to transformationType
   * 
   * @param transformationType
   *            selected transformation type
   * @return documentation generator
   */
  private IGenerateDocumentation getDocumentationGenerator(String transformationType) {
    // Any string other than "html" or "dita" yields the PDF generator.
    if ("html".equals(transformationType)) {
      return new GenerateHtmlDocumentation(options, progressTracker);
    } else if ("dita".equals(transformationType)) {
      return new GenerateDitaDocumentation(options, progressTracker);
    } else {
      return new GeneratePdfDocumentation(options, progressTracker);
    }
  }
}
