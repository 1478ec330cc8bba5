/*
 * The host stand-in's editor: a document in a tab of the main window's editor area, shown as
 * plain text. It stands in for the host's editors; it is not one.
 */
package ro.dalvetec.exml.host;

import java.awt.Font;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ro.dalvetec.exml.workspace.api.editor.WSEditor;

/**
 * An open document.
 */
public class HostEditor implements WSEditor {
  private final URL location;
  private final JTextArea textArea = new JTextArea();
  private final JScrollPane component = new JScrollPane(textArea);
  private boolean modified;

  /**
   * @param location the document's URL
   * @param content its text
   * @param modified true when the text is not saved yet
   */
  public HostEditor(URL location, String content, boolean modified) {
    this.location = location;
    textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    textArea.setText(content);
    textArea.setCaretPosition(0);
    this.modified = modified;
    textArea.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        HostEditor.this.modified = true;
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        HostEditor.this.modified = true;
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        // attributes only
      }
    });
  }

  @Override
  public boolean isModified() {
    return modified;
  }

  @Override
  public void save() {
    try {
      Files.write(Paths.get(location.toURI()), textArea.getText().getBytes(StandardCharsets.UTF_8));
      modified = false;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (URISyntaxException | IllegalArgumentException e) {
      throw new IllegalStateException("Only local files can be saved: " + location, e);
    }
  }

  @Override
  public URL getEditorLocation() {
    return location;
  }

  /**
   * @return the editor's text
   */
  public String getText() {
    return textArea.getText();
  }

  /**
   * @param text the editor's new text
   */
  public void setText(String text) {
    textArea.setText(text);
  }

  JScrollPane getComponent() {
    return component;
  }
}
