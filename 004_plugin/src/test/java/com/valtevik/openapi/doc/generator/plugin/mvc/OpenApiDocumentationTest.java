/*
 * Works the documentation dialog as a user would: each click runs on the Swing event thread
 * through onEdt, and the test WORKSPACE plays the user's part. WORKSPACE queues the URLs the file
 * chooser returns and holds the answers given to warnings and confirmations. It also records the
 * errors, warnings, confirmations and externally opened URLs that the tests check. A run goes on a
 * thread named "Engine thread", so pressOk joins those threads and flushes the event queue before
 * the test reads any output. The same dialog instance comes back each time it is opened, so tests
 * that change its options undo them afterwards.
 */
package com.valtevik.openapi.doc.generator.plugin.mvc;

import static com.valtevik.openapi.tester.TesterTestSupport.WORKSPACE;
import static com.valtevik.openapi.tester.TesterTestSupport.find;
import static com.valtevik.openapi.tester.TesterTestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Test;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.resources.OpenApiKeywords;

import ro.dalvetec.exml.host.HostEditor;

/**
 * The documentation dialog as a user works it from the host's Tools menu.
 */
public class OpenApiDocumentationTest {

  private File folder;

  @Before
  public void prepare() throws Exception {
    // A new folder per test keeps the output files apart. Clearing the lists makes get(0) the
    // first entry of this test; warningAnswer and confirmAnswer are not reset here.
    folder = Files.createTempDirectory("docgen").toFile();
    WORKSPACE.errors.clear();
    WORKSPACE.warnings.clear();
    WORKSPACE.confirmations.clear();
    WORKSPACE.openedExternally.clear();
  }

  /**
   * Copies a test document into the test's folder.
   */
  public static File document(String name, File folder) throws Exception {
    File file = new File(folder, name);
    // Test documents live under /docgen on the class path. Files.copy without options fails if the
    // file exists, so each test copies a given name only once.
    try (InputStream in = OpenApiDocumentationTest.class.getResourceAsStream("/docgen/" + name)) {
      Files.copy(in, file.toPath());
    }
    return file;
  }

  /**
   * Tools > Generate documentation > OpenAPI Documentation...
   *
   * @return the dialog
   */
  public static OpenApiView openDialog() {
    onEdt(() -> {
      // The first menu of the main window's menu bar is taken to be Tools.
      JMenu tools = WORKSPACE.getMainWindow().getJMenuBar().getMenu(0);
      JMenu generate = (JMenu) find(tools.getPopupMenu(), JMenuItem.class,
          item -> "Generate documentation".equals(item.getText()));
      find(generate.getPopupMenu(), JMenuItem.class, item -> "OpenAPI Documentation...".equals(item.getText())).doClick();
    });
    // After the click, this looks for a showing OpenApiView among all windows and returns null if
    // there is none.
    for (Window window : Window.getWindows()) {
      if (window instanceof OpenApiView && window.isShowing()) {
        return (OpenApiView) window;
      }
    }
    return null;
  }

  /**
   * Fills the input through the chooser.
   */
  public static void chooseInput(OpenApiView view, File input) throws Exception {
    // The chooser takes its answer from this queue, so the URL must be queued before the Input
    // button is clicked.
    WORKSPACE.urlsToChoose.add(input.toURI().toURL());
    onEdt(() -> view.getInputButton().doClick());
  }

  /**
   * Fills the input through the chooser and presses OK, then waits for the run to end.
   */
  static void generate(OpenApiView view, File input) throws Exception {
    chooseInput(view, input);
    pressOk(view);
  }

  public static void pressOk(OpenApiView view) throws Exception {
    onEdt(() -> view.getOkButton().doClick());
    // Without this wait the assertions would read output that the engine thread is still writing.
    waitForEngine();
  }

  /**
   * Presses OK; the run waits at its first step while the user presses Cancel in the progress
   * dialog.
   */
  public static void pressOkThenCancel(OpenApiView view) {
    // The run waits on this latch at its first step, so the progress dialog stays up long enough
    // for Cancel to be found.
    WORKSPACE.resultsGate = new CountDownLatch(1);
    try {
      onEdt(() -> view.getOkButton().doClick());
      // the run shows the dialog from its own thread
      for (int wait = 0; wait < 100 && !pressCancel(); wait++) {
        Thread.sleep(50);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } finally {
      // The field is cleared before the latch is released so that later runs do not wait on it.
      // This is done in finally so the held run is freed even when Cancel was never found.
      CountDownLatch gate = WORKSPACE.resultsGate;
      WORKSPACE.resultsGate = null;
      gate.countDown();
    }
  }

  /**
   * Presses Cancel in the progress dialog that is showing.
   *
   * @return false when none is showing
   */
  private static boolean pressCancel() {
    // The flag carries the result out of the event-thread task, which runs while this thread
    // waits.
    AtomicBoolean canceled = new AtomicBoolean();
    onEdt(() -> {
      for (Window window : Window.getWindows()) {
        if (window instanceof OpenApiProgressDialog && window.isShowing()) {
          find((OpenApiProgressDialog) window, JButton.class, b -> "Cancel".equals(b.getText())).doClick();
          canceled.set(true);
        }
      }
    });
    return canceled.get();
  }

  public static void waitForEngine() throws InterruptedException {
    // Joins every live engine thread for up to 60 s each. The empty task then runs after any
    // events the run queued, such as opening the result.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if ("Engine thread".equals(thread.getName())) {
        thread.join(60000);
      }
    }
    onEdt(() -> { });
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void menuOpensTheDialogAgainAfterItWasClosed() {
    OpenApiView view = openDialog();
    assertNotNull(view);
    assertTrue(view.getHtmlTransformationRadioButton().isSelected());
    onEdt(view::dispose);
    assertFalse(view.isShowing());
    // Reopening after dispose gives back the same instance, which is why state left in the dialog
    // carries into later tests.
    assertTrue(openDialog() == view);
  }

  @Test
  public void inputChooserFillsTheInputAndSuggestsTheOutput() throws Exception {
    OpenApiView view = openDialog();
    File input = document("petstore.json", folder);
    chooseInput(view, input);
    assertEquals(input.toURI().toURL().toString(), view.getInputTextField().getText());
    // The suggested output is the input's name with .html in the same folder, given as a canonical
    // path, while the input field shows the chosen URL.
    assertEquals(new File(folder, "petstore.html").getCanonicalPath(), view.getOutputTextField().getText());
  }

  @Test
  public void htmlDocumentsEverySectionAndOpensInTheBrowser() throws Exception {
    OpenApiView view = openDialog();
    generate(view, document("petstore.json", folder));
    File output = new File(folder, "petstore.html");
    String html = read(output);
    for (String expected : new String[] {"A sample API that uses a pet store", "http://localhost:8080/v1",
        "/pets/{petId}", "showPetById", "The most pets to return", "The pet to add", "No pet has this id",
        "Tells the caller that the pet was added", "petstore_auth", "A pet of the store", "A title the pet won",
        "List all pets", "available", "Calls left in this hour", "GetOwner", "Everything about pets",
        "The Petstore guide", "{$request.body#/callbackUrl}", "{$request.body#/backupUrl}", "<code>^x-</code>",
        "<td>parent</td>", "\"maxLength\": 64",
        // the link of a response that refers to a component link
        "href=\"#links-GetOwner\""}) {
      assertTrue(expected, html.contains(expected));
    }
    // With the open-in-browser box at its default, the HTML is handed to the host to open
    // externally.
    assertEquals(output.toURI().toURL(), WORKSPACE.openedExternally.get(0));

    // a section box left unchecked removes that part of the schema documentation
    onEdt(() -> view.getIncludedComponentsButton().doClick());
    onEdt(() -> view.getEnumerationsCheckBox().doClick());
    // This rerun overwrites petstore.html, so its warning must be answered with 0.
    WORKSPACE.warningAnswer = 0;
    // Opening from the menu again gives the same view, so the box just cleared still applies to
    // this run.
    pressOk(openDialog());
    assertFalse(read(output).contains("<code>pending</code>"));
    onEdt(() -> view.getEnumerationsCheckBox().doClick());
    onEdt(() -> view.getPropertiesCheckBox().doClick());
    pressOk(openDialog());
    assertFalse(read(output).contains("class=\"schema-properties"));
    // A removed properties section leaves no placeholder text behind either.
    assertFalse(read(output).contains("No schema documentation"));
    onEdt(() -> view.getPropertiesCheckBox().doClick());
    onEdt(() -> view.getIncludedComponentsButton().doClick());

    generate(openDialog(), document("webhooks.yaml", folder));
    String webhooks = read(new File(folder, "webhooks.html"));
    assertTrue(webhooks.contains("petSold"));
    assertTrue(webhooks.contains("A pet was sold"));
  }

  @Test
  public void splitOutputWritesLinkedFilesByComponentAndByLocation() throws Exception {
    OpenApiView view = openDialog();
    onEdt(() -> {
      // Turning off the open-in-browser box is why nothing is opened externally below.
      view.getOpenInBrowseCheckBox().doClick();
      view.getSplitOutputCheckBox().doClick();
      view.getSplitComponent().doClick();
      view.getSplitLocation().doClick();
    });
    try {
      generate(view, document("petstore.json", folder));
      String index = read(new File(folder, "petstore.html"));
      String schemas = read(new File(folder, "petstore-schemas.html"));
      assertTrue(index.contains("href=\"petstore-schemas.html"));
      assertTrue(schemas.contains("A pet of the store"));
      assertTrue(index.contains("href=\"petstore-path-1.html"));
      // The location files are numbered from 1, so a third one means at least three separate files
      // were written by location.
      assertTrue(new File(folder, "petstore-path-3.html").isFile());
      assertTrue(WORKSPACE.openedExternally.isEmpty());
    } finally {
      // The options are put back in finally, in reverse order, so a failed assertion does not
      // leave split output on for later tests.
      onEdt(() -> {
        view.getSplitComponent().doClick();
        view.getSplitLocation().doClick();
        view.getSplitOutputCheckBox().doClick();
        view.getOpenInBrowseCheckBox().doClick();
      });
    }
  }

  @Test
  public void mistakesAreReported() throws Exception {
    OpenApiView view = openDialog();
    generate(view, document("not-openapi.json", folder));
    assertEquals("The selected file is not an OpenAPI document.", WORKSPACE.errors.get(0));
    assertFalse(new File(folder, "not-openapi.html").exists());

    // an existing output is kept when the user does not confirm
    File input = document("missing-ref.json", folder);
    File output = new File(folder, "missing-ref.html");
    Files.write(output.toPath(), "old".getBytes(StandardCharsets.UTF_8));
    // Answer 1 declines the overwrite warning, whose text names the output, so the file keeps
    // "old".
    WORKSPACE.warningAnswer = 1;
    generate(view, input);
    assertTrue(WORKSPACE.warnings.get(0).contains(output.getAbsolutePath()));
    assertEquals("old", read(output));

    // an input open and modified in the editor is saved first when the user agrees
    WORKSPACE.warningAnswer = 0;
    // The input is opened in the editor and changed but not saved. With confirmAnswer 0 the user
    // agrees to save, and the output then shows the edited text, so the run read the saved
    // content.
    onEdt(() -> WORKSPACE.open(toUrl(input)));
    HostEditor editor = WORKSPACE.getMainWindow().getEditor(toUrl(input));
    onEdt(() -> editor.setText(editor.getText().replace("Missing reference", "Edited reference")));
    WORKSPACE.confirmAnswer = 0;
    // No input is chosen here; the dialog still holds missing-ref.json from the previous run.
    pressOk(view);
    assertEquals(1, WORKSPACE.confirmations.size());
    assertTrue(read(output).contains("Edited reference"));

    // the referenced file that is missing is listed in the results
    assertEquals("File not found: not-there.json",
        WORKSPACE.getResultsManager().getAllResults(OpenApiKeywords.REFERENCED_TAB_KEY).get(0).getMessage());
    // Once the referenced file exists, the next run lists nothing in the references tab and
    // documents the item from that file.
    Files.write(new File(folder, "not-there.json").toPath(),
        "{\"Item\": {\"type\": \"object\", \"description\": \"An item found\"}}".getBytes(StandardCharsets.UTF_8));
    pressOk(view);
    assertTrue(WORKSPACE.getResultsManager().getAllResults(OpenApiKeywords.REFERENCED_TAB_KEY).isEmpty());
    assertTrue(read(output).contains("An item found"));
  }

  private static URL toUrl(File file) {
    try {
      return file.toURI().toURL();
    } catch (java.net.MalformedURLException e) {
      // URL conversion of a File path is wrapped in an unchecked exception so that this helper can
      // be used inside lambdas.
      throw new IllegalStateException(e);
    }
  }

  @Test
  public void cancelStopsTheRunWithoutMessage() throws Exception {
    OpenApiView view = openDialog();
    chooseInput(view, document("petstore.json", folder));
    // The canceled run must leave no HTML and no error message.
    pressOkThenCancel(view);
    waitForEngine();
    assertFalse(new File(folder, "petstore.html").exists());
    assertTrue(WORKSPACE.errors.isEmpty());
  }

  @Test
  public void aCanceledRunWritesNothingAndTheNextRunDocumentsItsOwnInput() throws Exception {
    OpenApiView view = openDialog();
    chooseInput(view, document("missing-ref.json", folder));
    // the first run goes past its first check, then waits where it reports the missing reference
    AtomicInteger calls = new AtomicInteger();
    CountDownLatch reached = new CountDownLatch(1);
    Thread[] canceledRun = new Thread[1];
    // Each run awaits the gate at least once. The first await returns at once, while the second,
    // where the missing reference is reported, records its thread and blocks until countDown
    // below.
    CountDownLatch held = new CountDownLatch(1) {
      @Override
      public void await() throws InterruptedException {
        if (calls.incrementAndGet() > 1) {
          canceledRun[0] = Thread.currentThread();
          reached.countDown();
          super.await();
        }
      }
    };
    WORKSPACE.resultsGate = held;
    onEdt(() -> view.getOkButton().doClick());
    // The test continues only after the first run is parked in its second await.
    reached.await();
    // The gate is cleared before the second run starts so that only the canceled run is held.
    WORKSPACE.resultsGate = null;
    assertTrue(pressCancel());

    // another run at once, which ends while the canceled one still waits
    chooseInput(view, document("webhooks.yaml", folder));
    onEdt(() -> view.getOkButton().doClick());
    // Every engine thread except the parked one is joined, so the second run has finished while
    // the canceled one still waits.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if ("Engine thread".equals(thread.getName()) && thread != canceledRun[0]) {
        thread.join(60000);
      }
    }
    // Releasing the canceled run and waiting for it shows that, once resumed, it writes no
    // missing-ref.html and does not replace webhooks.html.
    held.countDown();
    waitForEngine();
    assertTrue(read(new File(folder, "webhooks.html")).contains("petSold"));
    assertFalse(new File(folder, "missing-ref.html").exists());
  }

  @Test
  public void commandLineRunWritesTheHtml() throws Exception {
    OpenApiOptions options = new OpenApiOptions();
    options.setInputFilePath(document("webhooks.yaml", folder).toURI().toString());
    File output = new File(folder, "out/webhooks.html");
    options.setOutputFilePath(output.getPath());
    // This runs without the dialog. The out folder does not exist beforehand, so reading the file
    // also shows that the run creates it.
    OpenApiEngine.createEngineFromCmd(options);
    assertTrue(read(output).contains("The store calls these webhooks when pets change."));
  }
}
