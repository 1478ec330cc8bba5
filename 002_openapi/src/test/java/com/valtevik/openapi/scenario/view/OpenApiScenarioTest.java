/*
 * Drives the Tester view through the helpers in TesterTestSupport to make and run scenario files.
 * generateScenario loads pets.json, fills petId and an API key, sends to the recording server,
 * then presses the "Generate scenario test" button, which leaves the scenario in the current
 * editor. run queues a URL for the workspace chooser, clicks "Run OpenAPI scenario..." in the
 * first menu and parses whichever editor became current as the results. Every test shares one
 * view, workspace and server. Errors pile up in WORKSPACE.errors during a test, so asserts that
 * index into that list depend on the order of the runs.
 */
package com.valtevik.openapi.scenario.view;

import static com.valtevik.openapi.tester.TesterTestSupport.SERVER;
import static com.valtevik.openapi.tester.TesterTestSupport.WORKSPACE;
import static com.valtevik.openapi.tester.TesterTestSupport.browse;
import static com.valtevik.openapi.tester.TesterTestSupport.document;
import static com.valtevik.openapi.tester.TesterTestSupport.find;
import static com.valtevik.openapi.tester.TesterTestSupport.onEdt;
import static com.valtevik.openapi.tester.TesterTestSupport.send;
import static com.valtevik.openapi.tester.TesterTestSupport.type;
import static com.valtevik.openapi.tester.TesterTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import com.valtevik.openapi.tester.request.OpenApiParameter;
import com.valtevik.openapi.tester.view.OpenApiTesterView;

import ro.dalvetec.exml.host.HostEditor;

/**
 * Scenario tests generated from the Tester and run from the Tools menu.
 */
public class OpenApiScenarioTest {

  /**
   * The singleton view from TesterTestSupport.view(). Because all tests use the same instance, a
   * loaded document, typed fields and the checkbox state can carry over between tests.
   */
  private OpenApiTesterView view;

  @Before
  public void prepare() {
    view = view();
    // Later asserts read errors by position, so clearing the list makes index 0 the first error of
    // this test.
    WORKSPACE.errors.clear();
    onEdt(() -> {
      // doClick toggles the checkbox, so it is clicked only when selected. A selected checkbox
      // opens each response in a new editor, and that would change the current editor that
      // generateScenario and run read. The setting persists across starts, so an earlier test can
      // leave it on.
      if (view.getOpenInEditorCheckbox().isSelected()) {
        view.getOpenInEditorCheckbox().doClick();
      }
    });
  }

  /**
   * Sends GET /pets/{petId} with an API key in the Tester, then presses Test.
   *
   * @return the editor holding the generated scenario
   */
  private HostEditor generateScenario() throws Exception {
    browse(document("pets.json"));
    onEdt(() -> {
      view.getPathsListBox().setSelectedItem("/pets/{petId}");
      view.getOperationsListBox().setSelectedItem("GET");
    });
    // The parameters map has OpenApiParameter objects as keys, compared by identity. The only way
    // to reach a field is to scan the entries by parameter name.
    for (Map.Entry<OpenApiParameter, JComponent> entry : view.getParametersMap().entrySet()) {
      if (entry.getKey().getName().equals("petId")) {
        type((JTextField) entry.getValue(), "7");
      }
    }
    // Takes the first API key field. For this operation, the first test expects that field to be
    // the X-API-Key header key.
    type(view.getApiKeysMap().values().iterator().next(), "key-1");
    // send joins the request executor, so the status and response fields already hold the outcome
    // when the scenario is generated from them.
    send();
    onEdt(() -> find(view, JButton.class, b -> "Generate scenario test".equals(b.getToolTipText())).doClick());
    return WORKSPACE.getMainWindow().getCurrentEditor();
  }

  /**
   * Runs a scenario through Tools > Run OpenAPI scenario..., answering the chooser with it.
   *
   * @return the results document, or null when none opened
   */
  private JSONObject run(URL scenario) {
    // Kept so that run can tell whether running the scenario made a new editor current.
    HostEditor before = WORKSPACE.getMainWindow().getCurrentEditor();
    // The chooser override polls this deque. The queued URL answers the first chooser, and any
    // later chooser gets null from the empty deque.
    WORKSPACE.urlsToChoose.add(scenario);
    onEdt(() -> find(WORKSPACE.getMainWindow().getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class,
        item -> "Run OpenAPI scenario...".equals(item.getText())).doClick());
    HostEditor results = WORKSPACE.getMainWindow().getCurrentEditor();
    // An identity comparison: if no new editor became current, for example because an error was
    // shown, the result is null. Otherwise the text of the results editor is parsed as JSON.
    return results == before ? null : new JSONObject(results.getText());
  }

  private static URL write(JSONObject scenario, File folder) throws Exception {
    // nanoTime gives every written scenario its own name, so several can share a folder. A
    // relative openapiLocation, such as the document's bare file name, then sits beside the
    // scenario.
    File file = new File(folder, "scenario" + System.nanoTime() + ".json");
    Files.write(file.toPath(), scenario.toString(2).getBytes(StandardCharsets.UTF_8));
    return file.toURI().toURL();
  }

  @Test
  public void testButtonWritesTheScenarioOfTheCurrentRequest() throws Exception {
    JSONObject scenario = new JSONObject(generateScenario().getText());
    // The scenario refers to the document by the URL the view loaded it from.
    assertEquals(view.getSelectedUrl().toString(), scenario.getString("openapiLocation"));
    JSONObject server = scenario.getJSONObject("server");
    // The server URL keeps its template, and its two variables, port and base, are written
    // alongside it.
    assertEquals("http://127.0.0.1:{port}/{base}", server.getString("url"));
    assertEquals(2, server.getJSONArray("variables").length());
    JSONObject test = scenario.getJSONObject("testA0");
    assertEquals("/pets/{petId}", test.getString("path"));
    assertEquals("GET", test.getString("operation"));
    // The typed value is recorded as the JSON string "7", not as a number.
    assertEquals("{\"name\":\"petId\",\"value\":\"7\"}", test.getJSONArray("parameters").getJSONObject(0).toString());
    JSONObject apiKey = test.getJSONObject("authorization").getJSONArray("apiKey").getJSONObject(0);
    assertEquals("X-API-Key", apiKey.getString("name"));
    assertEquals("key-1", apiKey.getString("value"));
    assertEquals("header", apiKey.getString("in"));
    // The expected status and text are copied from what the view showed after the send.
    assertEquals(view.getStatusField().getText(), test.getJSONObject("expectedResponse").getString("status"));
    assertEquals(view.getResponseTextArea().getText(), test.getJSONObject("expectedResponse").getString("responseText"));
  }

  @Test
  public void generatedScenarioPassesAndFailsOnceItsStatusIsEdited() throws Exception {
    HostEditor editor = generateScenario();
    // The request count taken here proves that the run sends exactly one request of its own.
    int requests = SERVER.requests.size();
    JSONObject results = run(editor.getEditorLocation());
    assertTrue(results.toString(), results.getJSONObject("testA0").getJSONObject("result").getBoolean("passed"));
    // The HTTP server's Headers store names with the first letter upper case and the rest lower
    // case, so "X-API-Key" is looked up as "X-api-key".
    assertEquals("key-1", SERVER.last().header("X-api-key"));
    assertEquals(requests + 1, SERVER.requests.size());

    // edited in its editor; the run asks to save it first
    onEdt(() -> editor.setText(editor.getText().replace("HTTP/1.1 200 OK", "HTTP/1.1 201 Created")));
    // Answers the save prompt with the first button. The final assert shows that this saves the
    // editor, so the run reads the 201 text.
    WORKSPACE.confirmAnswer = 0;
    JSONObject test = run(editor.getEditorLocation()).getJSONObject("testA0");
    assertFalse(test.getJSONObject("result").getBoolean("passed"));
    // A failed test reports the expected status under expectedStatus and the actual one under
    // response.status.
    assertEquals("HTTP/1.1 201 Created", test.getJSONObject("expectedResponse").getString("expectedStatus"));
    assertEquals("HTTP/1.1 200 OK", test.getJSONObject("response").getString("status"));
    assertFalse(editor.isModified());
  }

  @Test
  public void scenarioOfAYamlDocumentPasses() throws Exception {
    // pets.yaml has the single path /pets, and browsing selects its GET, so no select is needed
    // before typing into its first parameter field.
    browse(document("pets.yaml"));
    type((JTextField) view.getParametersMap().values().iterator().next(), "5");
    send();
    onEdt(() -> find(view, JButton.class, b -> "Generate scenario test".equals(b.getToolTipText())).doClick());
    JSONObject results = run(WORKSPACE.getMainWindow().getCurrentEditor().getEditorLocation());
    // The message shows any errors the run reported, if the test did not pass.
    assertTrue(WORKSPACE.errors.toString(), results.getJSONObject("testA0").getJSONObject("result").getBoolean("passed"));
  }

  @Test
  public void scenarioFileRunsEachTestAgainstItsOpenApiFile() throws Exception {
    // The scenario is written into the folder of the document, so its bare name in openapiLocation
    // resolves.
    File openApi = Paths.get(document("pets.json").toURI()).toFile();
    File folder = openApi.getParentFile();
    // port is set to the recording server's port and base to v2, so every URL must start with /v2.
    // The operation "get" is lower case. testMissing expects 200 and receives 404.
    JSONObject scenario = new JSONObject()
        .put("openapiLocation", openApi.getName())
        .put("server", new JSONObject().put("url", "http://127.0.0.1:{port}/{base}").put("variables",
            new JSONArray().put(new JSONObject().put("name", "port").put("value", String.valueOf(SERVER.port())))
                .put(new JSONObject().put("name", "base").put("value", "v2"))))
        .put("testText", new JSONObject().put("path", "/text").put("operation", "get")
            .put("expectedResponse", new JSONObject().put("status", "HTTP/1.1 200 OK").put("responseText", "plain words")))
        .put("testMissing", new JSONObject().put("path", "/missing").put("operation", "GET")
            .put("expectedResponse", new JSONObject().put("status", "HTTP/1.1 200 OK").put("responseText", "")))
        .put("testDelete", new JSONObject().put("path", "/pets/{petId}").put("operation", "DELETE")
            .put("parameters", new JSONArray().put(new JSONObject().put("name", "petId").put("value", "5")))
            .put("expectedResponse", new JSONObject().put("status", "HTTP/1.1 200 OK").put("responseText", "")))
        .put("testOwner", new JSONObject().put("path", "/owners/{ownerId}").put("operation", "GET")
            .put("parameters", new JSONArray().put(new JSONObject().put("name", "ownerId").put("value", "ann")))
            .put("expectedResponse", new JSONObject().put("status", "HTTP/1.1 200 OK").put("responseText", "")));
    JSONObject results = run(write(scenario, folder));
    assertTrue(results.getJSONObject("testText").getJSONObject("result").getBoolean("passed"));
    JSONObject missing = results.getJSONObject("testMissing");
    assertFalse(missing.getJSONObject("result").getBoolean("passed"));
    assertEquals("HTTP/1.1 404 Not Found", missing.getJSONObject("response").getString("status"));
    // The request reached the server even though the test failed; the failure comes from comparing
    // its response.
    assertTrue(SERVER.requests.stream().anyMatch(request -> request.uri.equals("/v2/missing")));
    // a parameter declared for the whole path
    assertTrue(SERVER.requests.stream().anyMatch(request -> request.uri.equals("/v2/pets/5")));
    assertTrue(SERVER.requests.stream().anyMatch(request -> request.uri.equals("/v2/owners/ann")));

    // an OpenAPI 3.1 file is validated against its own schema
    File openApi31 = new File(folder, "pets31.json");
    // A copy of pets.json whose version is set to 3.1.0. It is referred to by an absolute file URI
    // rather than a bare name.
    Files.write(openApi31.toPath(), new JSONObject(new String(Files.readAllBytes(openApi.toPath()),
        StandardCharsets.UTF_8)).put("openapi", "3.1.0").toString().getBytes(StandardCharsets.UTF_8));
    scenario.put("openapiLocation", openApi31.toURI().toString());
    assertTrue(run(write(scenario, folder)).getJSONObject("testText").getJSONObject("result").getBoolean("passed"));
  }

  @Test
  public void mistakesInTheScenarioAreReported() throws Exception {
    HostEditor editor = generateScenario();
    // Saved so that the editor's location is a file on disk whose folder can hold the sibling
    // files below.
    onEdt(editor::save);
    File folder = Paths.get(editor.getEditorLocation().toURI()).toFile().getParentFile();
    JSONObject scenario = new JSONObject(editor.getText());
    // Kept so that it can be restored after other documents have been tried.
    Object location = scenario.get("openapiLocation");

    // Without server, the scenario fails schema validation, so no results editor opens and run
    // returns null.
    Object server = scenario.remove("server");
    int choosers = WORKSPACE.choosersShown;
    assertEquals(null, run(write(scenario, folder)));
    assertTrue(WORKSPACE.errors.get(0), WORKSPACE.errors.get(0).startsWith(
        "The selected file is not valid. Causes:\n#: required key [server] not found"));
    // One chooser is answered with the file. After the error, the chooser is shown again and gets
    // null from the empty deque, which ends the run.
    assertEquals("offered again", choosers + 2, WORKSPACE.choosersShown);

    // A path that pets.json does not declare makes the scenario incompatible.
    scenario.put("server", server).getJSONObject("testA0").put("path", "/nowhere");
    run(write(scenario, folder));
    assertEquals("The selected scenario file is not compatible with the referred OpenAPI file.", WORKSPACE.errors.get(1));
    scenario.getJSONObject("testA0").put("path", "/pets/{petId}");
    // A server URL that the document does not declare is also reported as incompatible.
    scenario.put("server", new JSONObject().put("url", "http://127.0.0.1:1/elsewhere"));
    run(write(scenario, folder));
    assertEquals("The selected scenario file is not compatible with the referred OpenAPI file.", WORKSPACE.errors.get(2));

    File openApi303 = new File(folder, "pets303.json");
    // Version 3.0.3 is refused, because only 3.0.0 and 3.1.0 are accepted.
    Files.write(openApi303.toPath(), view.getLoadedOpenApi().put("openapi", "3.0.3").toString().getBytes(StandardCharsets.UTF_8));
    scenario.put("server", server).put("openapiLocation", openApi303.getName());
    run(write(scenario, folder));
    assertEquals("The openAPIScenario supports only openAPI 3.0.0 and 3.1.0.", WORKSPACE.errors.get(3));

    // servers may be left out of an OpenAPI file
    File openApiNoServers = new File(folder, "petsNoServers.json");
    // A copy made through toString, so removing servers leaves the view's loaded document as it
    // is. The version is set back to 3.0.0, so only the missing servers differ.
    JSONObject noServers = new JSONObject(view.getLoadedOpenApi().toString()).put("openapi", "3.0.0");
    noServers.remove("servers");
    Files.write(openApiNoServers.toPath(), noServers.toString().getBytes(StandardCharsets.UTF_8));
    scenario.put("openapiLocation", openApiNoServers.getName());
    run(write(scenario, folder));
    // With no servers in the document, the scenario's server matches none of them, and the test
    // expects an incompatibility error.
    assertEquals("The selected scenario file is not compatible with the referred OpenAPI file.", WORKSPACE.errors.get(4));

    // the server is down: the request's error is the result
    scenario.put("openapiLocation", location);
    scenario.getJSONObject("server").getJSONArray("variables").getJSONObject(0).put("value", "1");
    JSONObject result = run(write(scenario, folder)).getJSONObject("testA0").getJSONObject("result");
    assertFalse(result.getBoolean("passed"));
    // The failure text of the request becomes the result info, and it names the address that was
    // tried.
    assertTrue(result.getString("info"), result.getString("info").contains("127.0.0.1:1"));
  }
}
