package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.batch.converter.core.converters.ConversionResult;
import com.valtevik.batch.converter.core.converters.Converter;
import com.valtevik.batch.converter.core.converters.openapi.OpenApiToDITAConverter;
import com.valtevik.batch.converter.core.printers.ContentPrinterUtils;
import com.valtevik.batch.converter.core.printers.SimpleContentPrinterImpl;
import com.valtevik.batch.converter.core.transformer.TransformerFactoryCreator;
import com.valtevik.batch.converter.core.utils.ConverterFileUtils;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiCloseException;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.io.ProgressTrackerInterface;

/**
 * The OpenAPI documentation generation process.
 */
public class GenerateDitaDocumentation implements IGenerateDocumentation {
  /**
   * Selected options from dialog.
   */
  private OpenApiOptions options;
  /**
   * Progress tracker.
   */
  private ProgressTrackerInterface progressTracker;
  /**
   * Factory class used to create Transformers.
   */
  private TransformerFactoryCreator transformerFactoryCreator;
  /**
   * Whether the progress tracker is marked as done after the transformation.
   */
  private boolean closeProgressTrackerWhenDone = true;
  
  /**
   * Constructor.
   *  
   * @param options
   *         Selected options
   * @param progressTracker
   *         Progress tracker
   */
  public GenerateDitaDocumentation(OpenApiOptions options, ProgressTrackerInterface progressTracker) {
    this.options = options;
    this.progressTracker = progressTracker;
    // Default factory. setTransformerFactoryCreator can replace it before generateDocumentation
    // runs.
    setTransformerFactoryCreator(new OxygenTransformerFactoryCreator());
  }
  
  @Override
  public void generateDocumentation() throws OpenApiGenerationException, OpenApiCloseException {
    changeProgressTrackerMessage(options.getInputFilePath());
    DitaInputProvider inputsProvider = new DitaInputProvider(options);

    String converterType = "_openapi.to.dita";
    Converter converter = new OpenApiToDITAConverter();

    // The folder is created before the output name is computed inside it.
    File outputFolder = createOuputFolder(inputsProvider);
    // Must run before convertAndPrintFile, because getInputFiles sets the isURL flag that
    // createReaderForTransformation checks.
    File currentFile = getInputFile(inputsProvider);

    // Cancellation is checked here and again before converting and before printing, so a cancel
    // stops work between the slow steps.
    closeTransformationFromProgressTracker();
    convertAndPrintFile(currentFile, ConverterFileUtils.getUniqueOutputFile(currentFile, "dita", outputFolder),
        converter, converterType, inputsProvider);
  }

  private File getInputFile(DitaInputProvider inputsProvider) {
    return inputsProvider.getInputFiles().get(0);
  }

  private File createOuputFolder(DitaInputProvider inputsProvider) {
    File outputFolder = inputsProvider.getOutputFolder();
    if (!outputFolder.exists()) {
      inputsProvider.getOutputFolder().mkdirs();
    }
    return outputFolder;
  }

  /**
   * Convert and print the output file.
   * 
   * @param file
   *            Input file to be transformed.
   * @param outputFile
   *            Transformed output file.
   * @param converter
   *            Converter used to convert the input file.
   * @param converterType
   *            Converter's type
   * @param inputsProvider
   *            User input provider
   * @throws OpenApiCloseException 
   *            Indicate that operation of transformation has been interrupted.
   */
  private void convertAndPrintFile(
      File file, File outputFile, Converter converter, String converterType,
      DitaInputProvider inputsProvider) throws OpenApiGenerationException, OpenApiCloseException {
    try {
      closeTransformationFromProgressTracker();
      // Null for local input, where the converter reads the file itself. For remote input it
      // streams the URL content.
      Reader inputContent = createReaderForTransformation(inputsProvider);
      ConversionResult conversionResult = converter.convert(file, inputContent, transformerFactoryCreator, inputsProvider);
      // An extension imposed by the conversion result replaces the "dita" name chosen earlier.
      outputFile = createOuputFileFromImposedConversionResult(file, outputFile, inputsProvider, conversionResult);
  
      closeTransformationFromProgressTracker();
      // Printing happens only after the final cancellation check, so a cancelled run writes no
      // output file.
      print(conversionResult, transformerFactoryCreator, converterType, outputFile);
  
      // Opening happens before the tracker is marked done.
      openOutputFileInBrowser(outputFile);
  
      closeProgressTracker();
    } catch (IOException | TransformerException e) {
      // Only the message is passed on to the caller.
      throw new OpenApiGenerationException(e.getMessage());
    }
  }
  
  /**
   * Print the result of the conversion.
   * 
   * @param conversionResult
   *          Object wrapping the result of the conversion.
   * @param transformerCreator
   *          Factory class used to create Transformers.
   * @param converterType
   *          The converter type.
   * @param outputFile
   *          Output file. 
   * @throws TransformerException
   *              If an error occurs while printing
   */
  public void print(
      ConversionResult conversionResult, TransformerFactoryCreator transformerCreator, String converterType, File outputFile)
      throws TransformerException {
    Transformer transformer = transformerCreator.createTransformer(null);
    // The doctype comes from the conversion result. Output is indented.
    transformer = ContentPrinterUtils.configureDoctypeInTransformer(transformer, conversionResult, converterType);
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    try(StringReader convertedContent = new StringReader(conversionResult.getConvertedContent())) {
      InputSource inputSource = new InputSource(convertedContent);
      transformer.transform(
          new SAXSource(inputSource), new StreamResult(outputFile));
    } catch (TransformerException e) {
      // Fall back to the simple content printer.
      SimpleContentPrinterImpl simpleContentPrinter = new SimpleContentPrinterImpl();
      // Used only when the configured transformer fails. A failure here propagates to the caller.
      simpleContentPrinter.print(conversionResult, transformerCreator, converterType, outputFile);
    }
  }
  
  
  private void closeProgressTracker() {
    // The flag is true by default, meaning the tracker is closed. doNotCloseProgressTracker turns
    // it off for callers that manage the tracker themselves.
    if (progressTracker != null && closeProgressTrackerWhenDone) {
      progressTracker.done();
    }
  }
  
  /**
   * Open the output file in browser if "Open in Browser" was selected in the plugin dialog.
   * 
   * @param outputFile
   *          Output file. 
   * @throws MalformedURLException
   *          If the output file can not be converted to a URL.
   */
  private void openOutputFileInBrowser(File outputFile) throws MalformedURLException {
    // Opens the file through the workspace by its file: URL.
    if (options.isOpenInBrowser()) {
        URL convertedFileUrl = outputFile.toURI().toURL();
        PluginWorkspaceProvider.getPluginWorkspace().open(convertedFileUrl);
    }
  }
  
  private File createOuputFileFromImposedConversionResult(File file, File outputFile, DitaInputProvider inputsProvider,
      ConversionResult conversionResult) {
    // Null means the conversion imposes no extension, and the earlier output file is kept.
    if (conversionResult.getImposedOutputFileExtension() != null) {
      outputFile = ConverterFileUtils.getUniqueOutputFile(
          file,
          conversionResult.getImposedOutputFileExtension(),
          inputsProvider.getOutputFolder());
    }
    return outputFile;
  }
  
  private Reader createReaderForTransformation(DitaInputProvider inputsProvider) throws IOException {
    Reader inputContent = null;
    if (inputsProvider.isURL()) {
      // Opens a fresh connection to the input URL. The content is decoded as UTF-8, the encoding
      // of JSON and YAML documents.
      URL url = new URL(options.getInputFilePath());
      InputStream input = url.openConnection().getInputStream();
      inputContent = new InputStreamReader(input, StandardCharsets.UTF_8);
    }
    return inputContent;
  }
  
  private void changeProgressTrackerMessage(String message) {
    if (progressTracker != null) {
      progressTracker.changeDetailsMessage(message);
    }
  }
  
  private void closeTransformationFromProgressTracker() throws OpenApiCloseException {
    // Turns a user cancel into OpenApiCloseException so the caller can stop without treating it as
    // a generation error.
    if (progressTracker != null &&  progressTracker.isCanceled()) {
      throw new OpenApiCloseException();
    }
  }
  
  /**
   * Set transformer factory creator.
   * 
   * @param transformerFactoryCreator
   *            A new transformer factory creator used for the transformation
   *            process.
   */
  public void setTransformerFactoryCreator(TransformerFactoryCreator transformerFactoryCreator) {
    this.transformerFactoryCreator = transformerFactoryCreator;
  }
  
  /**
   * Do not mark the progress tracker as done after the transformation of the file.
   */
  public void doNotCloseProgressTracker() {
    closeProgressTrackerWhenDone = false;
  }
}
