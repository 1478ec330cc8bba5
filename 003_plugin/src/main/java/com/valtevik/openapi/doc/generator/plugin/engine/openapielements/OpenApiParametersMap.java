package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiExtractReferencesFile;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * The Class OpenApiParametersMap
 */
public class OpenApiParametersMap {

  /**
   * The main parameter array.
   */
  private JSONArray mainParametersArray;

  /**
   * The list of parameters.
   */
  private Set<IOpenApiElements> parametersList = new LinkedHashSet<>();

  /**
   * The main parameters object.
   */
  private JSONObject mainParametersObject;

  /**
   * The parameters map.
   */
  private Map<String, IOpenApiElements> parametersMap = new HashMap<>();

  /**
   * The property and model json schema transformer.
   */
  private OpenApiSchemaTransformer schemaTransformer;

  /**
   * The Path associated with parameters object.
   */
  private String pathName;

  /**
   * The reference object.
   */
  private Object reference;

  /**
   * The Path source.
   */
  private String sourcePath;


  /**
   * Constructor 1.
   * 
   * @param mainParametersArray The array of objects received from OpenAPI file for operation parameter.
   * @param schemaTransformer   The property and model json schemas.
   * @param pathName            The Path associated with parameters object.
   */
  public OpenApiParametersMap(JSONArray mainParametersArray, OpenApiSchemaTransformer schemaTransformer,
      String pathName) throws OpenApiGenerationException {
    super();
    this.mainParametersArray = mainParametersArray;
    this.schemaTransformer = schemaTransformer;
    this.pathName = pathName;
    // Each instance uses only one source: this constructor fills parametersList, the other fills
    // parametersMap.
    createElementArray();
  }

  /**
   * Constructor 2.
   * 
   * @param mainParametersObject The object received from OpenAPI file for components parameter.
   * @param schemaTransformer    The property and model json schemas.
   * @param pathName             The Path associated with parameters object.
   * @param sourcePath           The source path for a file that existed.
   */
  public OpenApiParametersMap(JSONObject mainParametersObject, OpenApiSchemaTransformer schemaTransformer,
      String pathName, String sourcePath) throws OpenApiGenerationException {
    super();
    this.mainParametersObject = mainParametersObject;
    this.schemaTransformer = schemaTransformer;
    this.pathName = pathName;
    this.sourcePath = sourcePath;
    createElementObject();
  }

  public void createElementArray() throws OpenApiGenerationException {
    if (mainParametersArray != null) {
      // A running index gives each parameter a distinct path, e.g. pathName "p" yields
      // "p_parameter-0", then "p_parameter-1".
      int pathNo = 0;
      for (Object parametersArrayElement : mainParametersArray) {
        String absolutePath = pathName + "_" + "parameter-" + pathNo;
        pathNo++;
        OpenApiParameterObject auxiliaryParameterObject = new OpenApiParameterObject(parametersArrayElement,
            schemaTransformer, absolutePath);
        // The set compares these objects by identity, so every element is kept, and iteration
        // follows the array order.
        parametersList.add(auxiliaryParameterObject);
      }
    }
  }

  public void createElementObject() throws OpenApiGenerationException {
    if (mainParametersObject != null) {
      // The reference is resolved against sourcePath. If nothing is found, the key is removed so
      // it is not read as a parameter name; this changes the caller's JSONObject.
      if (mainParametersObject.has("$ref")) {
        reference = mainParametersObject.opt("$ref");
        JSONObject referencedJsonObject = OpenApiExtractReferencesFile.extractFile(sourcePath, reference);
        if (referencedJsonObject != null) {
          mainParametersObject = referencedJsonObject;
        } else {
          mainParametersObject.remove("$ref");
        }
      }
      Set<String> parametersSet = mainParametersObject.keySet();
      for (String parameterName : parametersSet) {
        // A non-object value gives a parameter object built from null, with all fields empty.
        JSONObject auxiliaryParameter = mainParametersObject.optJSONObject(parameterName);
        String elNameString = XML.escape(parameterName);
        // No separator follows "parameters", e.g. pathName "c" and name "limit" give
        // "c_parameterslimit".
        String absoluteParmetersPath = pathName + "_" + "parameters" + parameterName;
        OpenApiParameterObject parameterObject = new OpenApiParameterObject(auxiliaryParameter, schemaTransformer,
            absoluteParmetersPath);
        parametersMap.put(elNameString, parameterObject);
      }
    }
  }

  /**
   * Gets the parameters list.
   * 
   * @return the parameters list
   */
  public Set<IOpenApiElements> getParametersList() {
    return parametersList;
  }

  /**
   * Gets the parameters map.
   * 
   * @return the parameters map
   */
  public Map<String, IOpenApiElements> getParametersMap() {
    return parametersMap;
  }

  /**
   * Gets the reference object.
   * 
   * @return the reference object
   */
  public Object getReference() {
    return reference;
  }

}
