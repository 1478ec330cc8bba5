/*
 * A modeless progress window for one generation run, showing an indeterminate bar under a status
 * label, with a Cancel button. Cancelling, by the button or by closing the window, only sets a
 * flag and hides the window, and the flag is exposed through isCanceled for the running work to
 * poll. Message updates and done are queued onto the Swing event thread, so a worker thread can
 * call them.
 */
package com.valtevik.openapi.doc.generator.plugin.mvc;

import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import ro.dalvetec.io.ProgressTrackerInterface;

/**
 * Shows what one run of the documentation generation is doing, and lets the user cancel it.
 */
@SuppressWarnings("serial")
public class OpenApiProgressDialog extends JDialog implements ProgressTrackerInterface {

  private final JLabel messageLabel = new JLabel(Translator.getInstance().getTranslation("Generating_documentation"));
  private final JButton cancelButton = new JButton(Translator.getInstance().getTranslation("Cancel"));
  /**
   * Volatile so a cancel written on the event thread is seen by another thread calling isCanceled.
   */
  private volatile boolean canceled;

  /**
   * @param owner the host's main window, may be null
   */
  public OpenApiProgressDialog(JFrame owner) {
    super(owner, Translator.getInstance().getTranslation("OpenAPI_Documentation"), ModalityType.MODELESS);
    JProgressBar progressBar = new JProgressBar();
    progressBar.setIndeterminate(true);
    JPanel content = new JPanel(new BorderLayout(5, 5));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(messageLabel, BorderLayout.NORTH);
    content.add(progressBar, BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    buttons.add(cancelButton);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    cancelButton.addActionListener(e -> cancel());
    // Closing the window must not just hide or dispose it, so the close goes through the listener
    // below and counts as a cancel.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    setSize(400, 130);
    setLocationRelativeTo(owner);
  }

  /**
   * Hides without disposing; the window is disposed only when done is called.
   */
  private void cancel() {
    canceled = true;
    setVisible(false);
  }

  /**
   * The run has ended: the dialog goes.
   */
  @Override
  public void done() {
    // Queued with invokeLater so the dispose runs on the event thread, whichever thread calls
    // done.
    SwingUtilities.invokeLater(this::dispose);
  }

  @Override
  public void changeDetailsMessage(String message) {
    SwingUtilities.invokeLater(() -> messageLabel.setText(message));
  }

  @Override
  public boolean isCanceled() {
    return canceled;
  }
}
