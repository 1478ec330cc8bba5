package com.valtevik.openapi.tester.request;

import com.valtevik.openapi.tester.view.OpenApiTesterView;
import com.valtevik.openapi.tester.view.OpenApiTesterViewCredentials;

import java.awt.Color;
import java.awt.Component;
import java.io.StringReader;
import java.net.URLEncoder;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.AbstractMap.SimpleEntry;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.dalvetec.basic.util.NumberParserUtil;
import ro.dalvetec.exml.options.Options;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;

public class OpenApiHttpUtil {
  
  private static final int CODE_200 = 200;
  private static final int CODE_300 = 300;
  public static final Color DARK_GREEN = new Color(0, 128, 0);
  /**
   * This is read once when the class loads, so the plugin workspace must already be available.
   */
  private static StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace) PluginWorkspaceProvider.getPluginWorkspace();
  
  /**
   * Sets the status code on the status panel.
   * @param code          The status code.
   * @param view          The manager view.
   * @param httpResponse  Response message.
   */
  public static void setStatusCode(int code, OpenApiTesterView view, HttpResponse httpResponse) {
    
    // The displayed text comes from the response status line; code only selects the colour.
    view.getStatusField().setText(httpResponse.getStatusLine().toString());  
    
    // Only status codes 200 to 299 are shown in green; everything else, including redirects, is
    // shown in red.
    if (code >= CODE_200 && code < CODE_300) {
      view.getStatusField().setForeground(DARK_GREEN);
    } else {
      view.getStatusField().setForeground(Color.RED);
    }
    
  }

  /**
   * Creates the request URL using base server URL and selected path, query string parameters or path parameters.
   * 
   * @param view   The manager view.
   * @return       On success, the entry key is the request URL and the value is empty. 
   *               On failure, the key is the problem and the value is the name of the parameter.
   */
  public static SimpleEntry<String, String> createRequestURL(OpenApiTesterView view) {

    // The counter i indexes view.getParameters(), so this map must iterate in the same order as
    // that array, or type checks and required checks use the wrong parameter.
    Map<OpenApiParameter, JComponent> map = view.getParametersMap();
    String url = getUrl(view);
    String[] urlAndSuffix = {url, ""};
    urlAndSuffix[0] = url.concat(view.getSelectedPath());
    String problem = "";
    int i = 0;
    for (Entry<OpenApiParameter, JComponent> pair : map.entrySet()) {
      problem = "";
      StringBuilder replaceString = new StringBuilder();
      replaceString.append("{")
      .append(pair.getKey().getName())
      .append("}");
      if (pair.getValue() instanceof JTextField) {
        JTextField valueField = (JTextField) pair.getValue();
        problem = updateUrlAndSuffix(view, urlAndSuffix, i, pair, replaceString, valueField);
      } else {
        JComboBox<?> valueComboBox = (JComboBox<?>) pair.getValue();
        // Index 0 of a parameter combo box counts as "nothing selected" and is handled like an
        // empty field.
        if (valueComboBox.getSelectedIndex() != 0) {
          SimpleEntry<String, String> returnPair = updateUrl(pair, urlAndSuffix[0], urlAndSuffix[1], replaceString, valueComboBox);
          urlAndSuffix[0] = returnPair.getKey();
          urlAndSuffix[1] = returnPair.getValue();
        } else {
          // An unset optional parameter is skipped; an unset required one stops the loop with
          // "empty".
          problem = checkRequiredParameter(view, i);
        }
      }
      // The first problem ends the build, and the entry then holds the problem text and the
      // parameter's name instead of a URL.
      if (!problem.isEmpty()) {
        return new SimpleEntry<>(problem, pair.getKey().getName());
      }
      i++;
    }
    addQueryParameters(urlAndSuffix);
    // Here problem is always empty, which gives the success form: the URL with its query string,
    // and an empty value.
    return new SimpleEntry<>(urlAndSuffix[0], problem);
  }

  /**
   * Returns the url of the server.
   * 
   * @param view   The manager view.
   * @return       The url of the server.
   */
  private static String getUrl(OpenApiTesterView view) {
    // With exactly three tabs the selected server address is used as it is; otherwise its
    // placeholders are filled from the variables panel first.
    return view.getTabbedPanel().getTabCount() == 3 ? view.getSelectedServer() : createTemplateUrl(view.getSelectedServer(), view);
  }
  
  /**
   * Creates the url by replacing the placeholders.
   * 
   * @param url The server address.
   * @param view The manager view.
   * 
   * @return The url.
   */
  public static String createTemplateUrl(String url, OpenApiTesterView view) {
    JSONObject variables = view.getVariables();
    int i = 2;
    // Variable components are read from index 2 in steps of 2, so the panel must hold one value
    // component in every second slot, in the same order as variables.keySet().
    Component[] components = view.getVariablesPanel().getComponents();
    for (String string : variables.keySet()) {
      // The braces are escaped because replaceFirst takes a regular expression; only the first
      // occurrence of each placeholder is replaced.
      String replaceString = "\\{" + string + "\\}";
      JSONObject variable = variables.optJSONObject(string);
      if (variable.has("enum")) {
        JComboBox<?> comboBox = (JComboBox<?>) components[i];
        url = url.replaceFirst(replaceString, Matcher.quoteReplacement(comboBox.getSelectedItem().toString()));
      } else {
        JTextField textField = (JTextField) components[i];
        if (!textField.getText().isEmpty()) {
          url = url.replaceFirst(replaceString, Matcher.quoteReplacement(textField.getText()));
        } else {
          // An empty field falls back to the variable's "default"; for example, "{host}/v1" with
          // default "api" becomes "api/v1".
          url = url.replaceFirst(replaceString, Matcher.quoteReplacement(variable.optString("default")));
        }
      }
      i += 2;
    }
    return url;
  }

  /**
   * Updates the base server URL, or the query string parameters
   * 
   * @param view                              OpenAPI Tester main view.
   * @param urlAndSuffix                      Contains the base URL of the server and the query string suffix.
   * @param i                                 The index of the parameter.
   * @param pair                              The parameter key and its respective JTextField.
   * @param replaceString                     The replace string for the path parameter of the URL.
   * @param valueField                        The JTextField for a parameter.
   * 
   * @return The error message 
   */
  private static String updateUrlAndSuffix(OpenApiTesterView view, String[] urlAndSuffix, int i,
      Entry<OpenApiParameter, JComponent> pair, StringBuilder replaceString, JTextField valueField) {
    String problem = "";
    // A field whose foreground is not the normal text colour is treated as empty, so it goes
    // through the required check instead.
    if (valueField.getForeground().equals(view.getColorText())) {
      // The trimmed value is written back into the field, so the user sees it and later header
      // code reads the trimmed text.
      valueField.setText(valueField.getText().trim());
      if (checkType(valueField, i, view).equals("right")) {
        SimpleEntry<String, String> returnPair = updateUrl(pair, urlAndSuffix[0], urlAndSuffix[1], replaceString, valueField);
        urlAndSuffix[0] = returnPair.getKey();
        urlAndSuffix[1] = returnPair.getValue();
      } else if (checkType(valueField, i, view).equals("wrong type")) {
        // Both errors are returned to createRequestURL, which reports them with the parameter
        // name.
        problem = "wrong type";
      } else {
        problem = "wrong elements";
      }
    } else {
      problem = checkRequiredParameter(view, i);
    }
    return problem;
  }
  
  /**
   * Adds the query string parameters to the path.
   * 
   * @param urlAndSuffix  In 0 it is kept the URL. In 1 it is kept the query string. 
   */
  private static void addQueryParameters(String[] urlAndSuffix) {
    if (!urlAndSuffix[1].isEmpty()) {
      urlAndSuffix[0] = urlAndSuffix[0].concat("?").concat(urlAndSuffix[1]);  
    }
  }
  
  /**
   * Checks if the required parameter is empty.
   * 
   * @param view   The manager view.
   * @param i      The index of the parameter.
   * @return       The error.
   */
  private static String checkRequiredParameter(OpenApiTesterView view, int i) {
    OpenApiParameter[] parameters = view.getParameters();
    if (parameters[i].isRequired()) {
      return "empty";
    } 
    return "";
  }
  
  /**
   *     Check the type of the introduced parameter. 
   * If data is not in the correct type, the user is informed that he has to introduce correct data.
   * 
   * @param valueField   The JTextField for a parameter.
   * @param i            The index of the parameter.
   * @param view         The manager view.
   * 
   * @return             "right" if the value is valid, otherwise the error message.
   */
  public static String checkType(JTextField valueField, int i, OpenApiTesterView view) {
    
    OpenApiParameter[] parameters = view.getParameters();
    String parameterType = "";
    JSONObject schemaObject = parameters[i].getSchema();
    // A schema with no "type" accepts any text.
    if (schemaObject.has("type")) {
      String type = schemaObject.optString("type");
      parameterType = checkParameterType(type, valueField.getText(), parameters[i]);
    } else {
      parameterType = "right";
    }
    return parameterType;
  }
  
  /**
   * Checks the parameter text against the parameter type in the schema object.
   * 
   * @param type           The type of the parameter in the schema object.
   * @param parameterText  The editing text of the parameter.
   * @param param          The parameter.
   * @return               "right" if the value is valid, otherwise the error message.
   */
  public static String checkParameterType(String type, String parameterText, OpenApiParameter param) {
    String returnString = "";
    switch (type) {
    case "integer":
      try {
        NumberParserUtil.parseInt(parameterText);
      } catch (ro.dalvetec.basic.util.NumberFormatException e) {
        returnString = "wrong type";
      }
      break;
    case "number":
      try {
        // A value that fails to parse as a float is tried as a double before it counts as the
        // wrong type.
        NumberParserUtil.parseFloat(parameterText);
      } catch (ro.dalvetec.basic.util.NumberFormatException e) {
        try {
          NumberParserUtil.parseDouble(parameterText);
        } catch (ro.dalvetec.basic.util.NumberFormatException eNumber) {
          returnString = "wrong type";
        }
      }
      break;
    case "array":
      // This returns "right" or "wrong elements", never an empty string, so the final mapping
      // leaves it as it is.
      returnString = checkArrayWithEnum(parameterText, param);
      break;
    // Types other than integer, number and array, such as string or boolean, are not checked here.
    default:
      break;
    }
    return returnString.isEmpty() ? "right" : returnString;
  }
  
  /**
   * Checks the array with enum values.
   * 
   * @param paramText    The parameter text.
   * @param param        The parameter.
   * @return             The error message.
   */
  private static String checkArrayWithEnum(String paramText, OpenApiParameter param) {
    if (param.getSchema() != null 
        && param.getSchema().optJSONObject("items") != null) {
      JSONArray items = param.getSchema().optJSONObject("items").optJSONArray("enum");
      if (items != null) {
        // Elements are not trimmed, so with enum [a, b] the text "a,b" passes but "a, b" fails on
        // " b".
        String[] splitString = paramText.split(",");
        for (String string : splitString) {
          if (!findString(items, string)) {
            return "wrong elements";
          }
        }
      }
    }
    return "right";
  }
  
  /**
   * Check if the string is in the array.
   * @param array         The JSONArray of items.
   * @param text          The text of the parameter.
   * @return              true if the text is in the JSONArray.
   */
  private static boolean findString(JSONArray array, String text) {
    for (Object object : array) {
      // Enum values are compared through toString, so a numeric enum value 1 matches the text "1".
      if (object.toString().equals(text)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Updates the base server URL, or the query string parameters
   * 
   * @param pair                              The parameter key and its respective JTextField.
   * @param url                               The base URL of the server.
   * @param suffixString                      the query string suffix.
   * @param replaceString                     The replace string for the path parameter of the URL.
   * @param valueField                        The JTextField for a parameter.
   * 
   * @return The key of the entry has the base server URL and the value of the entry has the query string suffix.  
   */
  private static SimpleEntry<String, String> updateUrl(Entry<OpenApiParameter, JComponent> pair,
      String url, String suffixString,
      StringBuilder replaceString, JTextField valueField) {
    if (pair.getKey().getIn().equals("path")) {
      // This replaces every occurrence of the placeholder in the path. URLEncoder writes a space
      // as "+", which a path segment needs as "%20".
      url = url.replace(replaceString, URLEncoder.encode(valueField.getText(), StandardCharsets.UTF_8).replace("+", "%20"));
    } else if (pair.getKey().getIn().equals("query")) {
      if (!suffixString.equals("")) {
        suffixString = suffixString.concat("&");
      }
      // Query pairs are joined with "&"; for example "page=2" followed by "size=10" becomes
      // "page=2&size=10". Values are URL-encoded, e.g. "a b&c" becomes "a+b%26c".
      suffixString = suffixString.concat(pair.getKey().getName()).concat("=").concat(URLEncoder.encode(valueField.getText(), StandardCharsets.UTF_8));
    }
    return new SimpleEntry<>(url, suffixString);
  }
  
  /**
   * Updates the base server URL, or the query string parameters
   * 
   * @param pair                              The parameter key and its respective JComboBox.
   * @param url                               The base URL of the server.
   * @param suffixString                      the query string suffix.
   * @param replaceString                     The replace string for the path parameter of the URL.
   * @param valueComboBox                     The JComboBox for a parameter.
   * 
   * @return The key of the entry has the base server URL and the value of the entry has the query string suffix.  
   */
  private static SimpleEntry<String, String> updateUrl(Entry<OpenApiParameter, JComponent> pair,
      String url, String suffixString,
      StringBuilder replaceString, JComboBox<?> valueComboBox) {
    if (pair.getKey().getIn().equals("path")) {
      url = url.replace(replaceString, URLEncoder.encode(valueComboBox.getSelectedItem().toString(), StandardCharsets.UTF_8).replace("+", "%20"));
    } else if (pair.getKey().getIn().equals("query")) {
      if (!suffixString.equals("")) {
        suffixString = suffixString.concat("&");
      }
      suffixString = suffixString.concat(pair.getKey().getName()).concat("=").concat(URLEncoder.encode(valueComboBox.getSelectedItem().toString(), StandardCharsets.UTF_8));
    }
    return new SimpleEntry<>(url, suffixString);
  }
  /**
   * Adds a query parameter to the request url and updates its respective parameter cache.
   * @param url          The base server URL.
   * @param view         The manager view.
   * @return             The base server URL.
   */
  public static String addApiKeyAuthenticationQuery(String url, OpenApiTesterView view) {
    if (!view.getApiKeysMap().isEmpty()) {
      Map<SimpleEntry<String, String>, JTextField> map = view.getApiKeysMap();
      for (Entry<SimpleEntry<String, String>, JTextField> pair : map.entrySet()) {
        // The map key holds the parameter name and its location; only non-empty "query" keys are
        // added here.
        if (!pair.getValue().getText().isEmpty() && pair.getKey().getValue().equals("query")) {
           // Credentials are stored under "<server>:<authentication name>", with the server taken
           // from the servers list box.
           String nameString = view.getServersListBox().getSelectedItem().toString();
          nameString = nameString.concat(":" + view.getAuthenticationName());
          OpenApiTesterViewCredentials.saveCredentials(view, pair, nameString);
          // Appends to an existing query string if there is one.
          String separator = url.contains("?") ? "&" : "?";
          url = url.concat(separator).concat(pair.getKey().getKey()).concat("=").concat(pair.getValue().getText());
        }
      }
    }
    return url;
  }
  
  /**
   * Adds a header parameter to the http request and updates its respective parameter cache.
   * @param view           The manager view.
   * @param httpRequest    The http request to be sent.
   */
  public static void addHeaderApiKeyIn(OpenApiTesterView view, HttpRequestBase httpRequest) {
    if (!view.getApiKeysMap().isEmpty()) {
      Map<SimpleEntry<String, String>, JTextField> map = view.getApiKeysMap();
      for (Entry<SimpleEntry<String, String>, JTextField> pair : map.entrySet()) {
        if (!pair.getValue().getText().isEmpty() && pair.getKey().getValue().equals("header")) {
          httpRequest.setHeader(pair.getKey().getKey(), pair.getValue().getText());
          // Here the server part of the credentials name comes from getSelectedServer.
          String nameString = view.getSelectedServer();
          nameString = nameString.concat(":" + view.getAuthenticationName());
          OpenApiTesterViewCredentials.saveCredentials(view, pair, nameString);
        }
      }
    }
  }

  /**
   * Adds a header parameter to the http request depending on http authentication type.
   * @param view           The manager view.
   * @param httpRequest    The http request to be sent.
   */
  public static void addHeaderHttp(OpenApiTesterView view, HttpRequestBase httpRequest) {
    if (!view.getHttpMap().isEmpty()) {
      Map<String, SimpleEntry<JTextField, JTextField>> map = view.getHttpMap();
      for (Entry<String, SimpleEntry<JTextField, JTextField>> pair : map.entrySet()) {
        // Basic authentication needs both the user name and the password to be non-empty.
        if (pair.getKey().equals("basic") 
            && !pair.getValue().getKey().getText().isEmpty()
            && !pair.getValue().getValue().getText().isEmpty()) {
          OpenApiTesterViewCredentials.saveAuthenticationDataOfBasicHeader(view, pair);
          // The second field of a "basic" entry must be a JPasswordField, or this cast fails.
          JPasswordField passwordField = (JPasswordField) pair.getValue().getValue();
          char [] passwordCaracters = passwordField.getPassword();
          String password = new String(passwordCaracters);
          String auth = pair.getValue().getKey().getText() + ":" + password;
          // The user name and password are encoded as ISO-8859-1 and then Base64; for example
          // "user:pass" becomes "Basic dXNlcjpwYXNz".
          byte [] encodedAuth = Base64.encodeBase64(auth.getBytes(StandardCharsets.ISO_8859_1));
          String authHeader = "Basic " + new String(encodedAuth);
          // setHeader overwrites an existing Authorization header, so if both basic and bearer are
          // filled, the one iterated last wins.
          httpRequest.setHeader(HttpHeaders.AUTHORIZATION, authHeader);
        } else if (pair.getKey().equals("bearer") && !pair.getValue().getKey().getText().isEmpty()) {
          OpenApiTesterViewCredentials.saveAuthenticationDataOfBearerHeader(view, pair);
          String authHeader = "Bearer " + pair.getValue().getKey().getText();
          httpRequest.setHeader(HttpHeaders.AUTHORIZATION, authHeader);
        }
      }
    }
  }
  
  /**
   * Sets the header for parameters.
   * 
   * @param view             The manager view.
   * @param httpRequest      The http request to be sent.
   */
  public static void setHeaderForParameters(OpenApiTesterView view, HttpRequestBase httpRequest) {
    for (Entry<OpenApiParameter, JComponent> pair : view.getParametersMap().entrySet()) {
      if (pair.getKey().getIn().equals("header")) {
        if (pair.getValue() instanceof JTextField) {
          JTextField  valueField = (JTextField) pair.getValue();
          // Placeholder text, shown in a non-default colour, and empty values are never sent as
          // headers.
          if (valueField.getForeground().equals(view.getColorText())) {
            if (!valueField.getText().isEmpty()) {
              httpRequest.setHeader(pair.getKey().getName(), valueField.getText());
            }
          }
        } else {
          JComboBox<?>  valueComboBox = (JComboBox<?>) pair.getValue();
          // Combo index 0 means no value is chosen, so no header is sent.
          if (valueComboBox.getSelectedIndex() != 0) {
            httpRequest.setHeader(pair.getKey().getName(), valueComboBox.getSelectedItem().toString());
          }
        }
      }
    }
  }
  
  /**
   * Gets JSON content of the response.
   * 
   * @param contentString  The content of the response.
   * @return               The JSON content of the response.
   */
  public SimpleEntry<String, String> getJsonContent(String contentString) {
    SimpleEntry<String, String> returnEntry;
    // Pretty-printing uses the editor's indent size option.
    int indentFactor = Options.getInstance().getIntegerProperty("editor.indent.size.v9.2");
    JSONArray responseArray;
    JSONObject responseObject;
    String response = null;
    
    try {
      // An array is tried first and then an object; if neither parses, the raw content is
      // returned. The type is always "json".
      responseArray = new JSONArray(contentString);
      response = responseArray.toString(indentFactor, false);
      returnEntry = new AbstractMap.SimpleEntry<>(response, "json");
    } catch (JSONException exception) {
      try {
        responseObject = new JSONObject(contentString);
        response = responseObject.toString(indentFactor, false);
        returnEntry = new AbstractMap.SimpleEntry<>(response, "json");
      } catch (JSONException nestedException) {
        returnEntry = new AbstractMap.SimpleEntry<>(contentString, "json");
      }
    }
    return returnEntry;
  }

  /**
   * Gets the XML content of the response.
   * 
   * @param contentString   The content to be formatted.
   * @return                The XML content of the response.
   */
  public SimpleEntry<String, String> getXmlContent(String contentString) {
    SimpleEntry<String, String> returnEntry;
    // The content is read as characters below, so it needs no declaration of its own and the
    // encoding a declaration names does not matter. If it is not well-formed, the transform fails
    // and the raw content is returned.
    try {
      returnEntry = getContentForXmlFormat(contentString);
    } catch (TransformerFactoryConfigurationError | TransformerException transformException) { 
      returnEntry = new SimpleEntry<>(contentString, "xml");
    }
    return returnEntry;
  }

  /**
   * Gets the XML content of the response.
   * 
   * @param xmlString     String to be formatted.
   * @return              The formatted String.
   * 
   * @throws TransformerFactoryConfigurationError            An error during transform.
   * @throws TransformerException                            An error during transform.
   */
  private static SimpleEntry<String, String> getContentForXmlFormat(String xmlString)
      throws TransformerFactoryConfigurationError, TransformerException {
    TransformerFactory transformerFactory = TransformerFactory.newInstance();
    try {
      // Blocks external DTDs and entities referenced by the response.
      transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
    } catch (IllegalArgumentException e) {
      // The attributes are not supported by this implementation.
    }
    // A transformer with no stylesheet copies the input unchanged, so the only effect is
    // re-indentation.
    Transformer transformer = transformerFactory.newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // This output property sets an indent of two spaces for transformers that support it; others
    // ignore it.
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    StreamResult result = new StreamResult(new StringWriter());
    Source xmlSource = new StreamSource(new StringReader(xmlString));
    transformer.transform(xmlSource, result);
    xmlString = result.getWriter().toString();
    return new SimpleEntry<>(xmlString, "xml");
  }

  /**
   * Gets HTML content of the response.
   * 
   * @param contentString    The content of the response.
   * @return                 The HTML content of the response.
   */
  public SimpleEntry<String, String> getHtmlContent(String contentString) {
    SimpleEntry<String, String> returnEntry = null;
    try {
      String htmlString = pluginWS.getXMLUtilAccess().prettyPrint(new StringReader(contentString), null);
      returnEntry = new AbstractMap.SimpleEntry<>(htmlString, "html");
    } catch (Exception e) {
      returnEntry = new AbstractMap.SimpleEntry<>(contentString, "html");
    }
    return returnEntry;
  }
}
