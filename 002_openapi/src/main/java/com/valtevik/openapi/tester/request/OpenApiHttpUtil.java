package com.valtevik.openapi.tester.request;

import com.valtevik.openapi.tester.data.OpenApiAuthorizationApiKey;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBasic;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBearer;
import com.valtevik.openapi.tester.data.OpenApiData;
import com.valtevik.openapi.tester.data.OpenApiServerVariable;
import com.valtevik.openapi.tester.view.OpenApiTesterView;
import com.valtevik.openapi.tester.view.OpenApiTesterViewCredentials;

import java.awt.Color;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.regex.Matcher;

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
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.dalvetec.basic.util.NumberParserUtil;
import ro.dalvetec.exml.options.Options;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.exml.workspace.api.util.PrettyPrintException;

/**
 * Some functionality for http, XML, JSON.
 */
public class OpenApiHttpUtil {
	/**
	 * The minimum code for a request result that is considered to be without errors.
	 */
	private static final int CODE_200 = 200;
	/**
	 * The first code above the range of request results considered to be without errors.
	 */
	private static final int CODE_300 = 300;

	/**
	 * The dark green color.
	 */
	public static final Color DARK_GREEN = new Color(0, 128, 0);

	/**
	 * Holds whatever the provider returns when the class loads; getHtmlContent checks it for null
	 * before use.
	 */
	private static StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace) PluginWorkspaceProvider
			.getPluginWorkspace();

	/**
	 * Constructor.
	 */
	private OpenApiHttpUtil() {
		// do nothing
	}

	/**
	 * Set status code on the correct color.
	 * 
	 * @param code         status code
	 * @param view         the OpenApiTesterView
	 * @param httpResponse HttpResponse
	 */
	public static void setStatusCode(int code, OpenApiTesterView view, HttpResponse httpResponse) {
		view.getStatusField().setText(httpResponse.getStatusLine().toString());
		// The color follows the code argument, not the response: only 200 to 299 is green; 1xx,
		// 3xx and higher codes are red.
		if (code >= CODE_200 && code < CODE_300) {
			view.getStatusField().setForeground(DARK_GREEN);
		} else {
			view.getStatusField().setForeground(Color.RED);
		}
	}

	/**
	 * Create a URL request from the parameters. Combine path parameters and query
	 * parameters.
	 * 
	 * @param data OpenApiData
	 * @return a URL request and an empty value if the operation of creating request
	 *         was successful or the problem ("wrong type", "wrong elements" or
	 *         "empty") as key and the name of the parameter as value, otherwise.
	 */
	public static AbstractMap.SimpleEntry<String, String> createRequestURL(OpenApiData data) {
		String problem = "";
		String url = getUrl(data);
		// Slot 0 holds the server URL plus the path, slot 1 the query string built so far.
		// Example: path /pets/{id}, id=7, limit=5 gives .../pets/7?limit=5.
		String[] urlAndSuffix = { url, "" };
		urlAndSuffix[0] = url.concat(data.getPath());

		if (data.getParameters() != null) {
			for (int i = 0; i < data.getParameters().length; i++) {
				problem = "";
				StringBuilder replaceString = new StringBuilder();

				if (data.getParameters()[i].getValue() != null) {
					replaceString.append("{").append(data.getParameters()[i].getName()).append("}");
					// Trims the value in place on the shared parameter, so later readers such as
					// setHeaderForParameters see the trimmed value.
					data.getParameters()[i].setValue(data.getParameters()[i].getValue().trim());
					problem = updateUrlAndSuffix(data, urlAndSuffix, i, replaceString);
				} else {
					// A parameter without a value is reported only if it is required; an optional
					// one leaves the URL and query unchanged.
					problem = checkRequiredParameter(data, i);
				}
				// The first failing parameter stops the loop; its problem becomes the key and its
				// name the value, and the partly built URL is dropped.
				if (!problem.isEmpty()) {
					return new AbstractMap.SimpleEntry<String, String>(problem, data.getParameters()[i].getName());
				}
			}

			// The query string is attached only after every parameter passed its checks.
			addQueryParameters(urlAndSuffix);
		}
		// On success the key is the URL and the value is empty, which is how callers tell success
		// from a problem.
		return new AbstractMap.SimpleEntry<String, String>(urlAndSuffix[0], "");
	}

	/**
	 * Construct the URL from the server value or construct the template URL from
	 * the servers variables.
	 * 
	 * @param data OpenApiData
	 * @return the server URL
	 */
	private static String getUrl(OpenApiData data) {
		// Without server variables the server URL is used exactly as given.
		return (data.getServer().getVariables() == null) ? data.getServer().getUrl() : createTemplateUrl(data);
	}

	/**
	 * Construct the template URL from the servers variables.
	 * 
	 * @param data OpenApiData
	 * @return the server template URL
	 */
	public static String createTemplateUrl(OpenApiData data) {
		OpenApiServerVariable[] variables = data.getServer().getVariables();
		String url = data.getServer().getUrl();

		// Stops at the first null variable; later entries are ignored.
		for (int i = 0; i < variables.length && variables[i] != null; i++) {
			String replaceString = "\\{" + variables[i].getName() + "\\}";
			// An empty value falls back to the variable's default; only the first occurrence of
			// each placeholder is replaced.
			if (!variables[i].getValue().isEmpty()) {
				url = url.replaceFirst(replaceString, Matcher.quoteReplacement(variables[i].getValue()));
			} else {
				url = url.replaceFirst(replaceString, Matcher.quoteReplacement(variables[i].getDefaultValue()));
			}
		}

		return url;
	}

	/**
	 * Check the type of each parameter and update the URL and the suffix.
	 * 
	 * @param data          OpenApiData
	 * @param urlAndSuffix  an array with two elements
	 * @param i             index of the current parameter
	 * @param replaceString the key
	 * @return "wrong elements" or "wrong type" if the type of the parameter is not
	 *         correct, otherwise return blank
	 */
	private static String updateUrlAndSuffix(OpenApiData data, String[] urlAndSuffix, int i,
			StringBuilder replaceString) {
		String resultString = "";
		String problem = "";
		resultString = checkType(i, data);

		// checkType returns "right", "wrong type" or "wrong elements"; any result other than the
		// first two is reported as "wrong elements".
		if (resultString.equals("right")) {
			com.valtevik.openapi.tester.data.OpenApiParameter[] methodsParameters = data.getParameters();
			AbstractMap.SimpleEntry<String, String> returnPair = updateUrl(methodsParameters[i], urlAndSuffix[0],
					urlAndSuffix[1], replaceString);

			urlAndSuffix[0] = returnPair.getKey();
			urlAndSuffix[1] = returnPair.getValue();
		} else {
			if (resultString.equals("wrong type")) {
				problem = "wrong type";
			} else {
				problem = "wrong elements";
			}
		}

		return problem;
	}

	/**
	 * Build the query parameters.
	 * 
	 * @param urlAndSuffix an array with two elements
	 */
	private static void addQueryParameters(String[] urlAndSuffix) {
		if (!urlAndSuffix[1].isEmpty()) {
			urlAndSuffix[0] = urlAndSuffix[0].concat("?").concat(urlAndSuffix[1]);
		}
	}

	/**
	 * Check if a parameter without a value is required.
	 * 
	 * @param data OpenApiData
	 * @param i    index of the current parameter
	 * @return "empty" if the parameter is required, otherwise an empty String
	 */
	private static String checkRequiredParameter(OpenApiData data, int i) {
		String problem = "";

		if (data.getParameters()[i].isRequired()) {
			return "empty";
		}

		return problem;
	}

	/**
	 * Validate a parameter value against the type declared in its schema.
	 * 
	 * @param i    index of the current parameter
	 * @param data OpenApiData
	 * @return "wrong type" or "wrong elements" if it is the case or "right" if the
	 *         type of the parameter is correct
	 */
	public static String checkType(int i, OpenApiData data) {
		com.valtevik.openapi.tester.data.OpenApiParameter[] methodsParameters = data.getParameters();

		String type = "";
		String value = "";

		// Validate the format of the parameter.
		JSONObject schemaObject = methodsParameters[i].getSchema();
		value = methodsParameters[i].getValue();
		// A schema without a type accepts any value.
		if (schemaObject.has("type")) {
			type = schemaObject.optString("type");
			// optString returns a JSON array of types as its text, e.g. ["string","integer"],
			// which the "[" check in checkParameterType recognises.
			type = checkParameterType(type, value, methodsParameters[i]);
		} else {
			type = "right";
		}

		return type;
	}

	/**
	 * Check the value of a parameter of the current operation against the given
	 * type.
	 * 
	 * @param type      the type of the value
	 * @param value     the value
	 * @param parameter the parameter
	 * @return "wrong type" or "wrong elements" if the value does not match the
	 *         type, otherwise "right"
	 */
	public static String checkParameterType(String type, String value,
			com.valtevik.openapi.tester.data.OpenApiParameter parameter) {
		String returnString = "";

		if (!type.startsWith("[")) {
			switch (type) {
			case "integer":
				try {
					NumberParserUtil.parseInt(value);
				} catch (ro.dalvetec.basic.util.NumberFormatException e) {
					returnString = "wrong type";
				}

				break;
			case "number":
				// A value counts as a number if either the float or the double parser accepts it;
				// only when both reject it is it "wrong type".
				try {
					NumberParserUtil.parseFloat(value);
				} catch (ro.dalvetec.basic.util.NumberFormatException e) {
					try {
						NumberParserUtil.parseDouble(value);
					} catch (ro.dalvetec.basic.util.NumberFormatException e1) {
						returnString = "wrong type";
					}
				}

				break;
			case "array":
				returnString = checkArrayWithEnum(value, parameter);
				break;

			// Other type names, such as string or boolean, are not checked here.
			default:
				// Do nothing
				break;
			}
		} else {
			returnString = checkTypeForAnArrayOfTypes(type, value, parameter);
		}

		// An empty result means no check failed.
		return (!returnString.isEmpty()) ? returnString : "right";
	}

	/**
	 * Check the type of each parameter, when the schema has an array of types, for
	 * example: type: [string,integer]
	 * 
	 * @param type      an array with the types of the schema
	 * @param value     the parameter value
	 * @param parameter the parameter
	 * @return "wrong type" if the parameter type matches none of the types,
	 *         otherwise "right"
	 */
	public static String checkTypeForAnArrayOfTypes(String type, String value,
			com.valtevik.openapi.tester.data.OpenApiParameter parameter) {
		// Strips the brackets and quotes so the JSON text splits into names, e.g.
		// ["string","integer"] becomes string,integer and then the parts "string" and "integer".
		type = type.replace("[", "").replace("]", "").replace("\"", "");
		String[] parts = type.split(",");
		Boolean goodType = false;
		// Every listed type is tried; a match on any one of them makes the value "right".
		for (int i = 0; i < parts.length; i++) {
			switch (parts[i]) {
			case "string":
				// A string matches unless the schema lists enum values that do not include it.
				if (Boolean.TRUE.equals(checkStringType(value, parameter))) {
					goodType = true;
				}

				break;
			case "integer":
				if (Boolean.TRUE.equals(checkIntegerType(value))) {
					goodType = true;
				}

				break;
			case "number":
				if (Boolean.TRUE.equals(checkNumberType(value))) {
					goodType = true;
				}

				break;
			case "boolean":
				if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
					goodType = true;
				}

				break;
			case "array":
				if (checkArrayWithEnum(value, parameter).equals("right")) {
					goodType = true;
				}
				break;

			default:
				// Do nothing
				break;
			}
		}

		return (Boolean.TRUE.equals(goodType)) ? "right" : "wrong type";
	}

	/**
	 * Check if a value is a float or double.
	 * 
	 * @param value number
	 * @return "true" if the given value is a float or double
	 */
	private static Boolean checkNumberType(String value) {
		try {
			NumberParserUtil.parseFloat(value);
		} catch (ro.dalvetec.basic.util.NumberFormatException e) {
			try {
				NumberParserUtil.parseDouble(value);
			} catch (ro.dalvetec.basic.util.NumberFormatException e1) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Check if a value is an integer.
	 * 
	 * @param value integer
	 * @return "true" if the given value is an integer
	 */
	private static Boolean checkIntegerType(String value) {
		try {
			NumberParserUtil.parseInt(value);
		} catch (ro.dalvetec.basic.util.NumberFormatException e) {
			return false;
		}

		return true;
	}

	/**
	 * Check if there are defined any enum values for the parsed parameter.
	 * 
	 * @param value     value of the parameter
	 * @param parameter the parameter
	 * @return "false" if there are enum values and the given value does not match
	 *         one of them, otherwise "true"
	 */
	private static Boolean checkStringType(String value,
			com.valtevik.openapi.tester.data.OpenApiParameter parameter) {
		if (parameter.getSchema().optJSONArray("enum") != null) {
			JSONArray array = parameter.getSchema().optJSONArray("enum");
			for (int j = 0; j < array.length(); j++) {
				if (value.equals(array.get(j))) {
					return true;
				}
			}
			return false;
		}

		return true;
	}

	/**
	 * Check if the array values are equal to the enumerated values.
	 * 
	 * @param value     value of the parameter
	 * @param parameter the parameter
	 * @return "wrong elements" if enum values are present and one of the given
	 *         comma separated values does not match them, otherwise "right"
	 */
	private static String checkArrayWithEnum(String value,
			com.valtevik.openapi.tester.data.OpenApiParameter parameter) {
		// Without items, or without an enum inside items, any value is accepted.
		if ((parameter.getSchema() != null) && (parameter.getSchema().optJSONObject("items") != null)) {
			JSONArray array = parameter.getSchema().optJSONObject("items").optJSONArray("enum");
			if (array != null) {
				// Elements are split on commas without trimming, so "a, b" checks "a" and " b".
				String[] parts = value.split(",");
				for (String string : parts) {
					if (!findString(array, string)) {
						return "wrong elements";
					}
				}
			}
		}

		return "right";
	}

	/**
	 * Verify if the given value is one of the enumerated values.
	 * 
	 * @param array  enumerated values
	 * @param string given value
	 * @return true if the given value is among the enumerated values, otherwise
	 *         false
	 */
	private static boolean findString(JSONArray array, String string) {
		for (Object object : array) {
			// Comparing the toString forms lets a numeric enum entry such as 3 match the text "3".
			if (object.toString().equals(string)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Add a path or query parameter to the url or to the query suffix.
	 * 
	 * @param parameter  parameter
	 * @param url        url value
	 * @param suffix     suffix value
	 * @param replaceKey key value
	 * @return updated url and suffix
	 */
	private static AbstractMap.SimpleEntry<String, String> updateUrl(
			com.valtevik.openapi.tester.data.OpenApiParameter parameter, String url, String suffix,
			StringBuilder replaceKey) {
		// A path parameter replaces every {name} placeholder in the URL; parameters of other
		// locations, such as header, change neither the URL nor the suffix.
		if (parameter.getIn().equals("path")) {
			// URLEncoder writes a space as "+", which a path segment needs as "%20".
			url = url.replace(replaceKey,
					URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8).replace("+", "%20"));
		} else {
			if (parameter.getIn().equals("query")) {
				// "&" separates pairs only after the first one, e.g. limit=5&sort=asc.
				if (!suffix.equals("")) {
					suffix = suffix.concat("&");
				}

				suffix = suffix.concat(URLEncoder.encode(parameter.getName(), StandardCharsets.UTF_8)).concat("=")
						.concat(URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8));
			}
		}

		return new AbstractMap.SimpleEntry<String, String>(url, suffix);
	}

	/**
	 * Add apikey in the url.
	 * 
	 * @param url         url value
	 * @param view        OpenApiTesterView value
	 * @param testerView  true if the credentials should be saved in the tester view
	 * @param data        OpenApiData value
	 * @return the new url
	 */
	public static String addApiKeyAuthenticationQuery(String url, OpenApiTesterView view, boolean testerView,
			OpenApiData data) {
		if (data.getApiKeys() != null) {
			String nameString;
			OpenApiAuthorizationApiKey[] openApiKeys = data.getApiKeys();
			for (int i = 0; i < openApiKeys.length && openApiKeys[i] != null; i++) {
				// Only keys with a value that are sent in the query are added.
				if ((openApiKeys[i].getValue() != null) && openApiKeys[i].getIn().equals("query")) {
					if (testerView) {
						// Credentials are saved under the key "selected server:authentication
						// name".
						nameString = view.getServersListBox().getSelectedItem().toString();
						nameString = nameString.concat(":" + view.getAuthenticationName());
						if (testerView) {
							OpenApiTesterViewCredentials.saveCredentials(view, openApiKeys[i], nameString);
						}
					}

					// Uses "?" for the first query pair and "&" when the URL already has a query,
					// e.g. .../pets?limit=5&key=v.
					url = url.concat(url.contains("?") ? "&" : "?").concat(openApiKeys[i].getName()).concat("=")
							.concat(openApiKeys[i].getValue());
				}
			}
		}

		return url;
	}

	/**
	 * Add apikey that is sent in the header.
	 * 
	 * @param view        OpenApiTesterView value
	 * @param httpRequest HttpRequestBase value
	 * @param testerView  true if the credentials should be saved in the tester view
	 * @param data        OpenApiData value
	 */
	public static void addHeaderApiKeyIn(OpenApiTesterView view, HttpRequestBase httpRequest, boolean testerView,
			OpenApiData data) {
		if (data.getApiKeys() != null) {
			String nameString;
			OpenApiAuthorizationApiKey[] openApiKeys = data.getApiKeys();
			for (int i = 0; i < openApiKeys.length && openApiKeys[i] != null; i++) {
				if ((openApiKeys[i].getValue() != null) && openApiKeys[i].getIn().equals("header")) {
					// setHeader replaces any earlier header with the same name.
					httpRequest.setHeader(openApiKeys[i].getName(), openApiKeys[i].getValue());

					if (testerView) {
						nameString = view.getSelectedServer();
						nameString = nameString.concat(":" + view.getAuthenticationName());
						OpenApiTesterViewCredentials.saveCredentials(view, openApiKeys[i], nameString);
					}
				}
			}
		}
	}

	/**
	 * Add HTTP authentication method in headers.
	 * 
	 * @param view        OpenApiTesterView value
	 * @param httpRequest HttpRequestBase value
	 * @param data        OpenApiData value
	 * @param testerView  true if the credentials should be saved in the tester view
	 */
	public static void addHeaderHttp(OpenApiTesterView view, HttpRequestBase httpRequest, OpenApiData data,
			boolean testerView) {
		if (data.getHttpsBasic() != null) {
			OpenApiAuthorizationHttpBasic[] basicHttp = data.getHttpsBasic();
			// Each entry overwrites the Authorization header, so only the last entry before the
			// first null one takes effect.
			for (int i = 0; i < basicHttp.length && basicHttp[i] != null; i++) {
				if (testerView) {
					OpenApiTesterViewCredentials.saveAuthenticationDataOfBasicHeader(view, basicHttp[i]);
				}
				String auth = basicHttp[i].getUsername() + ":" + basicHttp[i].getPassword();
				// Example: user "a" and password "b" give "a:b", encoded as "YTpi", so the header
				// is "Basic YTpi".
				byte[] encodedAuth = Base64.encodeBase64(auth.getBytes(StandardCharsets.ISO_8859_1));
				String authHeader = "Basic " + new String(encodedAuth);
				httpRequest.setHeader("Authorization", authHeader);
			}
		}
		// This block runs after the Basic one and sets the same Authorization header, so a bearer
		// token replaces Basic credentials when both are present.
		if (data.getHttpsBearer() != null) {
			OpenApiAuthorizationHttpBearer[] bearerHttp = data.getHttpsBearer();
			for (int i = 0; i < bearerHttp.length && bearerHttp[i] != null; i++) {
				if (testerView) {
					OpenApiTesterViewCredentials.saveAuthenticationDataOfBearerHeader(view, bearerHttp[i]);
				}
				String authHeader = "Bearer " + bearerHttp[i].getToken();
				httpRequest.setHeader("Authorization", authHeader);
			}
		}
	}

	/**
	 * Set the values of the header parameters as request headers.
	 * 
	 * @param httpRequest HttpRequestBase value
	 * @param data        OpenApiData value
	 */
	public static void setHeaderForParameters(HttpRequestBase httpRequest, OpenApiData data) {
		if (data.getParameters() != null) {
			for (int i = 0; i < data.getParameters().length; i++) {
				// Only header parameters that have a value become request headers.
				if (data.getParameters()[i].getIn().equals("header")) {
					if (data.getParameters()[i].getValue() != null) {
						httpRequest.setHeader(data.getParameters()[i].getName(), data.getParameters()[i].getValue());
					}
				}
			}
		}
	}

	/**
	 * Returns a correct format for Json content.
	 * 
	 * @param contentString Json
	 * @return a pair with content and the type
	 */
	public static AbstractMap.SimpleEntry<String, String> getJsonContent(String contentString) {
		// Output indentation follows the editor's indent size option.
		int indentFactor = Options.getInstance().getIntegerProperty("editor.indent.size.v9.2");
		AbstractMap.SimpleEntry<String, String> returnEntry;
		String response = null;

		try {
			// A JSON array is tried first, then an object; text that parses as neither is returned
			// unchanged, still typed "text/json".
			JSONArray responseArray = new JSONArray(contentString);
			response = responseArray.toString(indentFactor);

			returnEntry = new AbstractMap.SimpleEntry<String, String>(response, "text/json");
		} catch (JSONException e) {
			try {
				JSONObject responseObject = new JSONObject(contentString);
				response = responseObject.toString(indentFactor);

				returnEntry = new AbstractMap.SimpleEntry<String, String>(response, "text/json");
			} catch (JSONException exception) {
				returnEntry = new AbstractMap.SimpleEntry<String, String>(contentString, "text/json");
			}
		}

		return returnEntry;
	}

	/**
	 * Returns a correct format for XML content.
	 * 
	 * @param contentString XML
	 * @return a pair with content and the type
	 */
	public static AbstractMap.SimpleEntry<String, String> getXmlContent(String contentString) {
		AbstractMap.SimpleEntry<String, String> returnEntry;

		try {
			returnEntry = getContentForXmlFormat(contentString);
		} catch (TransformerFactoryConfigurationError | TransformerException e1) {
			returnEntry = new AbstractMap.SimpleEntry<String, String>(contentString, "text/xml");
		}

		return returnEntry;
	}

	/**
	 * Returns the correct format for a XML document
	 * 
	 * @param xmlString the XML document
	 * @return a pair with the indented content and the type
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	private static AbstractMap.SimpleEntry<String, String> getContentForXmlFormat(String xmlString)
			throws TransformerFactoryConfigurationError, TransformerException {
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			// An empty value allows no protocol for external DTDs or stylesheets; a factory that
			// does not know these attributes throws IllegalArgumentException, which is ignored so
			// formatting still proceeds.
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		} catch (IllegalArgumentException e) {
			// The factory does not support restricting external access.
		}
		// A transformer without a stylesheet copies the input unchanged, so only the output
		// properties change its layout.
		Transformer transformer = factory.newTransformer();

		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Being namespace-qualified, this key does not throw on transformers that do not recognise
		// it.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

		StreamResult result = new StreamResult(new StringWriter());
		// Read as characters, so the document needs no declaration and the encoding its own
		// declaration names does not matter.
		Source xmlSource = new StreamSource(new StringReader(xmlString));

		transformer.transform(xmlSource, result);

		return new AbstractMap.SimpleEntry<String, String>(result.getWriter().toString(), "text/xml");
	}

	/**
	 * Returns a correct format for Html content.
	 * 
	 * @param contentString Html
	 * @return a pair with content and the type
	 */
	public static AbstractMap.SimpleEntry<String, String> getHtmlContent(String contentString) {
		String htmlString;
		try {
			// Without a workspace the HTML is returned unformatted, as it is when pretty printing
			// fails.
			if (pluginWS != null) {
				htmlString = pluginWS.getXMLUtilAccess().prettyPrint(new StringReader(contentString), null);
				return new AbstractMap.SimpleEntry<String, String>(htmlString, "text/html");
			} else {
				return new AbstractMap.SimpleEntry<String, String>(contentString, "text/html");
			}
		} catch (PrettyPrintException e) {
			return new AbstractMap.SimpleEntry<String, String>(contentString, "text/html");
		}
	}
}
