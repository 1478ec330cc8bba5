package com.valtevik.openapi.scenario.view;

import static com.valtevik.openapi.scenario.view.ScenarioKeywords.*;

import com.valtevik.openapi.tester.data.OpenApiAuthorizationApiKey;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBasic;
import com.valtevik.openapi.tester.data.OpenApiAuthorizationHttpBearer;
import com.valtevik.openapi.tester.data.OpenApiBody;
import com.valtevik.openapi.tester.data.OpenApiData;
import com.valtevik.openapi.tester.data.OpenApiParameter;
import com.valtevik.openapi.tester.data.OpenApiServer;
import com.valtevik.openapi.tester.data.OpenApiServerVariable;
import com.valtevik.openapi.tester.translator.Translator;
import com.valtevik.openapi.tester.view.OpenApiTesterViewUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.dalvetec.basic.io.IOUtil;
import ro.dalvetec.basic.util.URLUtil;
import ro.dalvetec.exml.options.Options;
import ro.dalvetec.exml.validate.external.api.ValidationException;
import ro.dalvetec.exml.validate.external.json.JSONValidator;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.exml.workspace.api.editor.WSEditor;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.dalvetec.io.TemporaryFilesFactory;
import ro.dalvetec.yaml.converter.YamlJsonConverter;
import ro.dalvetec.yaml.validator.YAMLWellformedException;

/**
 * Runs a scenario file end to end: validates it against the bundled scenario schema, loads and
 * validates the OpenAPI file it points to, builds one OpenApiData per key starting with "test",
 * sends each request in turn and opens the collected results in a new JSON editor.
 */
public class OpenApiScenario {

	private URL selectedUrl;
	private OpenApiData[] data;
	/**
	 * Filled by setFilesContent, which must succeed before validateOpenAPIFile or setData run,
	 * since both read these fields and openapiUrl.
	 */
	JSONObject fileContent;
	JSONObject openapiFileContent;
	URL openapiUrl;
	
	/**
	 * Fetched once when the class loads; several methods check it for null before showing a
	 * message.
	 */
	private static StandalonePluginWorkspace pluginWS = (StandalonePluginWorkspace) PluginWorkspaceProvider.getPluginWorkspace();

	public static final String OPENAPI_LOCATION = "openapiLocation";
	public static final String RESULT = "result";
	public static final String RESPONSE = "response";
	public static final String EXPECTED_RESPONSE = "expectedResponse";
	public static final String EXPECTED_RESPONSE_TEXT = "expectedResponseText";
	public static final String EXPECTED_STATUS = "expectedStatus";
	public static final String UTF_8 = "utf-8";
	
	/**
	 * Display the OpenApi scenario dialog for choosing the file of the scenario.
	 * @param currentUrl The current location, proposed in the dialog if it is a JSON file.
	 */
	public void displayScenarioChooserDialog(URL currentUrl) {
		URL scenarioURL = pluginWS.chooseURL(Translator.getInstance().getTranslation("OpenApi_Scenario"),
		    new String[] {"json"}, null,
		    currentUrl != null && currentUrl.toString().endsWith(".json") ? currentUrl.toString() : null, "URL:",
		    "Run");
		if(scenarioURL != null) {
			setSelectedUrl(scenarioURL);
			validateFileWithJsonSchema();
		}
	}
	
	
	/**
	 * Validate the selected scenario file with the jsonSchema
	 */
	public void validateFileWithJsonSchema() {
		try {
			OpenApiTesterViewUtil.askToSaveFile(null, false, pluginWS, false, this);
		} catch (MalformedURLException e) {
			pluginWS.showErrorMessage("The selected file could not be saved.");
		}
		// The scenario schema is a classpath resource, copied to a temporary file because the
		// validator reads it through a FileReader.
		InputStream schemaStream = this.getClass().getClassLoader().getResourceAsStream("openAPIScenario.jschema");
		if(schemaStream != null) {
			File schemaFile = null;
			try {
				schemaFile = TemporaryFilesFactory.createTempFile("schemaFile", "json");
				FileUtils.copyInputStreamToFile(schemaStream, schemaFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A null result means the scenario could not be copied or read, so no tests run and no
			// validation errors are shown; an empty list means the scenario is valid.
			List<ValidationException> validationResults = getValidationResult(selectedUrl, schemaStream, schemaFile);
			if(validationResults != null) {
				try {
					runScenarioTests(validationResults);
				} catch (MalformedURLException e) {
					pluginWS.showErrorMessage(e.getMessage());
				}
			}
		}
		else {
			pluginWS.showErrorMessage("The associated schema could not be found.");
		}
	}
	
	/**
	 * Method that reads the content of given files and returns the validation result for provided schema.
	 * @param url URL of the scenario file.
	 * @param schemaStream InputStream for schema file.
	 * @param schemaFile File that contains the schema. 
	 * @return A list of validation exceptions.
	 */
	public List<ValidationException> getValidationResult(URL url, InputStream schemaStream, File schemaFile) {
		File scenarioFile = null;
		try {
			// Copying to a local temporary file lets a scenario at any URL be read with a
			// FileReader.
			scenarioFile = TemporaryFilesFactory.createTempFile("scenario", "json");
			FileUtils.copyURLToFile(url, scenarioFile);
		} catch (IOException e) {
			pluginWS.showErrorMessage(e.getMessage());
			return null;
		}
		try (FileReader readerScheme = new FileReader(schemaFile); FileReader readerScenario = new FileReader(scenarioFile)) {
			JSONValidator jsonValidator = new JSONValidator(readerScheme, schemaStream.toString(), null);
			return jsonValidator.validate(readerScenario, url.toString(), null, null);
		} catch (IOException ex) {
			pluginWS.showErrorMessage(ex.getMessage());
			return null;
		}
	}

	/**
	 * Run the test scenarios.
	 * @param validationResults The validation errors of the scenario file.
	 * @throws MalformedURLException Malformed URL exception.
	 */
	private void runScenarioTests(List<ValidationException> validationResults) throws MalformedURLException {
		// Only an empty error list runs the tests; otherwise the errors are shown and the chooser
		// is offered again.
		if (validationResults != null && validationResults.isEmpty()) {
			// Order matters: setFilesContent fills the fields the other two read, and
			// short-circuiting stops at the first failure, each step having already shown its own
			// message.
			if (setFilesContent() && validateOpenAPIFile() && setData()) {
				JSONObject resultObject = new JSONObject();
				// data is only assigned when the scenario has at least one "test" key.
				if (data != null) {
					// Tests run one after another; each waits for its request to finish before the
					// next is sent.
					for (int i = 0; i < data.length; i++) {
						generateTestResultJsonObject(resultObject, i);
					}
					URL responseUrl = PluginWorkspaceProvider.getPluginWorkspace().createNewEditor("json",
					    "text/json", resultObject.toString(
					        Options.getInstance().getIntegerProperty("editor.indent.size.v9.2")));
					PluginWorkspaceProvider.getPluginWorkspace().open(responseUrl);
				}
			}
		} else {
			displayValidationErrors(validationResults);
		}
	}

	/**
	 * Reads the scenario test file and the openapi file and stores them in
	 * two {@link JSONObject}.
	 */
	public boolean setFilesContent() {
		try {
			fileContent = new JSONObject(IOUtil.readURL(selectedUrl, UTF_8));
			//check if the openapiLocation value is an absolute path or a relative one to the current file analyzed. 
			openapiUrl = null;
			String path = fileContent.optString(OPENAPI_LOCATION);
			try {
				String absolutePath= URLUtil.makeAbsolute(selectedUrl.toString(), path);
				openapiUrl = new URL(absolutePath);
				
				if("file".equals(openapiUrl.getProtocol())) {
					//correct the problems with spaces
					openapiUrl=new URL(URLUtil.uncorrect(absolutePath));//NOSONAR
				}
				openapiFileContent = parseOpenApi(IOUtil.readURL(URLUtil.correct(openapiUrl),  UTF_8), absolutePath);//NOSONAR
			} catch (JSONException | IOException | YAMLWellformedException e) {
				try {
					File file = new File(path);
					openapiUrl=new URL("file",null,URLUtil.uncorrect(file.getPath()));
					openapiFileContent = parseOpenApi(IOUtil.readFile(file), path);
				} catch (IOException | JSONException | YAMLWellformedException e1) {
					if(pluginWS != null) {
						pluginWS.showErrorMessage("Could not read the OpenAPI file.\nMore details: " + e1.getMessage() + ".");
					}
					e1.printStackTrace();
					return false;
				}
			}
		} catch (JSONException | IOException e2) {
			if(pluginWS != null) {
				pluginWS.showErrorMessage("Could not read the Scenario test file.\nMore details: " + e2.getMessage() + ".");
			}
			e2.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Parses an OpenAPI document, as the tester does: through the YAML converter when its
	 * location ends with ".yaml", as JSON otherwise.
	 * @param content The content of the document.
	 * @param location The location of the document.
	 * @return The document as a {@link JSONObject}.
	 */
	private static JSONObject parseOpenApi(String content, String location) {
		return new JSONObject(location.endsWith(".yaml") ? new YamlJsonConverter().convertYamlToJson(content, 1, true) : content);
	}

	/**
	 * Generates a test result JSON object.
	 * 
	 * This method takes a result object and an index indicating the test case, and
	 * sends a request to the OpenApi endpoint using {@link OpenApiTesterViewUtil}.
	 * It then compares the status code and response text of the response with those
	 * of the expected status and response, updating the result object as required.
	 * 
	 * @param result The result object to update with the test result.
	 * @param index  The index of the test case.
	 */
	public void generateTestResultJsonObject(JSONObject result, int index) { 
		JSONObject response = new JSONObject();
		// The returned thread writes into response; joining it before reading ensures the response
		// is complete when compared.
		Thread requestResponse = OpenApiTesterViewUtil.sendRequest(null, false, this.data[index], response);
		try {
			requestResponse.join();
			JSONObject testObject = new JSONObject();
			// A response holding an "info" key is stored as the result as is, with no pass or fail
			// flag and no expected values.
			if(response.has("info")) {
				testObject.putOpt(RESULT, response);
				result.putOpt(this.data[index].getTestName(), testObject);
			}
			else {
				String status = response.optString("status");
				String responseText = response.optString("responseText");
				// Passing needs exact string equality of both status and text; missing keys read
				// as "", so e.g. expected "200" passes only if the response status is also the
				// string "200".
				if(status.equals(data[index].getExpectedStatus()) && responseText.equals(data[index].getExpectedResponse())) {
					testObject.putOpt(RESULT, new JSONObject().put("passed", true));
				}
				else {
					testObject.putOpt(RESULT, new JSONObject().put("passed", false));
				}
				testObject.putOpt(RESPONSE, response);
				testObject.putOpt(EXPECTED_RESPONSE, new JSONObject().putOpt(EXPECTED_STATUS, this.data[index].getExpectedStatus())
					    .putOpt(EXPECTED_RESPONSE_TEXT, this.data[index].getExpectedResponse()));
			}
			result.putOpt(this.data[index].getTestName(), testObject);
		} catch (InterruptedException e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * Display errors found in current file.
	 * @param validationResults The validation errors of the scenario file.
	 * @throws MalformedURLException Malformed URL exception.
	 */
	private void displayValidationErrors(List<ValidationException> validationResults) throws MalformedURLException {
		StringBuilder messageBuilder = new StringBuilder("The selected file is not valid. Causes:");
		for (ValidationException validationException : validationResults) {
			messageBuilder.append("\n" + validationException.getMessage() + ",");
		}
		// Swaps the last trailing comma for a period, e.g. "Causes:\nA,\nB," becomes
		// "Causes:\nA,\nB.".
		messageBuilder.deleteCharAt(messageBuilder.length() - 1).append(".");
		pluginWS.showErrorMessage(messageBuilder.toString());
		// Offers the chooser again, proposing the location of the current editor.
		WSEditor editorAccess = pluginWS.getCurrentEditorAccess(StandalonePluginWorkspace.MAIN_EDITING_AREA);
		if (editorAccess != null) {
			displayScenarioChooserDialog(URLUtil.correct(editorAccess.getEditorLocation()));
		}
	}

	/**
	 * Sets the data needed to send a REST call
	 * @return true if all the relevant data was found and correctly extracted. False otherwise.
	 */
	public boolean setData() {
		boolean result = true;
		// Tests are the top-level keys starting with "test"; the server is resolved once into
		// data[0] and reused by every other test, so setServerData must run before
		// setDataForEachTest.
		if(getNumberOfTests() > 0) {
			data = new OpenApiData[getNumberOfTests()];
			data[0] = new OpenApiData();
			result = setServerData(fileContent, openapiFileContent, data[0]);
			if(!result || !setDataForEachTest()) {
				if(pluginWS != null) {
					pluginWS.showErrorMessage("The selected scenario file is not compatible with the referred OpenAPI file.");
				}
				return false;
			}
		}
		// With no tests this returns true and leaves data unchanged.
		return result;
	}

	/**
	 * Validates the openAPI file.
	 * @return true if the openAPI file is valid, false otherwise.
	 */
	private boolean validateOpenAPIFile() {
		InputStream schemaStream = null;
		// Only the exact strings "3.0.0" and "3.1.0" are accepted; e.g. "3.0.3" is rejected.
		String version = openapiFileContent.optString("openapi");
		if(version.equals("3.0.0")) {
			schemaStream = this.getClass().getClassLoader().getResourceAsStream("openapi3.0.json");
		}
		else if(version.equals("3.1.0")) {
			schemaStream = this.getClass().getClassLoader().getResourceAsStream("openapi3.1.json");
		}
		else {
			if(pluginWS != null) {
				pluginWS.showErrorMessage("The openAPIScenario supports only openAPI 3.0.0 and 3.1.0.");
			}
			return false;
		}
		if(schemaStream != null) {
			File schemaFile = null;
			try {
				schemaFile = TemporaryFilesFactory.createTempFile("schemaFile", "json");
				FileUtils.copyInputStreamToFile(schemaStream, schemaFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The content that was read is validated, whether it was written as JSON or YAML.
			try (FileReader readerScheme = new FileReader(schemaFile); Reader readerOpenAPIFile = new StringReader(openapiFileContent.toString())) {
				JSONValidator jsonValidator = new JSONValidator(readerScheme, schemaStream.toString(), null);
				List<ValidationException> validationResults = jsonValidator.validate(readerOpenAPIFile, openapiUrl.toString(), null, null);
				if(!validationResults.isEmpty()) {
					if(pluginWS != null) {
						pluginWS.showErrorMessage("The openAPI file is not valid." + validationResults.toString());
					}
					return false;
				}
			} catch (IOException ex) {
				if(pluginWS != null) {
					pluginWS.showErrorMessage(ex.getMessage());
				}
				return false;
			}
			return true;
		}
		else {
			if(pluginWS != null) {
				pluginWS.showErrorMessage("The openapi schema for validation could not be found.");
			}
		}
		return false;
	}

	/**
	 * Stores the data for each test into an {@link OpenApiData} array.
	 * @return true if all the relevant data was found and correctly extracted. False otherwise.
	 */
	private boolean setDataForEachTest() {
		// org.json does not keep key order, so the index of a test in data need not match its
		// position in the file.
		Set<String> keySet = this.fileContent.keySet();
		int i = 0;
		for (String key : keySet) {
			if(key.startsWith("test")) {
				// Slot 0 was created by setData with the resolved server; the other slots are
				// created here and reuse that server.
				if(i != 0) {
					data[i] = new OpenApiData();
					data[i].setServer(data[0].getServer());
				}
				data[i].setTestName(key);
				data[i].setPath(this.fileContent.optJSONObject(key).optString("path"));
				data[i].setOperation(this.fileContent.optJSONObject(key).optString("operation"));
				// Stops at the first test whose path or operation is not in the OpenAPI file,
				// leaving later slots unfilled.
				boolean result = setParametersData(data[i], this.fileContent.optJSONObject(key), this.openapiFileContent);
				if(!result) {
					return false;
				}
				if(this.fileContent.optJSONObject(key).optJSONObject(AUTHORIZATION) != null) {
					setApiKeysData(data[i], this.fileContent.optJSONObject(key));
					setHttpBasicData(data[i], this.fileContent.optJSONObject(key));
					setHttpBearerData(data[i], this.fileContent.optJSONObject(key));
				}
				setBodyData(data[i], this.fileContent.optJSONObject(key));
				data[i].setExpectedStatus(this.fileContent.optJSONObject(key).optJSONObject(EXPECTEDRESPONSE).optString(STATUS));
				data[i].setExpectedResponse(this.fileContent.optJSONObject(key).optJSONObject(EXPECTEDRESPONSE).optString(RESPONSETEXT));
				i++;
			}
		}
		return true;
	}

	/**
	 * @param openApiData The {@link OpenApiData} structure that holds the data needed to execute all the tests.
	 * @param jsonObject The {@link JSONObject} that holds the relevant data for the current test.
	 */
	private void setBodyData(OpenApiData openApiData, JSONObject jsonObject) {
		if(jsonObject.optJSONObject(BODY) != null) {
			OpenApiBody body = new OpenApiBody();
			body.setBodyType(jsonObject.optJSONObject(BODY).optString(BODYTYPE));
			body.setBodyContent(jsonObject.optJSONObject(BODY).optString(BODYCONTENT));
			openApiData.setBody(body);
		} 
	}

	/**
	 * @param openApiData The {@link OpenApiData} structure that holds the data needed to execute all the tests.
	 * @param jsonObject The {@link JSONObject} that holds the relevant data for the current test.
	 */
	private void setHttpBearerData(OpenApiData openApiData, JSONObject jsonObject) {
		JSONArray jsonArray = jsonObject.optJSONObject(AUTHORIZATION).optJSONArray(HTTPBEARER);
		if(jsonArray != null) {
			OpenApiAuthorizationHttpBearer[] httpBearer = new OpenApiAuthorizationHttpBearer[jsonArray.length()];
			for(int i = 0; i < jsonArray.length(); i++) {
				httpBearer[i] = new OpenApiAuthorizationHttpBearer();
				JSONObject jsonHttpsBearer = jsonArray.optJSONObject(i);
				httpBearer[i].setToken(jsonHttpsBearer.optString(TOKEN));
			}
			openApiData.setHttpsBearer(httpBearer);
		}
	}

	/**
	 * @param openApiData The {@link OpenApiData} structure that holds the data needed to execute all the tests.
	 * @param jsonObject The {@link JSONObject} that holds the relevant data for the current test.
	 */
	private void setHttpBasicData(OpenApiData openApiData, JSONObject jsonObject) {
		JSONArray jsonArray = jsonObject.optJSONObject(AUTHORIZATION).optJSONArray(HTTPBASIC);
		if(jsonArray != null) {
			OpenApiAuthorizationHttpBasic[] httpBasic = new OpenApiAuthorizationHttpBasic[jsonArray.length()];
			for(int i = 0; i < jsonArray.length(); i++) {
				httpBasic[i] = new OpenApiAuthorizationHttpBasic();
				JSONObject jsonHttpsBasic = jsonArray.optJSONObject(i);
				httpBasic[i].setUsername(jsonHttpsBasic.optString(USERNAME));
				httpBasic[i].setPassword(jsonHttpsBasic.optString(PASSWORD));
			}
			openApiData.setHttpsBasic(httpBasic);
		}
	}

	/**
	 * @param openApiData The {@link OpenApiData} structure that holds the data needed to execute all the tests.
	 * @param jsonObject The {@link JSONObject} that holds the relevant data for the current test.
	 */
	private void setApiKeysData(OpenApiData openApiData, JSONObject jsonObject) {
		JSONArray jsonArray = jsonObject.optJSONObject(AUTHORIZATION).optJSONArray(APIKEY);
		if(jsonArray != null) {
			OpenApiAuthorizationApiKey[] apiKeys = new OpenApiAuthorizationApiKey[jsonArray.length()];
			for(int i = 0; i < jsonArray.length(); i++) {
				apiKeys[i] = new OpenApiAuthorizationApiKey();
				JSONObject jsonApiKey = jsonArray.optJSONObject(i);
				apiKeys[i].setName(jsonApiKey.optString(NAME));
				apiKeys[i].setValue(jsonApiKey.optString(VALUE));
				apiKeys[i].setIn(jsonApiKey.optString("in"));
			}
			openApiData.setApiKeys(apiKeys);
		}
	}

	/**
	 * Stores the parameters data if they match the specifications from the openAPI file.
	 * @param data The {@link OpenApiData} structure that holds the data needed to execute the tests.
	 * @param jsonObject The {@link JSONObject} that holds the relevant data for the current test from the scenario file.
	 * @param openapiJsonObject The {@link JSONObject} for the openAPI file.
	 * @return true if all the relevant data was found and correctly extracted. False otherwise.
	 */
	private boolean setParametersData(OpenApiData data, JSONObject jsonObject, JSONObject openapiJsonObject) {
		JSONObject paths = openapiJsonObject.optJSONObject("paths");
		// The path must match an OpenAPI "paths" key exactly, e.g. "/pets/{id}"; the operation is
		// lowercased so "GET" finds "get".
		JSONObject path = paths.optJSONObject(data.getPath());
		if(path != null) {
			JSONObject operationJO = path.optJSONObject(data.getOperation().toLowerCase());
			if(operationJO != null) {
				// As in the tester, the operation's parameters, then the path's ones it does not override.
				JSONArray parametersJA = OpenApiTesterViewUtil.mergeParameters(operationJO.optJSONArray(PARAMETERS), path.optJSONArray(PARAMETERS), null);
				// An operation without declared parameters still succeeds, with no parameters set.
				if(parametersJA != null) {
					OpenApiParameter[] parameters = new OpenApiParameter[parametersJA.length()];
					// Parameters come from the OpenAPI definition; the scenario only supplies
					// values by name, so names it does not declare are ignored, and if a name
					// repeats the last value wins.
					for(int i = 0; i < parametersJA.length(); i++) {
						parameters[i] = new OpenApiParameter();
						parameters[i].setName(parametersJA.optJSONObject(i).optString(NAME));
						parameters[i].setIn(parametersJA.optJSONObject(i).optString("in"));
						parameters[i].setRequired(parametersJA.optJSONObject(i).optBoolean("required"));
						parameters[i].setSchema(parametersJA.optJSONObject(i).optJSONObject("schema"));
						JSONArray jsonParameters = jsonObject.optJSONArray(PARAMETERS);
						if(jsonParameters != null) {
							for(int j = 0; j < jsonParameters.length(); j++) {
								if(jsonParameters.optJSONObject(j).optString(NAME).equals(parameters[i].getName())) {
									parameters[i].setValue(jsonParameters.optJSONObject(j).optString(VALUE));
								}	
							}
						}
					}
					data.setParameters(parameters);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * @return The number of tests from the scenario file.
	 */
	private int getNumberOfTests() {
		int number = 0;
		Set<String> keySet = this.fileContent.keySet();
		for (String key : keySet) {
			if(key.startsWith("test")) {
				number++;
			}
		}
		return number;
	}
	
	
	/**
	 * Fills the {@link OpenApiServer} object from for the JSONServer object. It checks the validity of the server 
	 *  from the openapi file.
	 * @param fileContent {@link JSONObject} of the scenario file.
	 * @param openapiFileContent {@link JSONObject} of the openapi file.
	 * @param data The {@link OpenApiData} object for storing the relevant data for the test. 
	 * @return True if was possible to store the server data from the designated scenario file. False otherwise.
	 */
	public boolean setServerData(JSONObject fileContent, JSONObject openapiFileContent, OpenApiData data) { 
		JSONArray serverOpenapiArray = openapiFileContent.optJSONArray("servers", new JSONArray());
		OpenApiServer server = new OpenApiServer();
		JSONObject serverTestFileObject = fileContent.optJSONObject(SERVER);
		JSONObject specifiedServer = null;
		// The scenario server URL must equal an OpenAPI server URL as a string, so a trailing
		// slash difference, or a file without servers, finds no match; with several equal entries
		// the last one is used.
		for (int i = 0; i < serverOpenapiArray.length(); i++) {
			if(serverOpenapiArray.getJSONObject(i).optString("url").equals(serverTestFileObject.optString("url"))) {
				server.setUrl(serverTestFileObject.optString("url"));
				specifiedServer = serverOpenapiArray.getJSONObject(i);
			}
		}
		if(specifiedServer != null) {
			JSONArray variables = serverTestFileObject.optJSONArray(VARIABLES);
			// Variables are applied only when both the scenario and the matched OpenAPI server
			// define them; otherwise the server is kept without variables.
			if(variables != null && specifiedServer.optJSONObject(VARIABLES) != null) {
				if(!setServerVariables(server, specifiedServer, variables)) {
					return false;
				}
			}
			data.setServer(server);
			return true;
		}
		return false;
	}

	/**
	 * Set the server variables from the scenario file. They have to match the server variables from the openApi file.
	 * @param server The {@link OpenApiServer} that holds the data needed to execute the tests.
	 * @param specifiedServer The server specified by the user in the scenario file.
	 * @param variables The current variable.
	 * @return true if all the relevant data was found and correctly extracted. False otherwise.
	 */
	private boolean setServerVariables(OpenApiServer server, JSONObject specifiedServer, JSONArray variables) {
		JSONObject openapiVariables = specifiedServer.optJSONObject(VARIABLES);
		OpenApiServerVariable[] serverVariables = new OpenApiServerVariable[variables.length()];
		for(int i = 0; i < variables.length(); i++) {
			JSONObject variable = variables.getJSONObject(i);
			// Every scenario variable must be declared on the OpenAPI server, or the whole server
			// is rejected; getString throws JSONException when "default", name or value is absent.
			if(openapiVariables.optJSONObject(variable.getString(NAME)) != null
					 && openapiVariables.optJSONObject(variable.getString(NAME)).getString("default") != null) {
				serverVariables[i] = new OpenApiServerVariable();
				serverVariables[i].setName(variable.getString(NAME));
				serverVariables[i].setValue(variable.getString(VALUE));
				serverVariables[i].setDefaultValue(openapiVariables.optJSONObject(variable.getString(NAME)).getString("default"));
			}
			else {
				return false;
			}
		}
		server.setVariables(serverVariables);
		return true;
	}
	
	

/**
 * Get the URL of the selected file.
 * @return The URL of the selected file.
 */
	public URL getSelectedUrl() {
		return selectedUrl;
	}
	
	/**
	 * Sets the URL of the selected scenario file.
	 * 
	 * @param selectedUrl The URL of the selected scenario file.
	 */
	public void setSelectedUrl(URL selectedUrl) {
		this.selectedUrl = selectedUrl;
	}

	/**
	 * Returns the array of OpenApiData.
	 * 
	 * @return The array of OpenApiData.
	 */
	public OpenApiData[] getData() {
		return data;
	}
	
	public static StandalonePluginWorkspace getPluginWS() {
		return pluginWS;
	}

}
