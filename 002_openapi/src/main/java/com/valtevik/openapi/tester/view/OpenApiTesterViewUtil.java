package com.valtevik.openapi.tester.view;

import com.valtevik.openapi.scenario.view.OpenApiScenario;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationApiKey;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBasic;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBearer;
import com.valtevik.openapi.tester.data.OpenApiBody;
import com.valtevik.openapi.tester.data.OpenApiData;
import com.valtevik.openapi.tester.data.OpenApiServerVariable;
import com.valtevik.openapi.tester.request.OpenApiHttpRequest;
import com.valtevik.openapi.tester.request.OpenApiHttpUtil;
import com.valtevik.openapi.tester.request.OpenApiParameter;
import com.valtevik.openapi.tester.translator.Translator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import ro.dalvetec.basic.io.IOUtil;
import ro.dalvetec.basic.util.URLUtil;
import ro.dalvetec.exml.options.Options;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.editor.WSEditor;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.exml.workspace.api.standalone.proxy.ProxyConnectionInfo;
import ro.dalvetec.exml.workspace.api.standalone.ui.OxygenUIComponentsFactory;
import ro.dalvetec.json.instance.generator.JSONGenerationException;
import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;
import ro.dalvetec.json.instance.generator.JsonInstanceGenerator;
import ro.dalvetec.yaml.converter.YamlJsonConverter;
import ro.dalvetec.yaml.validator.YAMLWellformedException;

/**
 * Util methods for the OpenAPI Tester View.
 * 
 */
public class OpenApiTesterViewUtil {
  /**
   * Port used for proxy connection
   */
  public static final int PROXY_PORT = 3128;
  
  /**
   * Private constructor.
   */
  private OpenApiTesterViewUtil() {}
  
  /**
   * True while the paths and operations boxes are being refilled.
   */
  private static boolean skipSelection = false;

  /**
   * Get the json object referenced by all the $ref
   * found in the selected OpenApi file.
   * 
   * @param refCheck The selected JSON Object.
   * @return The final JSON object referenced.
   */
  public static JSONObject getFinalRefJsonObject(JSONObject refCheck,
      final OpenApiTesterView view) {
    // The loop keeps following $ref until it reaches an object with no $ref. If one hop cannot be
    // resolved, the result is null. An object without $ref is returned as given.
    String refString;
    while (refCheck != null && refCheck.optString("$ref") != null && 
        !refCheck.optString("$ref").isEmpty()) {
      refString = refCheck.optString("$ref");
      refCheck = getRefJsonObject(refString, view);
    }
    return refCheck;
  }

  /**
   * Get the json object referenced by the given $ref found 
   * a certain position in the OpenApi JSON object.
   * 
   * @param refString The $ref path.
   * @return The json object from the referenced position.
   */
  public static JSONObject getRefJsonObject(String refString, final OpenApiTesterView view) {
    // A local reference such as "#/components/schemas/Pet" becomes "components/schemas/Pet" and is
    // resolved in the loaded document.
    if (refString.startsWith("#/")) {
      refString = refString.replace("#/", "");
      return getReferenceInTheSameFile(refString, view, view.getLoadedOpenApi());
    } else {
      try {
        // Anything else is tried as an absolute URL first. A relative file name fails to parse as
        // one and falls through to the catch block.
        URL url = new URL(refString);
        return getReferenceToURL(url, view);
      } catch (Exception e) {
        // A relative reference is tried against the selected file only when it names a .json or
        // .yaml file. Otherwise null is returned.
        if (refString.contains(".json") || 
            refString.contains(".yaml")) {
          return getReferenceToAnotherFile(refString, view);
        }
      }
    }
    return null;
  }

  /**
   * Get the content of the reference that is located in another file or URL.
   * 
   * @param refString The reference.
   * @param view The OpenAPI Tester view.
   * @return The JSON object containing the reference's content.
   */
  private static JSONObject getReferenceToAnotherFile(String refString, final OpenApiTesterView view) {
   
    try {
    // The reference is resolved against the URL in the selected URL field. For example, base
    // "file:/api/main.yaml" with "common.yaml#/components/schemas/Pet" gives
    // "file:/api/common.yaml#/components/schemas/Pet".
    URL url = URLUtil.correct(new URL(view.getSelectedUrlFieldText()));
    String content = IOUtil.readURL(new URL(url, refString), "UTF-8");
    URL newUrl = new URL(url, refString);
    return getContentOfRef(view, newUrl, content);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Get the content of the reference that is located inside the loaded OpenAPI file.
   * 
   * @param refString The reference.
   * @param view The OpenAPI Tester view.
   * @param loadedOpenApi The loaded OpenAPI file as a JSON object.
   * @return The JSON object containing the reference's content.
   */
  private static JSONObject getReferenceInTheSameFile(String refString, final OpenApiTesterView view, JSONObject loadedOpenApi) {
    // The path segments are walked from the root of the given document. Once a segment is missing,
    // the result stays null for the rest of the walk.
    String[] refComponents = refString.split("/");
    JSONObject object = new JSONObject();
    
    for (int j = 0; j < refComponents.length; j++) {
      if (j == 0) {
        //The first component is read from the root object.
        object = loadedOpenApi.optJSONObject(refComponents[j]);
      } else {
        if (object != null) {
          //Resolve any $ref before descending further.
          object = getFinalRefJsonObject(object, view);
          object = object != null ? object.optJSONObject(refComponents[j]) : null;
        }
      }
    }
    return object;
  }

  /**
   * Get the content of the reference that is a URL.
   * 
   * @param url The URL that contains the reference.
   * @param view The OpenAPI Tester view.
   * @return The JSON object containing the reference's content.
   */
  private static JSONObject getReferenceToURL(URL url, final OpenApiTesterView view) {
    try {
      URL newUrl = URLUtil.correct(url);
      String content = IOUtil.readURL(newUrl, "UTF-8");
      return getContentOfRef(view, newUrl, content);
    } catch (Exception e) {
      return null;
    }  
  }
  
  /**
   * Get the content of the reference contained by the given URL.
   * 
   * @param view The OpenAPI Tester View.
   * @param newUrl The URL address in which the reference is found.
   * @param content The content of the URL as a string.
   * @return The JSON object referenced by the URL.
   * @throws IOException 
   * @throws JSONException If the reference cannot be resolved.
   */
  private static JSONObject getContentOfRef(final OpenApiTesterView view, URL newUrl, String content) throws IOException {
    JSONObject object = new JSONObject();
    int pos = -1;
    
    // The parser is chosen by the first ".json" or ".yaml" found anywhere in the URL. pos points
    // just past that extension, so any fragment after it can be cut out below.
    if (newUrl.toString().contains(".json")) {
      object = new JSONObject(content);
      pos = newUrl.toString().indexOf(".json") + ".json".length();
    } else if (newUrl.toString().contains(".yaml")) {
      YamlJsonConverter converter = new YamlJsonConverter();
      object = new JSONObject(converter.convertYamlToJson(content, 1, true));
      pos = newUrl.toString().indexOf(".yaml") + ".yaml".length();
    }
      
    //For referenced links.
    if (!newUrl.toString().endsWith(".json") && !newUrl.toString().endsWith(".yaml")) {
      String refString = newUrl.toString().substring(pos).replace("#/", "");
      return getReferenceInTheSameFile(refString, view, object);
    }
    return object;
  }

  /**
   * Get the name of the scheme from an OpenApi file.
   * 
   * @param refString The $ref that points to the scheme.
   * @return The scheme name as a string.
   */
  public static String getSchemeName(String refString) {
    // Only the last segment is kept. For example, "#/components/schemas/Pet" gives "Pet", and a
    // string without "/" is returned whole.
    refString = refString.replace("#/", "");
    String[] refComponents = refString.split("/");
    //The name will be from the last array.
    return refComponents[(refComponents.length-1)];
  }

  /**
   * Enable or disable the Body tab depending on the selected operation.
   */
  protected static void enableOrDisableBodyTab(final OpenApiTesterView view) {
    if (view.getTabbedPanel() != null) {
      view.getTabbedPanel().setSelectedIndex(0);
      
      if (view.getOperationsListBox() != null && view.getSelectedOperation() != null) {
        // The Body tab sits at index 2 when there are three tabs. When the Variables tab has been
        // inserted at index 0, there are four tabs and Body moves to index 3.
        if (view.getTabbedPanel().getComponentCount() == 3) {
          // The Body tab is enabled for every operation except get, delete, head and options. The
          // comparison is against lowercase names.
          view.getTabbedPanel().setEnabledAt(2, !view.getSelectedOperation().equals("get") && !view.getSelectedOperation().equals("delete") && !view.getSelectedOperation().equals("head") && !view.getSelectedOperation().equals("options"));
        } else {
          view.getTabbedPanel().setEnabledAt(3, !view.getSelectedOperation().equals("get") && !view.getSelectedOperation().equals("delete") && !view.getSelectedOperation().equals("head") && !view.getSelectedOperation().equals("options"));
        }
      }  
    }
  }
  
  /**
   * Sends the request on a separate thread.
   * 
   * @param testerView {@code true} if the request was sent from the tester view, {@code false} otherwise.
   * @param data The data from the tester view.
   * @param resultObject The final object that includes the test's results.
   */
  public static Thread sendRequest(final OpenApiTesterView view, final boolean testerView, final OpenApiData data, final JSONObject resultObject) {
    // The request runs on a new thread, so the caller is not blocked while waiting for the server.
    class RequestThread implements Runnable {
      
      @Override
      public void run() {
        try {
          // The view's inputs are validated only when the request comes from the tester view. A
          // failed validation ends the run through the IOException handler.
          if (testerView) {
            validateView(view);
          } 
      
          CloseableHttpClient  httpClient = createHttpClient(data);
          sendRequest(httpClient, view, testerView, data, resultObject);
        } catch (IOException e) {
          // In the tester view, the error text goes to the status field in red. For scenarios it
          // is only printed.
          if (testerView) {
            view.getStatusField().setForeground(Color.RED);
            view.getStatusField().setText(e.getMessage());
          } else {
            e.printStackTrace();
          }
        } finally {
          // The Send button is re-enabled whatever the outcome, and the status text is copied into
          // the tooltip so that long messages can be read.
          if (testerView) {
            view.getSendButton().setEnabled(true);  
            view.getStatusField().setToolTipText(view.getStatusField().getText());
          }
        }
      }
    };
    
    RequestThread requestThread = new RequestThread();
    
    Thread newThread = new Thread(requestThread);  
    newThread.start();
    // The started thread is returned so that callers can wait for it.
    return newThread;
  }
  
  /**
   * Checks if the selected OpenAPI file is valid and only 
   * then it will proceed sending the request.
   * 
   * @throws IOException 
   */
  public static void validateView(final OpenApiTesterView view) throws IOException {
    if (view.getSelectedUrlFieldText().isEmpty()) {
      throw new IOException("No OpenAPI file selected.");
    } else {  
      // The URL is built only to raise MalformedURLException, an IOException, for malformed text.
      // The result is not kept.
      new URL(view.getSelectedUrlFieldText());
    }
    
    // A null selected path means the box was filled from a document without usable paths.
    if (view.getSelectedPath() == null) {
      throw new IOException("Selected OpenAPI file has no \"paths\" defined.");
    }
  }
  
  /**
   * Creates a client that it will send the request. 
   * If the OXY proxy info is set it will be used.
   * 
   * @param data The data from the tester view.
   * 
   * @return The http client.
   */
  public static CloseableHttpClient createHttpClient(final OpenApiData data) throws MalformedURLException {
    HttpHost proxy = null;
    StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace)PluginWorkspaceProvider.getPluginWorkspace(); 
    // A proxy is asked for only when a workspace exists and a server is set. In every other case
    // the client goes through a fixed host on PROXY_PORT.
    if (pluginWS != null && data.getServer() != null) {
      String url;
      
      if (data.getServer().getVariables() == null) {
        url = data.getServer().getUrl();  
      } else {
        // With server variables present, the URL used for the proxy lookup is the templated one
        // built from the variable values.
        url = OpenApiHttpUtil.createTemplateUrl(data);
      }
      
      URL server = new URL(url); 
      ProxyConnectionInfo connectionInfo = pluginWS.getProxyDetailsProvider().getProxyConnectionInfo(server); 
      boolean useManual = Options.getInstance().getBooleanProperty("http.proxy.set");
      boolean useSystem = Options.getInstance().getBooleanProperty("http.proxy.system");
      
      // The workspace's proxy details are used only when the manual or the system proxy option is
      // on and the provider returned info for this server URL. Otherwise the client connects
      // directly.
      if ((useManual || useSystem) && connectionInfo != null) {
        proxy = new HttpHost(connectionInfo.getHost(), connectionInfo.getPort());
      }
    } else {
      proxy = new HttpHost("proxy.internal.example", PROXY_PORT);
    }
    
    if (proxy != null) {
      return HttpClients.custom().setProxy(proxy).build();
    } else {
      return HttpClients.createDefault();
    }
  }
  
  /**
   * Sends the request to the server.
   * 
   * @param httpClient The client through which the request will be sent.
   * @param testerView {@code true} if the request was sent from the tester view, {@code false} otherwise.
   * @param data The data from the tester view.
   * @param resultObject The final object that includes the test's results.
   */
  private static void sendRequest(final CloseableHttpClient httpClient, 
      final OpenApiTesterView view, final boolean testerView, 
      final OpenApiData data, final JSONObject resultObject) throws IOException {
    StringBuilder status = new StringBuilder();
    // performRequest fills status as a side effect. For scenarios, it is the response key that
    // decides between the error case and the success case.
    AbstractMap.SimpleEntry<String, String> response = new OpenApiHttpRequest().performRequest(view, httpClient, testerView, data, status);
  
    if (testerView && view.getOpenInEditorCheckbox().isSelected() && response != null) {
      openUrlSpecificEditor(response);
    }

    if (!testerView) {
      //Add the results from the response
        if (response.getKey().equals("error")) {    
          resultObject.put("passed", false);
          resultObject.putOpt("info", response.getValue());
        } else {
          resultObject.putOpt("status", status);
          resultObject.putOpt("responseText", response.getKey());
        }
    }
  }

  /**
   * Open the suggested editor for the received content type.
   * 
   * @param response A simple entry that contains the server's response and content 
   * type as a string.
   */
  private static void openUrlSpecificEditor(AbstractMap.SimpleEntry<String, String> response) {
    // A response body of exactly "0" opens no editor.
    if (PluginWorkspaceProvider.getPluginWorkspace() != null && !response.getKey().equals("0")) {

      URL responseUrl = null;
  
      // The content type is matched by substring, in the order json, xml, html, then plain text.
      // For example, "application/xhtml+xml" contains "xml", so it opens as XML before the html
      // test is reached. "application/problem+json" opens as JSON.
      if (response.getValue().contains("json")) {
        responseUrl = PluginWorkspaceProvider.getPluginWorkspace().createNewEditor("json", "text/json", response.getKey());
      } else if (response.getValue().contains("xml")) {
        responseUrl = PluginWorkspaceProvider.getPluginWorkspace().createNewEditor("xml", "text/xml", response.getKey());
      } else if (response.getValue().contains("html")){
        responseUrl = PluginWorkspaceProvider.getPluginWorkspace().createNewEditor("html", "text/html", response.getKey());
      } else {
        responseUrl = PluginWorkspaceProvider.getPluginWorkspace().createNewEditor("txt", "text/plain", response.getKey());
      }
      PluginWorkspaceProvider.getPluginWorkspace().open(responseUrl);
    }
  }
  
  /**
   * Sets the description for the Parameters, if it exists.
   * 
   * @param i The index of the parameter to obtain the corresponding 
   * description.
   * 
   * @param textField The text field corresponding to the parameter.
   * 
   * @param parameters The list of parameters.
   */
  protected static void addDescription(int i, JTextField textField, OpenApiParameter[] parameters) {
    // For an array parameter whose items carry an enum, the allowed values are shown in place of
    // the description.
    if (parameters[i].getSchema() != null  
        && parameters[i].getSchema().optJSONObject("items") != null 
        && parameters[i].getSchema().optJSONObject("items").optJSONArray("enum") != null) {
      
      JSONArray enumArray = parameters[i].getSchema().optJSONObject("items").optJSONArray("enum");
      setDescriptionAndToolTip(textField, enumArray);
      
    } else if (parameters[i].getSchema() != null && parameters[i].getSchema().optString("type").contains("[") && parameters[i].getSchema().optJSONArray("enum") != null){
      JSONArray enumArray = parameters[i].getSchema().optJSONArray("enum");
      setDescriptionAndToolTip(textField, enumArray);
    } else {
      textField.setText(parameters[i].getDescription());
      
      // The description is never null here, because setParameterFields stores optString's result,
      // and that is "" when the key is missing. The tooltip is set only for a non-empty
      // description.
      if (!parameters[i].getDescription().isEmpty()) {
        textField.setToolTipText(parameters[i].getDescription());
      }
    }
  }

  /**
   * Sets the description to the parameter that is an array with enum 
   * types.
   * 
   * @param textField The text field corresponding to the parameter.
   * @param enumArray The enums corresponding to the array.
   */
  private static void setDescriptionAndToolTip(JTextField textField, JSONArray enumArray) {
    // The list's string form "[a, b]" is cut to "a, b" by dropping its first and last character.
    // An empty enum yields "" and sets no tooltip.
    String enumDescription = enumArray.toList().toString().substring(1, enumArray.toList().toString().length() - 1);
    
    textField.setText(enumDescription);
    
    if (!enumDescription.isEmpty()) {
      textField.setToolTipText(enumDescription);
    }
  }
  
  /**
   * Get and set the parameters attribute that 
   * contains the parameters list for the selected
   * operation.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void setParametersAttribute(final OpenApiTesterView view) {
    // The parameters are cleared first, so a path or operation without parameters leaves null, not
    // the previous list.
    view.setParameters(null);
    JSONArray parametersArray = getParametersArray(view);
    
    if (parametersArray != null) {
      // The array has one slot per declared parameter. A slot whose $ref cannot be resolved stays
      // null, and createParameters skips null slots.
      view.setParameters(new OpenApiParameter[parametersArray.length()]);
      
      for (int i = 0; i < parametersArray.length(); i++) {
        JSONObject paramObject = null;
        
        if (!parametersArray.optJSONObject(i).optString("$ref").isEmpty()) {
          JSONObject refObject = parametersArray.optJSONObject(i);
          // The $ref chain is followed until an object without $ref is reached, or until
          // resolution returns null.
          do {
            String refString= refObject.optString("$ref");
            paramObject = getRefJsonObject(refString, view);
            refObject = paramObject;
          } while (paramObject != null && !paramObject.optString("$ref").isEmpty());
        } else {
          paramObject = parametersArray.optJSONObject(i);
        }
        
        OpenApiParameter parameter = new OpenApiParameter();
        
        if (paramObject != null) {
          setParameterFields(i, parameter, paramObject, view);
        }
      }
    }
  }

  /**
   * Get the parameters array for the selected operation: 
   * the ones of the operation level, then the ones of the
   * path level that the operation does not override.
   *  
   * @param view The OpenAPI tester view.
   * @return The parameters array for the selected 
   * operation.
   */
  protected static JSONArray getParametersArray(final OpenApiTesterView view) {
    JSONObject pathsObject = view.getLoadedOpenApi().optJSONObject("paths");
    
    if (pathsObject != null) {  
      JSONObject pathObject = pathsObject.optJSONObject(view.getSelectedPath());
      pathObject = getFinalRefJsonObject(pathObject, view);
      
      if (pathObject != null) {
        
        // With no operations in the box, null is returned.
        if (view.getOperationsListBox().getItemCount() != 0) {
          JSONObject operationObject = pathObject.optJSONObject(view.getSelectedOperation());
          
          return mergeParameters(operationObject.optJSONArray("parameters"), pathObject.optJSONArray("parameters"), view);
        }
      }
    }
    return null;
  }

  /**
   * Get the operation-level parameters followed by the path-level ones that the operation does
   * not override, that is, with a "name" and "in" that no operation-level parameter has.
   * 
   * @param operationParameters The parameters of the operation, or null.
   * @param pathParameters The parameters of the path, or null.
   * @param view The OpenAPI tester view that resolves the parameters given by $ref, or null to
   * compare the parameters as they are written.
   * @return The parameters, or null if neither the operation nor the path has any.
   */
  public static JSONArray mergeParameters(JSONArray operationParameters, JSONArray pathParameters, final OpenApiTesterView view) {
    if (operationParameters == null || pathParameters == null) {
      return operationParameters != null ? operationParameters : pathParameters;
    }
    JSONArray parametersArray = new JSONArray();
    Set<String> overridden = new HashSet<>();
    for (Object parameter : operationParameters) {
      parametersArray.put(parameter);
      overridden.add(getParameterKey(parameter, view));
    }
    for (Object parameter : pathParameters) {
      if (!overridden.contains(getParameterKey(parameter, view))) {
        parametersArray.put(parameter);
      }
    }
    return parametersArray;
  }

  /**
   * Get the "name" and "in" of a parameter, which identify it.
   * 
   * @param parameter The parameter, as written in the document.
   * @param view The OpenAPI tester view that resolves a $ref, or null.
   * @return The name and location, or the parameter as written if its $ref cannot be resolved.
   */
  private static String getParameterKey(Object parameter, final OpenApiTesterView view) {
    JSONObject object = view != null ? getFinalRefJsonObject((JSONObject) parameter, view) : (JSONObject) parameter;
    return object != null ? object.optString("name") + "\n" + object.optString("in") : parameter.toString();
  }

  /**
   * Set the attributes of the parameters with the corresponding values.
   * 
   * @param i The position of the parameters in the parameters array.
   * @param parameter The parameter itself.
   * @param paramObject The JSON object that contains the 
   * properties.
   * @param view The OpenAPI tester view.
   */
  protected static void setParameterFields(int i, OpenApiParameter parameter, JSONObject paramObject, final OpenApiTesterView view) {
    parameter.setName(paramObject.optString("name"));
    parameter.setIn(paramObject.optString("in"));
    parameter.setDescription(paramObject.optString("description"));
    parameter.setRequired(paramObject.optBoolean("required"));
    JSONObject schemaObject = paramObject.optJSONObject("schema");
    
    // A schema given by $ref is resolved here. A missing schema stays null.
    schemaObject = getFinalRefJsonObject(schemaObject, view);
    parameter.setSchema(schemaObject);
    
    // The parameter is stored at the same index it had in the document's parameters array.
    view.getParameters()[i] = parameter;
  }
  
  /**
   * Set the Parameters tab.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void setParameters(final OpenApiTesterView view) {
    if (view.getParametersPanel() != null) {
      view.getParametersPanel().removeAll();
      view.getParametersPanel().revalidate();
    }
    
    createParameters(view);
    
    // The Parameters tab is selected only when at least one input field was created.
    if (!view.getParametersMap().isEmpty()) {
      view.getTabbedPanel().setSelectedIndex(0);
    }
    
    if (view.getParametersPanel() != null) {
      view.getParametersPanel().repaint();  
    }  
  }
  
  /**
   * Create the parameter fields.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void createParameters(final OpenApiTesterView view) {
    GridBagConstraints constraints = new GridBagConstraints();
    view.setParametersMap(new LinkedHashMap<>());
    
    // The map is reset on every call, so it holds only the fields built in this pass. A
    // LinkedHashMap keeps them in parameter order.
    if (view.getParametersPanel() != null && view.getParameters() != null) {
      
      for (int i = 0; i < view.getParameters().length; i++) {
        if (view.getParameters()[i] != null) {
          addNameLabel(i, view);
          addRequiredLabel(i, view);
          addTypeLabelAndTextField(i, view);
        }
      }
      
      // The glue row sits below the last parameter row and takes all spare vertical space, so the
      // rows stay at the top.
      constraints.gridy = view.getParameters().length;
      constraints.weighty = 1;
      view.getParametersPanel().add(Box.createVerticalGlue(), constraints);  
    }  
  }
  
  
  /**
   * Add the name label corresponding to all the parameters.
   * 
   * @param i The index of the current parameter in the 
   * parameters array. 
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void addNameLabel(int i, final OpenApiTesterView view) {
    JLabel nameLabel;
    GridBagConstraints constraints = new GridBagConstraints();
    
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.gridx = 0;
    constraints.gridy = i;
    constraints.weightx = 0;  
    // The first row gets a top inset of 11 and later rows get 7. Every column uses the same
    // pattern, so the cells of a row stay aligned.
    constraints.insets = new Insets(i != 0 ? 7 : 11, 5, 0, 0);
    
    nameLabel = new JLabel(view.getParameters()[i].getName());
    view.getParametersPanel().add(nameLabel, constraints);
  }
  
  /**
   * Add the required label corresponding to all the parameters.
   * 
   * @param i The index of the current parameter in the 
   * parameters array.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void addRequiredLabel(int i, final OpenApiTesterView view) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    // An empty label is added for optional parameters too, so every row has a cell in this column.
    JLabel requiredLabel = new JLabel("");
    
    constraints.gridx = 1;
    constraints.insets = new Insets(i != 0 ? 7 : 11, 2, 0, 5);
    
    if (view.getParameters()[i].isRequired()) {
      requiredLabel.setText("*");
      requiredLabel.setForeground(Color.RED);
    }
    
    view.getParametersPanel().add(requiredLabel, constraints);
  }
  
  /**
   * Add the type label and text field corresponding to all the parameters.
   * 
   * @param i The index of the current parameter in the 
   * parameters array.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void addTypeLabelAndTextField(int i, final OpenApiTesterView view) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 0;
    constraints.gridx = 2;
    constraints.insets = new Insets(i!=0 ? 7 : 11, 0, 0, 10);
  
    JSONObject schemaObject = view.getParameters()[i].getSchema();
    
    // With no schema, or an empty one, a "-" type label and a plain text field are shown.
    if (schemaObject == null || schemaObject.isEmpty() || schemaObject.optString("type") == null) {
      JLabel typeLabel = new JLabel("-");
      view.getParametersPanel().add(typeLabel, constraints);
      addTextField(i, view);
    } else {
      String type = schemaObject.optString("type");
      
      // A type given as a JSON array comes back from optString as its JSON text. For example,
      // ["string","number"] becomes "string,number" once the quotes and brackets are removed.
      if (type.startsWith("[")) {
        //If the type is an array, get the types from its content: e.g. ["string","number"]
        type = type.replace("\"", "").replace("[", "").replace("]", "");
      }
      
      JLabel typeLabel = new JLabel("(" + type + ")");
      typeLabel.setFont(new Font(typeLabel.getFont().getName(), Font.PLAIN, 8));
      addToolTipText(i, view, typeLabel);
      view.getParametersPanel().add(typeLabel, constraints);
      
      // An enum combo box is used only for a single, non-array type that has an enum. A boolean
      // combo box is used only for a single boolean type. Every other case, including multi-type
      // schemas, gets a free text field.
      if (!schemaObject.optString("type").equals("array") && schemaObject.optJSONArray("enum") != null && !type.contains(",")) {
        addEnumComboBox(i, schemaObject, view);
      } else if (!schemaObject.optString("type").equals("boolean") || type.contains(",")) {
        addTextField(i, view);
      } else {
        addBooleanComboBox(i, view);
      }
    }
  }

  /**
   * Add tool tip information to the type of the current
   * parameter.
   * 
   * @param i The index of the current parameter in the 
   * parameters array.
   * 
   * @param view The OpenAPI tester view.
   * @param typeLabel The label that contains the type.
   */
  private static void addToolTipText(int i, final OpenApiTesterView view, JLabel typeLabel) {
    // The format is taken from the schema, or, failing that, from its items.
    if (!view.getParameters()[i].getSchema().optString("format").isEmpty()) {
      typeLabel.setToolTipText(view.getParameters()[i].getSchema().optString("format"));
    } else if (view.getParameters()[i].getSchema().optJSONObject("items") != null 
        && !view.getParameters()[i].getSchema().optJSONObject("items").optString("format").isEmpty()) {
      typeLabel.setToolTipText(view.getParameters()[i].getSchema().optJSONObject("items").optString("format"));
    }
  }
  
  /**
   * Add a combo box for the parameters which have an enum type.
   * 
   * @param i The index of the current parameter.
   * @param schemaObject The JSON object that contains the 
   * properties.
   * @param view The OpenAPI tester view.
   */
  protected static void addEnumComboBox(int i, JSONObject schemaObject, final OpenApiTesterView view) {
    GridBagConstraints constraints = new GridBagConstraints();
    JComboBox<String> comboBox = new JComboBox<>();
    
    // A leading "-" item means no value has been chosen.
    comboBox.addItem("-");
    JSONArray enumArray = schemaObject.optJSONArray("enum");
    
    for (int j = 0; j < enumArray.length(); j++) {
      comboBox.addItem(enumArray.optString(j));
    }
    
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 3;
    constraints.weightx = 10;    
    constraints.insets = new Insets(i!=0 ? 7 : 11, 0, 0, 5);
    view.getParametersPanel().add(comboBox, constraints);
    
    if (!view.getParameters()[i].getDescription().isEmpty()) {
      comboBox.setToolTipText(view.getParameters()[i].getDescription());
    }
    
    view.getParametersMap().put(view.getParameters()[i], comboBox);
  }

  /**
   * Add a combo box for the parameters with a Boolean type.
   * 
   * @param i The index of the current parameter.
   * @param view The OpenAPI tester view.
   */
  protected static void addBooleanComboBox(int i, final OpenApiTesterView view) {
    GridBagConstraints constraints = new GridBagConstraints();
    JComboBox<String> comboBox = new JComboBox<>();
    
    // A leading "-" item means no value has been chosen, ahead of "true" and "false".
    comboBox.addItem("-");
    comboBox.addItem("true");
    comboBox.addItem("false");
    
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 3;
    constraints.weightx = 10;    
    constraints.insets = new Insets(i!=0 ? 7 : 11, 0, 0, 5);
    view.getParametersPanel().add(comboBox, constraints);
    view.getParametersMap().put(view.getParameters()[i], comboBox);
  
    if (!view.getParameters()[i].getDescription().isEmpty()) {
      comboBox.setToolTipText(view.getParameters()[i].getDescription());
    }
  }

  /**
   * Add a text field for the current parameter.
   * 
   * @param i The index of the current parameter.
   * @param view The OpenAPI tester view.
   */
  protected static void addTextField(int i, final OpenApiTesterView view) {
    GridBagConstraints constraints = new GridBagConstraints();
    JTextField textField = new JTextField(OpenApiTesterView.NUMBER_OF_COLUMNS);
    
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx = 3;
    constraints.insets = new Insets(i!=0 ? 7 : 11, 0, 0, 5);
    constraints.weightx = 1.0;
    view.getParametersPanel().add(textField, constraints);
    
    addDescription(i, textField, view.getParameters());
    // The caret is placed at 0, so the start of a long description is what is visible.
    textField.setCaretPosition(0);
    // The description is shown as placeholder text in the inactive color, and a focus listener is
    // attached to the field.
    textField.setForeground(view.getInactiveColorText());
    OpenApiTesterViewListeners.addFocusListenerTextField(textField, i, view);
    view.getParametersMap().put(view.getParameters()[i], textField);
  }
  
  /**
   * Activate the Authentication tab if the selected operation
   * has a security property.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void operationSecurity(final OpenApiTesterView view) {
    JSONObject pathsObject = view.getLoadedOpenApi().optJSONObject("paths");
    
    // The box is reset to "No authentication" first, so an operation without a security array,
    // its own or the document's, keeps that single item.
    addDefaultSecurity(view);
    
    if (view.getPathsListBox() != null && view.getPathsListBox().getSelectedItem() != null) {
      JSONObject pathObject = pathsObject.optJSONObject(view.getPathsListBox().getSelectedItem().toString());
      pathObject = getFinalRefJsonObject(pathObject, view);

      if (pathObject != null) {
        if (view.getOperationsListBox() != null && view.getSelectedOperation() != null) {
          JSONObject operationObject = pathObject.optJSONObject(view.getSelectedOperation());
          // An operation without its own security has the document's; its own empty array means none.
          JSONArray securityArray = operationObject.optJSONArray("security", view.getLoadedOpenApi().optJSONArray("security"));
          
          if (securityArray != null) {
            addSecurityComboBox(securityArray, view);
          }
        }
      }
    }
  }
  
  /**
   * Add different security schemes for the selected operation.
   * 
   * @param securityArray the security array corresponding to 
   * the selected operation.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void addSecurityComboBox(JSONArray securityArray, final OpenApiTesterView view) {
    JComboBox<String> securityComboBox = view.getSecurityComboBox();
    
    if (securityComboBox != null) {
      securityComboBox.removeAllItems();

      for (int i = 0; i < securityArray.length(); i++) {
        JSONObject object = securityArray.optJSONObject(i);
        
        // An empty requirement object {} makes authentication optional, so it is listed as "No
        // authentication".
        if (object.isEmpty()) {
          securityComboBox.addItem(Translator.getInstance().getTranslation("No_authentication"));
        } else {
          addSecurityComboBoxItem(securityComboBox, object);
        }
      }
      
      // An empty security array still leaves one item in the box.
      if (securityComboBox.getItemCount() == 0) {
        securityComboBox.addItem(Translator.getInstance().getTranslation("No_authentication"));
      }
    }
  }

  /**
   * Add the security scheme item to the combo box.
   * 
   * @param securityComboBox The security option combo box.
   * @param object The JSON object to add to the security 
   * combo box.
   */
  private static void addSecurityComboBoxItem(JComboBox<String> securityComboBox, JSONObject object) {
    String typeString = "";
    // All schemes in one requirement must be used together, so they share one item. For example,
    // {"apiKey":[],"oauth":[]} gives "apiKey & oauth", in key-set order.
    for (String string : object.keySet()) {              
      if (!typeString.isEmpty()) {
        typeString = typeString.concat(" & ");
      }
      typeString = typeString.concat(string);
    }
    securityComboBox.addItem(typeString);
  }
  
  /**
   * Add the "No Authentication" option to the security combo
   * box.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void addDefaultSecurity(final OpenApiTesterView view) {
    JComboBox<String> securityComboBox = view.getSecurityComboBox();

    if (securityComboBox != null) {
      securityComboBox.removeAllItems();
      securityComboBox.setFocusable(false);
      
      securityComboBox.addItem(Translator.getInstance().getTranslation("No_authentication"));
      securityComboBox.setSelectedIndex(0);
    }
  }
  
  /**
   * Set the body combo box so that it will contain all the possible 
   * content types for a certain operation.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void setBodyComboBox(final OpenApiTesterView view) {
    JComboBox<String> bodyComboBox = view.getBodyComboBox();
    
    if (bodyComboBox != null) {  
      bodyComboBox.removeAllItems();
      bodyComboBox.setFocusable(false);
      
      JSONObject contentObject = getContentObject(view);
      
      if (contentObject != null) {
        // One item per media type under the request body's content.
        contentObject.keySet().forEach(bodyComboBox::addItem);
      }
    }
  }

  /**
   * Get the content object.
   * 
   * @param view The OpenAPI tester view.
   * @return The content JSON object from the RequestBody. 
   * If the request body does not exists the result will be null.
   */
  protected static JSONObject getContentObject(final OpenApiTesterView view) {
    JSONObject contentObject = null;
    JSONObject pathsObject = view.getLoadedOpenApi().optJSONObject("paths");

    if (pathsObject != null && view.getPathsListBox() != null && view.getPathsListBox().getSelectedItem() != null) {
      JSONObject pathObject = pathsObject.optJSONObject(view.getSelectedPath());
      
      pathObject = getFinalRefJsonObject(pathObject, view);

      if (pathObject != null && view.getOperationsListBox() != null && view.getOperationsListBox().getSelectedItem() != null) {
        JSONObject operationObject = pathObject.optJSONObject(view.getSelectedOperation());
        // Without a requestBody the result is null, and the body combo box stays empty.
        JSONObject requestBodyObject = operationObject.optJSONObject("requestBody");
          
        if (requestBodyObject != null) {
          contentObject = requestBodyObject.optJSONObject("content");
        }
      }
    }

    return contentObject;
  }
  
  /**
   * Set the body content if the selected operation type is one 
   * of: POST, PUT, PATCH.
   *  
   * @param view The OpenAPI tester view.
   */
  protected static void setBodyContent(final OpenApiTesterView view) {
    if (view.getOperationsListBox() != null) {
      String selectedOperation = view.getOperationsListBox().getSelectedItem().toString();
      
      // The box items are upper case, so the names are compared ignoring case. Response and status
      // are cleared only when a body is generated.
      if (selectedOperation.equalsIgnoreCase("post") 
          || selectedOperation.equalsIgnoreCase("put") 
          || selectedOperation.equalsIgnoreCase("patch")) {
        makeBody(view);
        view.getResponseTextArea().setText("");
        view.getStatusField().setText("");
      } else {
        if (view.getRequestBodyArea() != null) {
          view.getRequestBodyArea().setText("");
        }
      }
    } 
  }

  /**
   * Set the body content type drop down list with 
   * the corresponding schema of the selected type.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void makeBody(final OpenApiTesterView view) {
    if (view.getRequestBodyArea() != null) {
      // The body area is cleared first, so it stays empty when there is no schema or generation
      // fails.
      view.getRequestBodyArea().setText("");
    }

    JSONObject contentObject = getContentObject(view);
    
    if (contentObject != null && view.getBodyComboBox() != null && view.getBodyComboBox().getSelectedItem() != null) {
      JSONObject selectedTypeObject = contentObject.optJSONObject(view.getBodyComboBox().getSelectedItem().toString());
      JSONObject schemaObject = selectedTypeObject.optJSONObject("schema");
      
      if (schemaObject != null) {
        
        schemaObject = getFinalRefJsonObject(schemaObject, view);
        
        if (schemaObject != null) {
          
          if (schemaObject.optJSONObject("properties") != null) {
            JSONObject propertiesObject = schemaObject.optJSONObject("properties");
            // This removes keys from the properties object inside the loaded document itself, not
            // from a copy. Later body generations for the same schema therefore no longer see the
            // readOnly properties.
            removeReadOnlyProperties(propertiesObject);
          }
          
          schemaObject = addComponentsToSchema(schemaObject, view);
          generateRequestBody(view, schemaObject);
        }  
      }  
    }    
  }
  
  /**
   * Generate the body content from the corresponding JSON schema.
   * 
   * @param view The OpenAPI tester view.
   * @param schemaObject The JSON schema according to which the body content will be 
   * generated.
   */
  private static void generateRequestBody(final OpenApiTesterView view, JSONObject schemaObject) {
    JsonInstanceGenerator generator = new JsonInstanceGenerator();
    
    try {
      // The generator reads the schema as a UTF-8 byte stream.
      InputStream schemaStream = new ByteArrayInputStream(schemaObject.toString().getBytes(StandardCharsets.UTF_8));
      String instanceString = generator.generateInstance(schemaStream, new JsonGeneratorOptions(), null);
      generateBodyContent(instanceString, view);  
    } catch (JSONGenerationException e) {
      //The body is left empty if no instance can be generated.
    }
  }

  /**
   * Add the "components" JSONObject to the original schema.
   * 
   * @param schemaObject The schema object for which the components should be added.
   * @param view The OpenAPI tester view.
   * 
   * @return The final schema with components represented as a JSON object.
   */
  protected static JSONObject addComponentsToSchema(JSONObject schemaObject, final OpenApiTesterView view) {
    // The schema is copied through its string form, so adding "components" does not touch the
    // schema object inside the loaded document.
    JSONObject finalSchema = new JSONObject(schemaObject.toString());
    
    if (view.getLoadedOpenApi().optJSONObject("components") != null) {
      // Attaching components at the root lets $refs nested in the schema, such as
      // "#/components/schemas/Tag", resolve against the copy that is passed to the generator.
      finalSchema.put("components", view.getLoadedOpenApi().optJSONObject("components"));
    } else {
      // Without components the original object is returned, not a copy.
      return schemaObject;
    }
    return finalSchema;
  }
  
  /**
   * Remove all the properties that are readOnly.
   * 
   * @param propertiesObject The JSON object that contains all the 
   * properties.
   */
  protected static void removeReadOnlyProperties(JSONObject propertiesObject) {
    if (propertiesObject != null) {
      // keySet is backed by the object, so removeIf deletes the readOnly properties from it.
      propertiesObject.keySet().removeIf(prop -> propertiesObject.optJSONObject(prop).optBoolean("readOnly"));
    }
  }
  
  /**
   * Generate the body content corresponding to the selected content 
   * type and it displays it in the request body text area.
   * 
   * @param instanceString The string that is dynamically generated from 
   * the "schema" and "components" objects.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void generateBodyContent(String instanceString, final OpenApiTesterView view) {
    Object selectedContentType = view.getBodyComboBox().getSelectedItem();

    if (selectedContentType != null) {
      JTextArea requestBodyArea = view.getRequestBodyArea();

      // Only the exact types "text/xml" and "application/xml" produce XML. Every other content
      // type shows the generated JSON.
      if (selectedContentType.toString().equals("text/xml") || selectedContentType.toString().equals("application/xml")) {
        String xmlString;
        
        try {
          // XML.toString turns a JSON object into sibling elements with no single root. For
          // example, {"id":1,"name":"a"} becomes "<id>1</id><name>a</name>". The output is
          // therefore wrapped in a <schema> root.
          xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><schema>".concat(XML.toString(new JSONObject(instanceString))).concat("</schema>"); 
        } catch (Exception e) {
          // If the instance cannot be converted, for example because it is not a JSON object, an
          // empty <schema/> document is used instead.
          xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><schema/>";
        }
        
        instanceString = indentXML(xmlString);
        OxygenUIComponentsFactory.changeContentType(requestBodyArea, "text/xml");
        requestBodyArea.setText(instanceString);
      } else {
        OxygenUIComponentsFactory.changeContentType(requestBodyArea, "text/json");
        requestBodyArea.setText(instanceString);
      }
      requestBodyArea.setCaretPosition(0);
    }
  }
  
  /**
   * Indent an XML string so that it will be more user friendly.
   * 
   * @param xmlString The generated XML string. 
   * @return The XML string with indent.
   */
  protected static String indentXML(String xmlString) {
    Source xmlSource;
    StreamResult result;
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // This output key is the JDK built-in transformer's indent-width property. Without it,
      // INDENT alone may produce no visible indentation.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      result = new StreamResult(new StringWriter());
      xmlSource = new StreamSource(new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8)));
      transformer.transform(xmlSource, result);                   
      xmlString = result.getWriter().toString();
    } catch (TransformerFactoryConfigurationError | TransformerException e) {
      //Ignore this exception
    }
    // If transformation fails, the input string is returned unchanged.
    return xmlString;
  }

  /**
   * Initialize the operations box used by the OpenAPI tester.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void setOperationsBox(final OpenApiTesterView view) {
    // While this flag is set, selection events fired by removeAllItems and addItem are meant to be
    // ignored by listeners that consult isSkipSelection. It is reset in the finally block, so an
    // exception cannot leave it stuck on.
    skipSelection = true;  
    JComboBox<String> operationsListBox = view.getOperationsListBox();

    if (operationsListBox != null) {
      operationsListBox.removeAllItems();
    }
    
    try {
      JSONObject pathsObject = view.getLoadedOpenApi().optJSONObject("paths");
      if (pathsObject != null) {
        JSONObject selectedPath = pathsObject.optJSONObject(view.getSelectedPath());
        
        pathsObject = getFinalRefJsonObject(selectedPath, view);
        
        // A path entry exists but its $ref chain resolved to nothing, so an error is shown and the
        // operations box stays empty.
        if (pathsObject == null && selectedPath != null) {
          view.getPluginWS().showErrorMessage("Cannot resolve reference to: " + selectedPath.optString("$ref"));
        } else if (pathsObject != null && operationsListBox != null) {
          addItemsOperationComboBox(pathsObject, operationsListBox);
        }
      }  
    } finally {
      skipSelection = false;
      view.setOperationsListBox(operationsListBox);
    } 
  }

  /**
   * Add items to the operation JComboBox.
   * 
   * @param pathObject The path object from which we will obtain the operation.
   * @param operationsListBox The operation combo box.
   */
  protected static void addItemsOperationComboBox(JSONObject pathObject, JComboBox<String> operationsListBox) {
    // Operations are listed in this fixed order, whatever order the document uses, and are shown
    // in upper case. The first one is selected.
    if (pathObject.optJSONObject("get") != null) {
      operationsListBox.addItem("get".toUpperCase());
    }
    if (pathObject.optJSONObject("put") != null) {
      operationsListBox.addItem("put".toUpperCase());
    }
    if (pathObject.optJSONObject("post") != null) {
      operationsListBox.addItem("post".toUpperCase());
    }
    if (pathObject.optJSONObject("delete") != null) {
      operationsListBox.addItem("delete".toUpperCase());
    }
    if (pathObject.optJSONObject("options") != null) {
      operationsListBox.addItem("options".toUpperCase());
    }
    if (pathObject.optJSONObject("head") != null) {
      operationsListBox.addItem("head".toUpperCase());
    }
    if (pathObject.optJSONObject("patch") != null) {
      operationsListBox.addItem("patch".toUpperCase());
    }
    if (operationsListBox.getItemCount() > 0) {
      operationsListBox.setSelectedIndex(0);
    }  
  }
  
  /**
   * Load an OpenAPI file and adjust the UI to
   * display the specific content.
   * 
   * @param reload True if the reload button was pressed.
   */
  public static void load(final OpenApiTesterView view, boolean reload) {
    StandalonePluginWorkspace pluginWS = view.getPluginWS();

    try {
      // The document is read below from its URL, not from the editor buffer, so the user is first
      // offered a chance to save unsaved changes.
      askToSaveFile(view, reload, pluginWS, true, null);
      JSONObject contentObject = getContentObject(view, reload);
      
      // Only documents with an "openapi" key are loaded. A "swagger" key gets a separate message
      // about the older format.
      if (contentObject.has("openapi")) {
        loadFile(view, reload, contentObject);
      } else if (pluginWS != null) {
        if (contentObject.has("swagger")) {
          pluginWS.showErrorMessage("We only support OpenAPI 3.x. Selected file is an older version.");
        } else {
          pluginWS.showErrorMessage("Selected file is not a valid OpenAPI.");
        }
        displayDialogOrClearView(view, reload);
      }  
    }catch (JSONException | IOException | YAMLWellformedException e) {
      // Without a workspace, load errors are dropped silently and the view is left as it is.
      if (pluginWS != null) {
        pluginWS.showErrorMessage("Cannot load the selected file.\nMore details: " + e.getMessage());
        displayDialogOrClearView(view, reload);
      }  
    }
  }

  /**
   * Ask the user whether to save the unsaved changes of the file
   * before it is loaded.
   * 
   * @param view The OpenAPI tester view.
   * @param reload {@code true} if the reload button was pressed.
   * @param pluginWS The plugin workspace.
   * @param testerView {@code true} if called from the tester view,
   * {@code false} if called for a scenario.
   * @param scenario The current scenario in the view.
   * 
   * @throws MalformedURLException
   */
  public static void askToSaveFile(final OpenApiTesterView view, boolean reload, 
      StandalonePluginWorkspace pluginWS, boolean testerView, OpenApiScenario scenario) throws MalformedURLException {
    if (pluginWS != null) {
      WSEditor editorAccess;
      
      if (testerView) {
        editorAccess = getEditorAccess(view, reload);
      } else {
        // For a scenario, the editor looked up is the one holding the scenario's selected URL.
        editorAccess = getEditorAccessForScenario(pluginWS, scenario.getSelectedUrl());
      }
      
      // A file that is not open in an editor gives null, and no question is asked.
      if (editorAccess != null && editorAccess.isModified()) {
        int result = pluginWS.showConfirmDialog(
            Translator.getInstance().getTranslation("Save"),
            Translator.getInstance().getTranslation("This_operation_ignores_unsaved_changes") + ".\n" + Translator.getInstance().getTranslation("Do_you_want_to_save"),
            new String[] {"   Yes   ", "   No   "}, 
            new int[] {0, 1});
          
        // Only option 0, "Yes", saves. "No" or closing the dialog continues without saving.
        if (result == 0) {
          editorAccess.save();
        } 
      }
    }
  }

  /**
   * Set the contentObject as loaded OpenApi.
   * 
   * @param view The OpenAPI tester view.
   * @param reload
   *          If true, we force the reload of the selected URL, even if it is already
   *          selected.
   * @param contentObject The JSON object from which we will load the 
   * OpenApi file.
   */
  private static void loadFile(final OpenApiTesterView view, boolean reload, JSONObject contentObject) throws MalformedURLException {
    // The order of the steps below matters. Paths are filled before operations because the
    // operations box reads the selected path. Operations come before servers because the server
    // level depends on the selected operation. The Variables tab is settled before the Body tab is
    // enabled, because the Body tab's index depends on the tab count. The Body tab and its combo
    // box are built before makeBody, which reads the selected content type.
    view.setLoadedOpenApi(contentObject);
    // On reload the URL field already holds the text that was read, so it is left untouched.
    if (!reload) {
      view.setSelectedUrlFieldText(view.getSelectedUrl().toString());
    } else {
      // The document read from the field is the selected one from now on, also for the test file.
      view.setSelectedUrl(new URL(view.getSelectedUrlFieldText()));
    }

    setPathsComboBox(view);
    setOperationsBox(view);
    createVariablesTabOrDeleteIt(view, setServers(view));
    enableOrDisableBodyTab(view);
    setParametersAttribute(view);
    setParameters(view);
    view.makeAuthenticationTab();
    operationSecurity(view);
    view.makeSecurityPanel();
    view.makeBodyTab();
    setBodyComboBox(view);
    makeBody(view);
  }
  
  /**
   * Get the content object from the file that is being loaded.
   * 
   * @param view The OpenAPI tester view.
   * @param reload
   *          If true, we force the reload of the selected URL, even if it is already
   *          selected.
   * @return The JSON object that contains the OpenApi file.
   * @throws IOException 
   */
  private static JSONObject getContentObject(final OpenApiTesterView view, boolean reload) throws IOException {
    // On reload the typed URL field is read. Otherwise the selected URL is read. Only a ".yaml"
    // suffix selects the YAML converter, and everything else is parsed as JSON.
    if ((reload && view.getSelectedUrlFieldText().endsWith(".yaml")) || 
        (!reload && view.getSelectedUrl() != null && view.getSelectedUrl().toString().endsWith(".yaml"))) {
      YamlJsonConverter converter = new YamlJsonConverter();
      return new JSONObject(converter.convertYamlToJson(IOUtil.readURL(URLUtil.correct(reload ? new URL(view.getSelectedUrlFieldText()) 
          : view.getSelectedUrl()), "utf-8"), 1, true));
    } 
      
    return new JSONObject(IOUtil.readURL(URLUtil.correct(reload ? new URL(view.getSelectedUrlFieldText()) 
        : view.getSelectedUrl()), "utf-8"));
  }
  
  /**
   * Get the access to the selected OpenAPI file.
   * 
   * @param view The OpenAPI tester view.
   * @param reload
   *          If true, we force the reload of the selected URL, even if it is already
   *          selected.
   * @return The access to the selected file.
   * @throws MalformedURLException
   */
  private static WSEditor getEditorAccess(final OpenApiTesterView view, boolean reload) throws MalformedURLException {
    return view.getPluginWS().getEditorAccess(reload? new URL(view.getSelectedUrlFieldText()) : view.getSelectedUrl(), StandalonePluginWorkspace.MAIN_EDITING_AREA);
  }
  
  /**
   * Get the access to the file belonging to the selected scenario.
   * 
   * @param pluginWS The Open Plugin workspace.
   * @param url The URL of the selected scenario.
   * @return The access to the selected scenario.
   */
  private static WSEditor getEditorAccessForScenario(StandalonePluginWorkspace pluginWS, URL url) {
    return pluginWS.getEditorAccess(url, StandalonePluginWorkspace.MAIN_EDITING_AREA);
  }

  /**
   * Depending on which button was pressed, with the Reload or its 
   * own, proceed accordingly.
   * 
   * @param view The OpenAPI tester view.
   * @param reloadButtonPressed Processes the situation according to 
   * which one of the buttons was pressed: {@code true} if the Reload button was pressed,
   * {@code false} if was its own.
   */
  private static void displayDialogOrClearView(final OpenApiTesterView view, boolean reloadButtonPressed) {
    // A failed reload clears the view. A failed first load reopens the file chooser instead.
    if (reloadButtonPressed) {
      clearAll(view);
    } else {
      displayChooserDialog(view, null);
    }
  }
  
  /**
   * Display a dialog from which the user can choose the OpenApi file.
   * 
   * @param view The OpenAPI tester view.
   * @param currentUrl If the current url corresponds to .json or .yaml extension,
   * the dialog will be initialized with it, otherwise with no URL.
   */
  public static void displayChooserDialog(final OpenApiTesterView view, final URL currentUrl) {
    // The chooser is pre-filled only with a URL ending in .json or .yaml.
    URL openapiUrl = view.getPluginWS().chooseURL(Translator.getInstance().getTranslation("OpenAPI_Tester"), new String[] {"json", "yaml"}, "OpenAPI", 
        (currentUrl != null && (currentUrl.toString().endsWith(".json") || currentUrl.toString().endsWith(".yaml")))? currentUrl.toString() : null, "OpenAPI document:", "Open");

    if (openapiUrl != null) {
      // The view is shown before loading if it is hidden.
      if (!view.getPluginWS().isViewShowing("OpenApiTesterViewID")) {
        view.getPluginWS().showView("OpenApiTesterViewID", true);
      }
      
      view.setSelectedUrl(openapiUrl);
      load(view, false);
      view.getResponseTextArea().setText("");
      view.getStatusField().setText("");
      
    }
  }

  /**
   * Depending where the server level is set, at path, operation or document's level,
   * add or delete the "Variables" tab.
   * 
   * @param view The OpenAPI tester view.
   * @param serverLevel The level where the server is defined.
   */
  public static void createVariablesTabOrDeleteIt(final OpenApiTesterView view, int serverLevel) {
    // The level comes from setServers: 1 means the root servers, 2 the selected path's servers,
    // and 3 the selected operation's servers. Without a servers array at that level, the Variables
    // tab is left as it is.
    if (serverLevel == 1) {
    //Check at root level
      if (view.getLoadedOpenApi().optJSONArray("servers") != null) {
        JSONArray servers = view.getLoadedOpenApi().optJSONArray("servers");
        searchForSelectedServer(view, servers);
        }
    } else if (serverLevel == 2) {
      //Check at path level.
      if (view.getLoadedOpenApi().optJSONObject("paths").optJSONObject(view.getSelectedPath()).has("servers")) {
        JSONArray servers = view.getLoadedOpenApi().optJSONObject("paths").optJSONObject(view.getSelectedPath()).optJSONArray("servers");
        searchForSelectedServer(view, servers);
      }
    } else if (serverLevel == 3) {
      //Check at operation level.
      if (view.getLoadedOpenApi().optJSONObject("paths").optJSONObject(view.getSelectedPath()).optJSONObject(view.getSelectedOperation()).has("servers")) {
        JSONArray servers = view.getLoadedOpenApi().optJSONObject("paths").optJSONObject(view.getSelectedPath()).optJSONObject(view.getSelectedOperation().toLowerCase()).optJSONArray("servers");
        searchForSelectedServer(view, servers);
      }
    }  
  }

  /**
   * Clear everything from the OpenAPI Tester view.
   * 
   * @param view The OpenAPI tester view.
   */
  public static void clearAll(final OpenApiTesterView view) {
    view.setSelectedUrlFieldText("");
    view.getOperationsListBox().removeAllItems();
    view.getServersListBox().removeAllItems();
    view.getPathsListBox().removeAllItems();
      
    if (view.getParametersPanel() != null) {
      view.getParametersPanel().removeAll();
      view.getParametersPanel().repaint();
    }
    
    if (view.getAuthenticationPanel() != null) {
      view.getAuthenticationPanel().removeAll();
    }
    
    if (view.getBodyComboBox() != null) {
      view.getBodyComboBox().removeAllItems();
    }
    
    if (view.getBodyPanel() != null) {
      view.getBodyPanel().removeAll();
    }
    
    if (view.getTabbedPanel() != null) {
      // Four tabs means the Variables tab is present at index 0, and it is removed. After that,
      // index 2 is the Body tab, which is re-enabled.
      if (view.getTabbedPanel().getComponentCount() == 4) {
        view.getTabbedPanel().remove(0);
      }
      view.getTabbedPanel().setSelectedIndex(0);
      view.getTabbedPanel().setEnabledAt(2, true);  
    }
    
    if (view.getResponseTextArea() != null) {
      view.getResponseTextArea().setText("");
    }
    
    if (view.getStatusField() != null) {
      view.getStatusField().setText("");
    }
    
    // The URL and the loaded document are dropped last, after the widgets that read from them have
    // been cleared.
    view.setSelectedUrl(null);
    view.setLoadedOpenApi(null);
  }
  
  /**
   * Search for the selected server to see if the variables node exists.
   * That means that they are defined for at least one server.
   * 
   * @param view The OpenAPI tester view.
   * @param servers The servers array.
   */
  private static void searchForSelectedServer(final OpenApiTesterView view, JSONArray servers) {
    for (int i = 0; i < servers.length(); i++) {
      // Servers are matched by URL string against the selected server, and only the first match
      // counts.
      if (servers.optJSONObject(i) != null && view.getSelectedServer() != null && view.getSelectedServer().equals(servers.optJSONObject(i).optString("url"))) {
        addOrDeleteVariablesTab(view, servers, i);
        break;
      }
    }
    // The variable fields are rebuilt even when no server matched.
    addFieldsForVariablesTab(view, servers);  
  }

  /**
   * Add "Variables" tab if the "variables" node exists in the
   * servers JSONArray, otherwise remove it, if present.
   * 
   * @param view The OpenAPI tester view.
   * @param servers The servers array.
   * @param i The index of the selected server.
   */
  private static void addOrDeleteVariablesTab(final OpenApiTesterView view, JSONArray servers, int i) {
    if (servers.optJSONObject(i).optJSONObject("variables") != null) {
      // Three tabs means there is no Variables tab yet. It is inserted at index 0, which shifts
      // every other tab one place to the right.
      if (view.getTabbedPanel().getTabCount() == 3) {
        view.setVariablesPanel(new JPanel(new GridBagLayout()));
        JScrollPane serverTab = new JScrollPane(view.getVariablesPanel());
        serverTab.setBorder(null);
        // A unit increment of 16 pixels speeds up wheel scrolling in the variables tab.
        serverTab.getVerticalScrollBar().setUnitIncrement(16);
        view.getTabbedPanel().add(serverTab, Translator.getInstance().getTranslation("Variables"), 0);
      }  
    } else if (view.getTabbedPanel().getTabCount() == 4) {
      view.getTabbedPanel().remove(0);
    }
  }
  
  /**
   * Add text fields and combo boxes for the variables
   * defined in the OpenApi file.
   * 
   * @param view The OpenAPI tester view. 
   * @param serversArray The servers array of the level where the servers are defined.
   */
  public static void addFieldsForVariablesTab(final OpenApiTesterView view, JSONArray serversArray) {
    // The panel is cleared first, so a server without variables leaves it empty.
    view.getVariablesPanel().removeAll();
    view.getVariablesPanel().revalidate();
   
    if (serversArray != null) {
      
      for (int i = 0; i < serversArray.length(); i++) {
        if (serversArray.optJSONObject(i) != null) {
          JSONObject serverObject = serversArray.optJSONObject(i);

          // Only the first server whose URL equals the selected server and that has variables
          // is shown.
          if (serverObject != null && serverObject.optJSONObject("variables") != null && serverObject.optString("url").equals(view.getSelectedServer())) {
            
            view.setVariables(serverObject.optJSONObject("variables"));
            addServerVariablesLabel(view);
            // Row 0 holds the heading and the variables start at row 1. For example, two variables
            // fill rows 1 and 2, and the glue goes in row 3.
            int lineNumber = addVariables(view, view.getVariables(), 1);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridy = lineNumber;
            constraints.weighty = 1;
            constraints.anchor = GridBagConstraints.PAGE_END;
            // The glue takes all spare vertical space, so the rows stay at the top.
            view.getVariablesPanel().add(Box.createVerticalGlue(), constraints); 
            
            return;
          }
        }
      }
    }
  }

  /**
   * Add variables for the server.
   * 
   * @param view The OpenAPI tester view.
   * @param variables The object that contains the variables.
   * @param lineNumber The position in which the variable is added.
   * @return The position of the next variable. 
   */
  private static int addVariables(final OpenApiTesterView view, JSONObject variables, int lineNumber) {
    GridBagConstraints constraints = new GridBagConstraints();

    for (String string : variables.keySet()) {
      JSONObject variable = variables.optJSONObject(string);
      
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.LINE_START;
      constraints.gridx = 0;
      constraints.gridy = lineNumber;
      constraints.weightx = 0;  
      constraints.insets = new Insets(7, 5, 0, 5);
      JLabel nameLabel = new JLabel(string + ":");
      view.getVariablesPanel().add(nameLabel, constraints);
      
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 1;
      constraints.weightx = 1;
      constraints.insets = new Insets(7, 0, 0, 5);
      
      // One row per variable. An enum is shown as a combo box, and any other variable as a text
      // field.
      if (variable.has("enum")) {
        JComboBox<String> comboBox = new JComboBox<>();
        JSONArray enumArray = variable.optJSONArray("enum");  
        
        int defaultIndex = -1;
        
        for (int j = 0; j < enumArray.length(); j++) {
          if (enumArray.optString(j).equals(variable.optString("default"))) {
            // Save the index of the default value in enumArray
            defaultIndex = j;
          }
          comboBox.addItem(enumArray.optString(j));
        }  
        // The default value is preselected. When the default is absent or not among the enum
        // values, the first value is selected. For example, ["8443","443"] with default "443"
        // selects index 1.
        comboBox.setSelectedIndex(defaultIndex == -1 ? 0 : defaultIndex);
        
        if (variable.has("description")) {
          comboBox.setToolTipText(variable.optString("description"));
        }
        
        view.getVariablesPanel().add(comboBox, constraints);
        
      } else {
        JTextField textField = new JTextField(OpenApiTesterView.NUMBER_OF_COLUMNS);
        view.getVariablesPanel().add(textField, constraints);
        addDescriptionToServerVariable(view, variable, textField);
      }
      lineNumber++;
    }
    // The value returned is the first free row after the last variable.
    return lineNumber;
  }

  /**
   * Add a tool tip to the server variable.
   * 
   * @param view The OpenAPI tester view.
   * @param variable The object that contains the information 
   * for a certain variable.
   * @param textField The text field for server variables.
   */
  private static void addDescriptionToServerVariable(final OpenApiTesterView view, JSONObject variable, JTextField textField) {
    // The description is shown as placeholder text in the inactive color. Without a description
    // the field stays empty and gets no focus listener.
    if (variable.has("description")) {
      textField.setText(variable.optString("description"));
      textField.setForeground(view.getInactiveColorText());
      textField.setCaretPosition(0);
      OpenApiTesterViewListeners.addFocusListenerServerVariables(textField, view, variable.optString("description"));
      textField.setToolTipText(variable.optString("description"));
    }
  }
  
  /**
   * Add a label for the Server Variables tab.
   * 
   * @param view The OpenAPI tester view.
   */
  private static void addServerVariablesLabel(final OpenApiTesterView view) {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;  
    // The heading spans the label column and the field column.
    constraints.gridwidth = 2;
    constraints.insets = new Insets(11, 5, 4, 0);
    JLabel serverVariablesLabel = new JLabel("Server variables");
    view.getVariablesPanel().add(serverVariablesLabel, constraints);
  }

  /**
   * Initialize the servers box used by the OpenAPI tester.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void setServersComboBox(final OpenApiTesterView view) {
    JComboBox<String> serversListBox = view.getServersListBox();

    try {
      if (serversListBox != null) { 
        JSONArray serverArray = view.getLoadedOpenApi().optJSONArray("servers");
        
        // With no root servers, or an empty array, the box holds the single item "/".
        if (serverArray == null || serverArray.isEmpty()) {
          serversListBox.removeAllItems();
          serversListBox.addItem("/");
        } else {
          // When the count matches, the items are compared before rebuilding. The box is therefore
          // refilled only when a URL differs, and an unchanged list keeps the user's current
          // selection.
          if (serverArray.length() == serversListBox.getItemCount()) {
              checkSameServers(serversListBox, serverArray);
          } else {   
            addItemsToServersListBox(serversListBox, serverArray);  
          }
        }
      }
    } finally {
      view.setServersListBox(serversListBox);
    }  
  }

  /**
   * Check if the servers inserted into the drop down list are the same as
   * the ones defined in the servers array.
   * 
   * @param serversListBox The servers drop down list.
   * @param serverArray The array that contains all the servers.
   */
  private static void checkSameServers(JComboBox<String> serversListBox, JSONArray serverArray) {
    for (int i = 0; i < serverArray.length(); i++) {
      // The items are compared by position. The first mismatch rebuilds the whole box.
      if (!serversListBox.getItemAt(i).equals(serverArray.optJSONObject(i).optString("url"))) {
        addItemsToServersListBox(serversListBox, serverArray);
        break;
      }
    }
  }

  /**
   * Add items to the servers' list box.
   * 
   * @param serversListBox The drop down list that contains the server.
   * @param serverArray The servers array.
   */
  private static void addItemsToServersListBox(JComboBox<String> serversListBox, JSONArray serverArray) {
    serversListBox.removeAllItems();
    
    // Items are added in array order, using each server's "url".
    serverArray.forEach(item -> serversListBox.addItem(((JSONObject) item).optString("url")));
    
    if (serversListBox.getItemCount() > 0) {
      serversListBox.setSelectedIndex(0);
    }  
  }
  
  /**
   * Initialize the paths box used by the OpenAPI tester.
   * 
   * @param view The OpenAPI tester view.
   */
  protected static void setPathsComboBox(final OpenApiTesterView view) {
    skipSelection = true;
    JComboBox<String> pathsListBox = view.getPathsListBox();
    if (pathsListBox != null) {
      pathsListBox.removeAllItems();
      try {
        JSONObject pathsObject = view.getLoadedOpenApi().optJSONObject("paths");
        if (pathsObject != null) {
          for (String path : pathsObject.keySet()) {
            // Paths whose value is missing, not an object, or empty get no item. The order follows
            // the key set of the parsed object.
            if (pathsObject.optJSONObject(path) != null && !pathsObject.optJSONObject(path).isEmpty()) {
              pathsListBox.addItem(path);  
            }
          }
          if (pathsListBox.getItemCount() > 0) {
            pathsListBox.setSelectedIndex(0);
          }  
        }  
      } finally {
        skipSelection = false;
        view.setPathsListBox(pathsListBox);
      } 
    }
  }
  
  /**
   * Initializes the server box with the servers found.
   * 
   * @param view The OpenAPI tester view.
   * @return The level where the servers are defined: 1 for the document,
   * 2 for the path, 3 for the operation.
   */
  public static int setServers(final OpenApiTesterView view) {
    int serverLevel = 1;
    JSONObject pathsObject = view.getLoadedOpenApi().optJSONObject("paths");
    JSONArray serverArray = null;  
    
    if (pathsObject != null && pathsObject.optJSONObject(view.getSelectedPath()) != null) {
      JSONObject selectedOperation = pathsObject.optJSONObject(view.getSelectedPath()).optJSONObject(view.getSelectedOperation());
      
      // Precedence: operation servers win over path servers, which win over the root servers
      // handled by setServersComboBox.
      if (selectedOperation != null && selectedOperation.has("servers")) {
        serverLevel = 3;
        serverArray = selectedOperation.optJSONArray("servers");
      } else if (pathsObject.optJSONObject(view.getSelectedPath()).has("servers")) {
        serverLevel = 2;
        serverArray =  pathsObject.optJSONObject(view.getSelectedPath()).optJSONArray("servers");
      } else {
        serverLevel = 1;
      } 
    } else {
      serverLevel = 1;
    }
    
    // Servers from a path or operation replace the box's contents. Root servers go through the
    // rebuild-only-on-change logic.
    if (serverArray != null) {
      addsItemsToServerComboBox(view, serverArray);
    } else {
      setServersComboBox(view);
    }
    return serverLevel;
  }
  
  /**
   * Add items to the serversListBox.
   * 
   * @param serverArray The array that contains the servers.
   */
  private static void addsItemsToServerComboBox(final OpenApiTesterView view, JSONArray serverArray) {
    view.getServersListBox().removeAllItems();
    for (int i = 0; i < serverArray.length(); i++) {
      view.getServersListBox().addItem(serverArray.optJSONObject(i).optString("url"));
    }
    if (view.getServersListBox().getItemCount() > 0) {
      view.getServersListBox().setSelectedIndex(0);
    } 
  }

  /**
   * 
   * @return {@code true} if the paths and operation box are being reset and
   * no action should be taken {@code false} otherwise.
   */
  public static boolean isSkipSelection() {
    return skipSelection;
  }

  public static JSONObject createTest(final OpenApiTesterView view) {
    OpenApiData openApiData = view.getData();
    JSONObject fileObject = new JSONObject();
   
    if (view.getSelectedUrl() != null) {  
      fileObject.putOpt("openapiLocation", view.getSelectedUrl());  
      setServerInTestFile(openApiData, fileObject);
      JSONObject testObject = new JSONObject();
      
      testObject.putOpt("path", openApiData.getPath());
      // The test file holds the document location, the server, and one test entry "testA0" with
      // path, operation, parameters, authorization, body and expected response.
      testObject.putOpt("operation", openApiData.getOperation());
      setParametersInTestFile(openApiData, testObject);
      
      JSONObject authorizationObject = new JSONObject();
      setApiKeysInTestFile(openApiData, authorizationObject);
      setHttpBasicInTestFile(openApiData, authorizationObject);
      setHttpBearerInTestFile(openApiData, authorizationObject);
      
      // The authorization block is written only when at least one scheme contributed an entry.
      if (!authorizationObject.isEmpty()) {
        testObject.putOpt("authorization", authorizationObject);
      }
      
      setBodyInTestFile(openApiData, testObject);
      
      JSONObject expectedResponse = new JSONObject();
      
      // If no response is shown yet, the expected status and text are written as empty strings.
      if (view.getResponseTextArea().getText().isEmpty()) {
        expectedResponse.putOpt("status", "");
        expectedResponse.putOpt("responseText", "");
      } else {
        expectedResponse.putOpt("status", view.getStatusField().getText());
        expectedResponse.putOpt("responseText", view.getResponseTextArea().getText());
      }
      
      testObject.putOpt("expectedResponse", expectedResponse);
      fileObject.putOpt("testA0", testObject);
      
      if (PluginWorkspaceProvider.getPluginWorkspace() != null) {
        PluginWorkspaceProvider.getPluginWorkspace().createNewEditor("json", "text/json", fileObject.toString(Options.getInstance().getIntegerProperty("editor.indent.size.v9.2")));
      }
    } else {
      // Without a loaded document, no test is created and null is returned.
      view.getPluginWS().showErrorMessage("No OpenApi file loaded.");
      return null;
    }
    return fileObject;
  }

  private static void setBodyInTestFile(OpenApiData openApiData, JSONObject testObject) {
    if (openApiData.getBody() != null) {
      OpenApiBody body = openApiData.getBody();
      JSONObject bodyObject = new JSONObject();
      bodyObject.putOpt("bodyType", body.getBodyType());
      bodyObject.putOpt("bodyContent", body.getBodyContent());
      testObject.putOpt("body", bodyObject);
    }
  }

  private static void setHttpBearerInTestFile(OpenApiData openApiData, JSONObject authorizationObject) {
    if (openApiData.getHttpsBearer() != null) {
      JSONArray httpBearerArray = new JSONArray();
      OpenApiAuthorizationHttpBearer[] httpBearers = openApiData.getHttpsBearer();
      int pos = 0;
      // Null entries are skipped and pos keeps the written entries contiguous. The key is added
      // only if at least one token was written.
      for (int i = 0; i < httpBearers.length; i++) {
        if (httpBearers[i] != null) {
          JSONObject httpObject = new JSONObject();
          httpObject.putOpt("token", httpBearers[i].getToken());
          httpBearerArray.put(pos, httpObject);
          pos++;
        }
      }
      if (pos > 0) {
        authorizationObject.put("httpBearer", httpBearerArray);
      }
    }
  }

  private static void setHttpBasicInTestFile(OpenApiData openApiData, JSONObject authorizationObject) {
    if (openApiData.getHttpsBasic() != null) {
      JSONArray httpBasicArray = new JSONArray();
      OpenApiAuthorizationHttpBasic[] httpBasics = openApiData.getHttpsBasic();
      int pos = 0;
      // Null entries are skipped and pos keeps the written entries contiguous. The key is added
      // only if at least one credential was written.
      for (int i = 0; i < httpBasics.length; i++) {
        if (httpBasics[i] != null) {
          JSONObject httpObject = new JSONObject();
          httpObject.putOpt("username", httpBasics[i].getUsername());
          httpObject.putOpt("password", httpBasics[i].getPassword());
          httpBasicArray.put(pos, httpObject);
          pos++;
        }
      }
      if (pos > 0) {
        authorizationObject.put("httpBasic", httpBasicArray);
      }
    }
  }

  private static void setApiKeysInTestFile(OpenApiData openApiData, JSONObject authorizationObject) {
    if (openApiData.getApiKeys() != null) {
      JSONArray apiKeysArray = new JSONArray();
      OpenApiAuthorizationApiKey[] apiKeys = openApiData.getApiKeys();
      int pos = 0;
      for (int i = 0; i < apiKeys.length; i++) {
        if (apiKeys[i] != null) {
          JSONObject keyObject = new JSONObject();
          keyObject.putOpt("name", apiKeys[i].getName());
          keyObject.putOpt("value", apiKeys[i].getValue());
          keyObject.putOpt("in", apiKeys[i].getIn());
          apiKeysArray.put(pos, keyObject);
          pos++;
        }
      }
      // Unlike the bearer and basic blocks, apiKey is written whenever the key array exists, even
      // if every entry was null. This also makes the authorization object non-empty.
      authorizationObject.putOpt("apiKey", apiKeysArray);
    }
  }

  private static void setParametersInTestFile(OpenApiData openApiData, JSONObject testObject) {
    if (openApiData.getParameters() != null && openApiData.getParameters().length > 0) {
      com.valtevik.openapi.tester.data.OpenApiParameter[] parameters = openApiData.getParameters();
      JSONArray parametersArray = new JSONArray();
      int pos = 0;
      for (int i = 0; i < parameters.length; i++) {
        JSONObject parameterObject = new JSONObject();
        // Only parameters with a non-empty value are written. If none qualify, the "parameters"
        // key is omitted.
        if (parameters[i] != null && parameters[i].getValue() != null && !parameters[i].getValue().isEmpty()) {
          parameterObject.putOpt("name", parameters[i].getName());
          parameterObject.putOpt("value", parameters[i].getValue());
          parametersArray.put(pos, parameterObject);
          pos++;
        }
      } 
      if (pos > 0) {
        testObject.putOpt("parameters", parametersArray);
      }
    }
  }

  private static void setServerInTestFile(OpenApiData openApiData, JSONObject fileObject) {
    JSONObject serverObject = new JSONObject();
    // The raw server URL is written, and the variable values are listed separately.
    serverObject.putOpt("url", openApiData.getServer().getUrl());
    
    if (openApiData.getServer().getVariables() != null && openApiData.getServer().getVariables().length > 0) {
      JSONArray variablesArray = new JSONArray();
      OpenApiServerVariable[] serverVariables = openApiData.getServer().getVariables();
      
      for (int i = 0; i < serverVariables.length; i++) {
        JSONObject variableProperties = new JSONObject(); 
        variableProperties.putOpt("name", serverVariables[i].getName());
        
        // A variable without an entered value falls back to its default value.
        if (serverVariables[i].getValue() != null && !serverVariables[i].getValue().isEmpty()) {
          variableProperties.putOpt("value", serverVariables[i].getValue());
        } else {
          variableProperties.putOpt("value", serverVariables[i].getDefaultValue());
        }
        variablesArray.put(i, variableProperties);
      }
      serverObject.putOpt("variables", variablesArray);
    }
    fileObject.putOpt("server", serverObject);
  }
}
