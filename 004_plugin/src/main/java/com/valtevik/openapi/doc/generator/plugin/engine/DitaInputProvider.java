package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ro.dalvetec.basic.util.URLUtil;

/**
 * User input provided for the OpenAPI documentation generation process.
 * <br></br><br></br>
 * The input files were already set so the getOutputFolder should return the current set output folder.
 */
public class DitaInputProvider implements UserInputsProvider {
  /**
   * Selected options from dialog.
   */
  private OpenApiOptions options;
  /**
   * Checks if the selected input is online or not.
   */
  private boolean isURL = false;
  
  /**
   * Constructor.
   * 
   * @param options
   *         Selected options
   */
  public DitaInputProvider(OpenApiOptions options) {
    this.options = options;
  }
  
  @Override
  public List<File> getInputFiles() {
    List<File> inputFileList = new ArrayList<>();
    
    try {
      // A value that is not URL text, such as a bare path, throws here and is taken as a local
      // file, as OpenApiParser does.
      URL inputUrl = new URL(options.getInputFilePath());
      
      if (inputUrl.getProtocol().equals("file")) {
        // File(URI) needs an absolute file: URI with no query or fragment.
        URI correctUri = URI.create(options.getInputFilePath());
        File inputFile = new File(correctUri);
        inputFileList.add(inputFile);
      } else {
        String fileName = URLUtil.extractFileName(inputUrl);
        // For remote input this File is only a name carrier built from the parent URL text. The
        // content is read from the URL itself.
        File inputFile = new File(URLUtil.getParentURL(inputUrl).toString(), fileName);
        inputFileList.add(inputFile);
        // Set as a side effect, so isURL is only meaningful after getInputFiles has run.
        isURL = true;
      }
    } catch (MalformedURLException e) {
      inputFileList.add(new File(options.getInputFilePath()));
    }
    
    return inputFileList;
  }
  
  @Override
  public File getOutputFolder() {
    return new File(options.getOutputFilePath());
  }
  
  @Override
  public Boolean getAdditionalOptionValue(String additionalOptionId) {
    return options.getDitaOptions(additionalOptionId);
  }
  
  /**
   * Checks if the selected input is online. 
   *  
   * @return true if the selected input is online.
   */
  public boolean isURL() {
    return isURL;
  }
  
}
