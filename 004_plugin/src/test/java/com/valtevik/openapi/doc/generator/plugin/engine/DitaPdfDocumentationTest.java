/*
 * Tests DITA and PDF runs made from the documentation dialog, using the static helpers of
 * OpenApiDocumentationTest to open the dialog from the menu, choose the input, press OK and wait
 * for the engine thread. Each test copies petstore.json into a new temporary folder, and the
 * default outputs land under its output/dita or output/pdf. The dialog is the same instance across
 * tests, so backToHtml puts the format choices back after each test.
 */
package com.valtevik.openapi.doc.generator.plugin.engine;

import static com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiDocumentationTest.chooseInput;
import static com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiDocumentationTest.document;
import static com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiDocumentationTest.openDialog;
import static com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiDocumentationTest.pressOk;
import static com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiDocumentationTest.pressOkThenCancel;
import static com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiDocumentationTest.waitForEngine;
import static com.valtevik.openapi.tester.TesterTestSupport.WORKSPACE;
import static com.valtevik.openapi.tester.TesterTestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiView;

/**
 * DITA and PDF output chosen in the documentation dialog.
 */
public class DitaPdfDocumentationTest {

  private File folder;
  private OpenApiView view;

  @Before
  public void prepare() throws Exception {
    folder = Files.createTempDirectory("dita").toFile();
    WORKSPACE.errors.clear();
    WORKSPACE.openedExternally.clear();
    // An answer of 0 lets a run go on when it warns, for example about overwriting an existing
    // output; answer 1 keeps the old file, as mistakesAreReported shows.
    WORKSPACE.warningAnswer = 0;
    view = openDialog();
  }

  @After
  public void backToHtml() {
    // The map box is clicked only when it is selected because doClick toggles it. HTML is selected
    // last, which is the default that menuOpensTheDialogAgainAfterItWasClosed asserts.
    onEdt(() -> {
      view.getDitaTransformationRadioButton().doClick();
      if (view.getDitaMapCheckBox().isSelected()) {
        view.getDitaMapCheckBox().doClick();
      }
      view.getHtmlTransformationRadioButton().doClick();
    });
  }

  private void choose(File input, Supplier<AbstractButton> format) throws Exception {
    chooseInput(view, input);
    // The button is passed as a Supplier so that it is looked up inside the event-thread task, not
    // on the test thread.
    onEdt(() -> format.get().doClick());
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void ditaWritesATopicThatOpensInTheEditor() throws Exception {
    File input = document("petstore.json", folder);
    choose(input, view::getDitaTransformationRadioButton);
    File output = new File(folder, "output/dita");
    assertEquals(output.getPath(), view.getOutputTextField().getText());
    // a file path typed into the Input field
    onEdt(() -> view.getInputTextField().setText(input.getPath()));
    pressOk(view);
    File topic = new File(output, "petstore.dita");
    assertTrue(read(topic).contains("<!DOCTYPE topic"));
    // A DITA result is opened in the host's editor, not externally, so the current editor's
    // location is the topic file.
    assertEquals(topic.toURI().toURL(), WORKSPACE.getMainWindow().getCurrentEditor().getEditorLocation());
  }

  @Test
  public void ditaMapWritesTheMapAndItsTopicsAlsoAfterAPdfRun() throws Exception {
    File input = document("petstore.json", folder);
    choose(input, view::getDitaTransformationRadioButton);
    onEdt(() -> view.getDitaMapCheckBox().doClick());
    pressOk(view);
    File output = new File(folder, "output/dita");
    File map = new File(output, "petstore.ditamap");
    assertTrue(read(map).contains("<!DOCTYPE map"));

    // a PDF run, then DITA again with the box still checked
    choose(input, view::getPdfTransformationRadioButton);
    // The menu gives back the same dialog, so the choices made on view still hold for this run.
    pressOk(openDialog());
    // The map is deleted so that the check after the second DITA run can only pass if that run
    // writes it again.
    Files.delete(map.toPath());
    choose(input, view::getDitaTransformationRadioButton);
    assertTrue(view.getDitaMapCheckBox().isSelected());
    pressOk(openDialog());
    assertTrue(map.isFile());
  }

  @Test
  public void pdfIsWrittenAndOpenedThroughTheHost() throws Exception {
    choose(document("petstore.json", folder), view::getPdfTransformationRadioButton);
    File output = new File(folder, "output/pdf");
    assertEquals(output.getPath(), view.getOutputTextField().getText());
    pressOk(view);
    // The PDF is written into out/pdf-css-html5 under the chosen output folder, not directly into
    // it.
    File pdf = new File(output, "out/pdf-css-html5/petstore.pdf");
    assertTrue(pdf.isFile());
    assertEquals(pdf.toURI().toURL(), WORKSPACE.openedExternally.get(0));

    // a file stands where the transformation writes its folder
    File blocked = new File(folder, "blocked");
    blocked.mkdirs();
    // An empty file named "out" takes the place of the folder the transformation needs, so this
    // run must fail.
    Files.write(new File(blocked, "out").toPath(), new byte[0]);
    onEdt(() -> view.getOutputTextField().setText(blocked.getPath()));
    pressOk(openDialog());
    // The count stays at 1 because the failed run opens nothing, and its first error names the
    // pdf-css-html5 folder.
    assertEquals(1, WORKSPACE.openedExternally.size());
    assertTrue(WORKSPACE.errors.toString(), WORKSPACE.errors.get(0).contains("pdf-css-html5"));
  }

  @Test
  public void cancelStopsADitaRunWithoutOutput() throws Exception {
    choose(document("petstore.json", folder), view::getDitaTransformationRadioButton);
    // Cancel is pressed while the run is held at its first step; the canceled run then leaves no
    // topic and reports no error.
    pressOkThenCancel(view);
    waitForEngine();
    assertFalse(new File(folder, "output/dita/petstore.dita").exists());
    assertTrue(WORKSPACE.errors.isEmpty());
  }
}
