/*
 * Works the Tester view as a user would, in the host started by TesterTestSupport. Before each
 * test, loadPets browses pets.json into the shared singleton view and switches off opening
 * responses in an editor. Tests pick a path and then an operation, fill fields through type, press
 * Send, then compare what the recording server received (SERVER.last) with what the view shows.
 * Credentials persist through FileOptionsStorage, under the temporary user.home set by the support
 * class, and are keyed by the selected server.
 */
package com.valtevik.openapi.tester.view;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.valtevik.openapi.tester.TesterTestSupport;
import com.valtevik.openapi.tester.TesterTestSupport.Request;
import com.valtevik.openapi.tester.request.OpenApiHttpUtil;
import com.valtevik.openapi.tester.request.OpenApiParameter;

import ro.dalvetec.exml.host.FileOptionsStorage;
import ro.dalvetec.exml.host.HostEditor;

/**
 * The OpenAPI Tester view as a user works it in the host: its buttons, boxes and fields.
 */
public class OpenApiTesterViewTest {

  /**
   * The singleton view. Its state carries over between tests, apart from what loadPets resets.
   */
  private OpenApiTesterView view;

  @Before
  public void loadPets() throws Exception {
    view = view();
    WORKSPACE.errors.clear();
    onEdt(() -> {
      if (view.getOpenInEditorCheckbox().isSelected()) {
        // A previous test, or a persisted setting, can leave the checkbox selected. Responses
        // would then go to editors instead of the response area these tests read.
        view.getOpenInEditorCheckbox().doClick();
      }
    });
    // Browsing again before each test resets the paths, servers and selections to those of
    // pets.json.
    browse(document("pets.json"));
  }

  private void select(String path, String operation) {
    onEdt(() -> {
      // The operations box holds the operations of the selected path, so the path must be set
      // before the operation.
      view.getPathsListBox().setSelectedItem(path);
      view.getOperationsListBox().setSelectedItem(operation);
    });
  }

  /**
   * Returns null when the selected operation has no parameter of that name. Callers cast the
   * result to JTextField or JComboBox, depending on the parameter.
   */
  private JComponent parameter(String name) {
    for (Map.Entry<OpenApiParameter, JComponent> entry : view.getParametersMap().entrySet()) {
      if (entry.getKey().getName().equals(name)) {
        return entry.getValue();
      }
    }
    return null;
  }

  private JTextField apiKeyField() {
    return view.getApiKeysMap().values().iterator().next();
  }

  private JButton button(String tooltip) {
    // find returns null when no button carries that tooltip, and the doClick that follows would
    // then throw.
    return find(view, JButton.class, b -> tooltip.equals(b.getToolTipText()));
  }

  @Test
  public void hostStartsTheViewAndTheScenarioItem() {
    assertSame(view, WORKSPACE.getMainWindow().getSideArea().getComponentAt(0));
    assertEquals("OpenAPI Tester", WORKSPACE.getMainWindow().getSideArea().getTitleAt(0));
    assertTrue(find(WORKSPACE.getMainWindow().getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class,
        item -> "Run OpenAPI scenario...".equals(item.getText())) != null);
  }

  @Test
  public void browseLoadsJsonAndYamlAndRefusesOtherDocuments() throws Exception {
    // The server is shown as its template, with the {port} and {base} variables unresolved.
    assertEquals("http://127.0.0.1:{port}/{base}", view.getSelectedServer());
    assertEquals(7, view.getPathsListBox().getItemCount());
    select("/pets/{petId}", "GET");
    assertEquals(2, view.getOperationsListBox().getItemCount());

    browse(document("pets.yaml"));
    // document() replaced PORT with the recording server's port, so the YAML server is a literal
    // URL.
    assertEquals("http://127.0.0.1:" + SERVER.port() + "/v1", view.getSelectedServer());
    assertEquals("/pets", view.getSelectedPath());
    assertEquals("GET", view.getOperationsListBox().getSelectedItem());
    assertEquals("apiKeyQuery", view.getSecurityComboBox().getSelectedItem());

    browse(document("swagger.json"));
    // Each refused document adds one error, so the indices 0, 1 and 2 follow the order of the
    // browses.
    assertEquals("We only support OpenAPI 3.x. Selected file is an older version.", WORKSPACE.errors.get(0));
    browse(document("notopenapi.json"));
    assertEquals("Selected file is not a valid OpenAPI.", WORKSPACE.errors.get(1));
    File malformed = File.createTempFile("malformed", ".yaml");
    // An unclosed flow sequence, so the YAML cannot be parsed and the load error carries its
    // details.
    Files.write(malformed.toPath(), "paths: [".getBytes(StandardCharsets.UTF_8));
    browse(malformed.toURI().toURL());
    assertTrue(WORKSPACE.errors.get(2), WORKSPACE.errors.get(2).startsWith("Cannot load the selected file.\nMore details: "));
  }

  @Test
  public void reloadRereadsTheTypedUrlAndClearEmptiesTheView() throws Exception {
    URL yaml = document("pets.yaml");
    // Reload reads the URL typed in the field, not the one chosen before.
    onEdt(() -> view.setSelectedUrlFieldText(yaml.toString()));
    onEdt(() -> button("Reload the OpenAPI file").doClick());
    assertEquals("Pets YAML", view.getLoadedOpenApi().getJSONObject("info").getString("title"));
    assertEquals(1, view.getPathsListBox().getItemCount());
    assertEquals(yaml, view.getSelectedUrl());

    onEdt(() -> button("Clear the request").doClick());
    assertEquals("", view.getSelectedUrlFieldText());
    assertNull(view.getLoadedOpenApi());
    assertEquals(0, view.getPathsListBox().getItemCount());
    assertEquals(0, view.getServersListBox().getItemCount());
  }

  @Test
  public void parametersReachTheServerAndBadValuesSendNothing() throws Exception {
    select("/pets/{petId}", "GET");
    int sent = SERVER.requests.size();
    send();
    // The required check runs before sending, and the status turns red.
    assertEquals("The required parameter \"petId\" has no value.", view.getStatusField().getText());
    assertEquals(Color.RED, view.getStatusField().getForeground());
    type((JTextField) parameter("petId"), "seven");
    send();
    assertEquals("The value of the parameter \"petId\" does not match its type.", view.getStatusField().getText());
    // Neither the missing value nor the mistyped one sent a request.
    assertEquals(sent, SERVER.requests.size());

    type((JTextField) parameter("petId"), "7");
    // verbose is shown as a combo box with a "true" item, not as a text field.
    onEdt(() -> ((JComboBox<?>) parameter("verbose")).setSelectedItem("true"));
    type((JTextField) parameter("X-Trace"), "trace-1");
    send();
    Request request = SERVER.last();
    assertEquals("/v1/pets/7?verbose=true", request.uri);
    // The header is looked up as "X-trace", because the server's Headers normalise names to an
    // upper-case first letter and lower-case rest.
    assertEquals("trace-1", request.header("X-trace"));
  }

  @Test
  public void pathLevelParametersAreSent() throws Exception {
    // The DELETE operation still gets a petId field.
    select("/pets/{petId}", "DELETE");
    type((JTextField) parameter("petId"), "42");
    send();
    assertEquals("DELETE", SERVER.last().method);
    assertEquals("/v1/pets/42", SERVER.last().uri);
    // together with parameters of the operation
    select("/owners/{ownerId}", "GET");
    type((JTextField) parameter("ownerId"), "ann lee");
    type((JTextField) parameter("filter"), "red fox & co");
    send();
    // Encoding differs by place: the space in the path becomes %20, while in the query a space
    // becomes + and & becomes %26.
    assertEquals("/v1/owners/ann%20lee?filter=red+fox+%26+co", SERVER.last().uri);
  }

  @Test
  public void serverVariablesAreAppliedWithTheirDefaults() throws Exception {
    select("/text", "GET");
    // The variables panel is searched depth first, so this takes its first combo box. The test
    // relies on that box being the base variable.
    JComboBox<?> base = find(view.getVariablesPanel(), JComboBox.class, c -> true);
    onEdt(() -> base.setSelectedItem("v2"));
    send();
    assertEquals("/v2/text", SERVER.last().uri);
    // a path with servers of its own
    select("/html", "GET");
    // /html declares servers of its own, and those replace the document's.
    assertEquals("http://127.0.0.1:{port}/v1", view.getSelectedServer());
    send();
    assertEquals("/v1/html", SERVER.last().uri);
  }

  @Test
  public void credentialsReachTheServerAndAreKeptPerServer() throws Exception {
    // an operation whose security holds a single requirement
    select("/pets/{petId}", "GET");
    type((JTextField) parameter("petId"), "1");
    type(apiKeyField(), "header-key");
    send();
    assertEquals("header-key", SERVER.last().header("X-api-key"));

    select("/pets", "GET");
    type(apiKeyField(), "query-key");
    send();
    // apiKeyQuery sends its key as the api_key query parameter.
    assertEquals("/v1/pets?api_key=query-key", SERVER.last().uri);
    onEdt(() -> view.getSecurityComboBox().setSelectedItem("bearerAuth"));
    type(view.getHttpMap().get("bearer").getKey(), "tok");
    send();
    assertEquals("Bearer tok", SERVER.last().header("Authorization"));

    select("/pets/{petId}", "DELETE");
    type((JTextField) parameter("petId"), "1");
    type(view.getHttpMap().get("basic").getKey(), "ann");
    type(view.getHttpMap().get("basic").getValue(), "pw");
    send();
    // Basic credentials are "user:password" in Base64, here "ann:pw".
    assertEquals("Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes()), SERVER.last().header("Authorization"));

    // offered again for the same server
    select("/pets", "GET");
    assertEquals("query-key", apiKeyField().getText());
    String server = view.getSelectedServer();
    // Stored under the server URL followed by ":apiKeyQuery", which is why they come back for the
    // same server.
    assertEquals("query-key", new FileOptionsStorage().getOption(server + ":apiKeyQuery", null));

    // right-click on the Authorization panel: delete one, then all
    rightClickMenu("Delete credentials");
    // Deleting credentials removes only the selected scheme: the API key goes, while the basic
    // username stays until "Delete all credentials".
    assertNull(new FileOptionsStorage().getOption(server + ":apiKeyQuery", null));
    assertEquals("", apiKeyField().getText());
    assertEquals("ann", new FileOptionsStorage().getOption(server + ":basicAuth:username", null));
    rightClickMenu("Delete all credentials");
    assertNull(new FileOptionsStorage().getOption(server + ":basicAuth:username", null));
  }

  private void rightClickMenu(String item) {
    // The Authorization tab is selected first, so the security panel is showing when it gets the
    // click.
    onEdt(() -> view.getTabbedPanel().setSelectedComponent(view.getAuthenticationPanel()));
    // A right-button click with popupTrigger set to true.
    onEdt(() -> view.getSecurityPanel().dispatchEvent(new MouseEvent(view.getSecurityPanel(),
        MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true,
        MouseEvent.BUTTON3)));
    onEdt(() -> {
      // The popup lives in a window of its own, so every window is searched for a menu item with
      // that text that is showing.
      for (Window window : Window.getWindows()) {
        JMenuItem menuItem = find(window, JMenuItem.class, i -> item.equals(i.getText()) && i.isShowing());
        if (menuItem != null) {
          menuItem.doClick();
          return;
        }
      }
    });
  }

  @Test
  public void requestBodyIsGeneratedFromTheSchemaAndPosted() throws Exception {
    select("/pets", "POST");
    onEdt(() -> view.getBodyComboBox().setSelectedItem("application/json"));
    String body = view.getRequestBodyArea().getText();
    // The body is generated from the request schema. It holds the name Rex but no id.
    assertTrue(body, body.contains("\"name\": \"Rex\""));
    assertFalse(body, body.contains("\"id\""));
    send();
    assertEquals("POST", SERVER.last().method);
    assertEquals("application/json", SERVER.last().header("Content-type"));
    // The body shown in the area is the exact body the server received.
    assertEquals(body, SERVER.last().body);

    onEdt(() -> view.getBodyComboBox().setSelectedItem("application/xml"));
    // Choosing another media type regenerates the body in that format.
    assertTrue(view.getRequestBodyArea().getText().contains("<name>Rex</name>"));
  }

  @Test
  public void responsesAreShownFormattedOrOpenedInAnEditor() throws Exception {
    select("/xml", "GET");
    send();
    assertEquals("HTTP/1.1 200 OK", view.getStatusField().getText());
    assertEquals(OpenApiHttpUtil.DARK_GREEN, view.getStatusField().getForeground());
    // (?s) lets . match line breaks. The pattern needs a line break and indentation before <pet
    // id="1">, which proves the XML was reformatted.
    assertTrue(view.getResponseTextArea().getText().matches("(?s).*\n +<pet id=\"1\">.*"));
    select("/html", "GET");
    send();
    assertTrue(view.getResponseTextArea().getText().contains("\n    <body>"));
    select("/text", "GET");
    send();
    // Plain text is shown as it came.
    assertEquals("plain words", view.getResponseTextArea().getText());
    select("/missing", "GET");
    send();
    assertEquals("HTTP/1.1 404 Not Found", view.getStatusField().getText());
    assertEquals(Color.RED, view.getStatusField().getForeground());
    // A 404 body is shown as received, with a red status.
    assertEquals("{\"error\": \"not found\"}", view.getResponseTextArea().getText());

    // The checkbox is clicked on, which hides the response panel; the next test's loadPets
    // switches it off again.
    onEdt(() -> view.getOpenInEditorCheckbox().doClick());
    assertFalse(view.getResponsePanel().isVisible());
    select("/pets/{petId}", "GET");
    type((JTextField) parameter("petId"), "3");
    send();
    HostEditor editor = WORKSPACE.getMainWindow().getCurrentEditor();
    assertTrue(editor.getEditorLocation().getPath().endsWith(".json"));
    assertTrue(editor.getText(), editor.getText().contains("\"uri\": \"/v1/pets/3\""));
    // The response opens in a new editor named with .json, and it is also copied into the response
    // area.
    assertEquals(editor.getText(), view.getResponseTextArea().getText());

    // the next start restores the setting
    OpenApiTesterView nextStart = new OpenApiTesterView();
    assertTrue(nextStart.getOpenInEditorCheckbox().isSelected());
    assertFalse(nextStart.getResponsePanel().isVisible());
  }

  @Test
  public void sendWithNoFileSaysSoAndStaysUsable() throws Exception {
    // the view as the host shows it before any file was loaded
    OpenApiTesterView firstStart = new OpenApiTesterView();
    onEdt(() -> firstStart.getSendButton().doClick());
    // Joining the executor waits until the send has ended, and the empty onEdt then flushes the
    // update of the status field.
    firstStart.getExecutor().join();
    onEdt(() -> { });
    assertEquals("No OpenAPI file selected.", firstStart.getStatusField().getText());
    assertEquals(Color.RED, firstStart.getStatusField().getForeground());
    // The Send button is enabled again after the failed send.
    assertTrue(firstStart.getSendButton().isEnabled());
  }
}
