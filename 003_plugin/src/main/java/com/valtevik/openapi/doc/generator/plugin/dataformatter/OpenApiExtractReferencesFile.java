package com.valtevik.openapi.doc.generator.plugin.dataformatter;

import com.valtevik.openapi.doc.generator.plugin.resources.OpenApiKeywords;
import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.dalvetec.basic.io.FileSystemUtil;
import ro.dalvetec.basic.io.IOUtil;
import ro.dalvetec.document.DocumentPositionedInfo;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.results.ResultsManager;

/**
 * Static helpers for loading referenced schema files and clearing the warnings they report.
 */
public class OpenApiExtractReferencesFile {

  /**
   * Not instantiable; all members are static.
   */
  private OpenApiExtractReferencesFile() {
	
  }

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(OpenApiExtractReferencesFile.class.getName());

  /**
   * Excract the schema from a specific file
   * 
   * @param path - the base path to extract the file
   * @param reference - represent the location of the schema
   * @return object - JSONObject that contains information abot the schema
   */
  public static JSONObject extractFile(String path, Object reference) {
    JSONObject schemasObject = null;
    try {

      // Strips the URL prefix, then keeps only the directory. Example: "file:/C:/api/spec.json"
      // becomes "C:/api" on Windows, "file:/home/api/spec.json" becomes "/home/api" elsewhere.
      // After stripping, the path must contain '/', or substring throws.
      path = path.replaceFirst("^file:/+", File.separatorChar == '/' ? "/" : "");
      path = path.substring(0, path.lastIndexOf('/'));
      File root = new File(path);

      // The reference is resolved relative to the directory of the base file.
      File file = FileSystemUtil.findFile(root, reference.toString(), null);
      if (file != null) {
        // Reads the content of the file
        String schema = IOUtil.readFile(file);
        // The file content must be a JSON object.
        schemasObject = new JSONObject(schema);
      } else if (PluginWorkspaceProvider.getPluginWorkspace() != null) {
        // A missing file is reported as a problem under REFERENCED_TAB_KEY, and null is returned.
        ResultsManager resultsManager = null;
        if (PluginWorkspaceProvider.getPluginWorkspace() != null) {
          resultsManager = PluginWorkspaceProvider.getPluginWorkspace().getResultsManager();
        }
        DocumentPositionedInfo result = new DocumentPositionedInfo(1, Translator.getInstance().getTranslation("File_not_found").concat(" ").concat(reference.toString()),
            root.toURI().toURL().toString());

        if (resultsManager != null) {
          resultsManager.addResult(OpenApiKeywords.REFERENCED_TAB_KEY, result, ResultsManager.ResultType.PROBLEM, true, true);
        } 
      }

    } catch (IOException e) {
      // On an I/O failure the error is logged and null is returned.
      logger.error(Translator.getInstance().getTranslation("File_not_found"), e);
    }
    return schemasObject;

  }

  /**
   * Removes the warning messages after generate    
   */
  public static void deleteWarnings() {
    if (PluginWorkspaceProvider.getPluginWorkspace() != null) {
      ResultsManager resultsManager = PluginWorkspaceProvider.getPluginWorkspace().getResultsManager();
      List<DocumentPositionedInfo> resultsList = resultsManager.getAllResults(OpenApiKeywords.REFERENCED_TAB_KEY);
      int size = resultsList.size();
      // Removes every result under the key, walking from last to first.
      for (int i = size - 1 ; i >= 0; i--) {
        resultsManager.removeResult(OpenApiKeywords.REFERENCED_TAB_KEY,resultsList.get(i));
      }
    }
  }

}
