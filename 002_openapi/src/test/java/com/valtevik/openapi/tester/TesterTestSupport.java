package com.valtevik.openapi.tester;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valtevik.openapi.tester.view.OpenApiTesterView;

import ro.dalvetec.exml.host.Host;
import ro.dalvetec.exml.workspace.api.results.ResultsManager;
import ro.dalvetec.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * Starts the host stand-in once for all tests, with a workspace whose dialogs the tests answer,
 * and a small HTTP server on 127.0.0.1 that records what it receives.
 */
public final class TesterTestSupport {

  /**
   * The workspace of the host; set before any plug-in class loads.
   */
  public static final RecordingWorkspace WORKSPACE;
  /**
   * The server the OpenAPI documents point at.
   */
  public static final RecordingServer SERVER;

  static {
    try {
      File home = Files.createTempDirectory("home").toFile();
      System.setProperty("user.home", home.getPath());
      RecordingWorkspace workspace = new RecordingWorkspace();
      WORKSPACE = workspace;
      SERVER = new RecordingServer();
      // not a lambda: that would run code of this class on the event thread before it is ready
      SwingUtilities.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          Host.start(workspace);
        }
      });
    } catch (IOException | InterruptedException | InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }

  private TesterTestSupport() {
  }

  /**
   * A workspace whose dialogs are answered by the test.
   */
  public static class RecordingWorkspace extends StandalonePluginWorkspace {
    public final Deque<URL> urlsToChoose = new ArrayDeque<>();
    public final List<String> errors = new ArrayList<>();
    public int confirmAnswer;
    public int choosersShown;

    @Override
    public URL chooseURL(String title, String[] extensions, String filterDescription, String initialUrl,
        String urlLabel, String okButtonName) {
      choosersShown++;
      return urlsToChoose.poll();
    }

    public final List<String> confirmations = new ArrayList<>();
    public final List<String> warnings = new ArrayList<>();
    public int warningAnswer;
    public final List<URL> openedExternally = new ArrayList<>();

    @Override
    public URL chooseURL(String title, String[] extensions, String filterDescription) {
      choosersShown++;
      return urlsToChoose.poll();
    }

    @Override
    public void showErrorMessage(String message) {
      errors.add(message);
    }

    @Override
    public int showConfirmDialog(String title, String message, String[] buttonNames, int[] buttonIds) {
      confirmations.add(message);
      return confirmAnswer;
    }

    @Override
    public int showWarningDialog(String title, String message, String[] buttonNames, int[] buttonIds) {
      warnings.add(message);
      return warningAnswer;
    }

    @Override
    public void openInExternalApplication(URL url, boolean isDirectory) {
      openedExternally.add(url);
    }

    /**
     * While set, a task asking for the results list waits until the test opens it.
     */
    public volatile CountDownLatch resultsGate;

    @Override
    public ResultsManager getResultsManager() {
      CountDownLatch gate = resultsGate;
      if (gate != null) {
        try {
          gate.await();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      return super.getResultsManager();
    }
  }

  /**
   * A received request.
   */
  public static class Request {
    public String method;
    public String uri;
    public Map<String, List<String>> headers;
    public String body;

    public String header(String name) {
      List<String> values = headers.get(name);
      return values == null ? null : values.get(0);
    }
  }

  /**
   * Answers JSON that echoes the request, and fixed XML, HTML, text and 404 answers under /v1/xml,
   * /v1/html, /v1/text and /v1/missing.
   */
  public static class RecordingServer {
    public final List<Request> requests = new ArrayList<>();
    private final HttpServer server;

    RecordingServer() throws IOException {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", this::answer);
      server.start();
    }

    public int port() {
      return server.getAddress().getPort();
    }

    public synchronized Request last() {
      return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    private void answer(HttpExchange exchange) throws IOException {
      Request request = new Request();
      request.method = exchange.getRequestMethod();
      request.uri = exchange.getRequestURI().toString();
      request.headers = exchange.getRequestHeaders();
      try (InputStream in = exchange.getRequestBody()) {
        request.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      synchronized (this) {
        requests.add(request);
      }
      String path = exchange.getRequestURI().getPath();
      String type = "application/json";
      int code = 200;
      String body = "{\"method\": \"" + request.method + "\", \"uri\": \"" + request.uri + "\"}";
      if (path.endsWith("/xml")) {
        type = "application/xml";
        body = "<?xml version='1.0' encoding='UTF-8'?><pets><pet id='1'><name>Rex</name></pet></pets>";
      } else if (path.endsWith("/html")) {
        type = "text/html";
        body = "<html><body><p>Hi</p></body></html>";
      } else if (path.endsWith("/text")) {
        type = "text/plain";
        body = "plain words";
      } else if (path.endsWith("/missing")) {
        code = 404;
        body = "{\"error\": \"not found\"}";
      }
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", type);
      exchange.sendResponseHeaders(code, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
  }

  /**
   * Copies a test document to a temporary file, pointing its servers at the test server.
   *
   * @param resource the document under /tester/
   * @return the file's URL
   */
  public static URL document(String resource) throws IOException {
    try (InputStream in = TesterTestSupport.class.getResourceAsStream("/tester/" + resource)) {
      String text = new String(in.readAllBytes(), StandardCharsets.UTF_8)
          .replace("PORT", String.valueOf(SERVER.port()));
      File file = File.createTempFile("doc", resource.substring(resource.lastIndexOf('.')));
      Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
      return file.toURI().toURL();
    }
  }

  /**
   * @return the Tester view, as the host shows it
   */
  public static OpenApiTesterView view() {
    return OpenApiTesterView.getInstance();
  }

  /**
   * Runs a task on the event thread and waits for it and for what it queued.
   */
  public static void onEdt(Runnable task) {
    try {
      SwingUtilities.invokeAndWait(task);
      SwingUtilities.invokeAndWait(() -> { });
    } catch (InterruptedException | InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Loads a document through the Browse button, answering the chooser with it.
   */
  public static void browse(URL document) {
    WORKSPACE.urlsToChoose.add(document);
    onEdt(() -> find(view(), javax.swing.JButton.class, b -> "Browse for an OpenAPI file".equals(b.getToolTipText())).doClick());
  }

  /**
   * Presses Send and waits until the request has ended and the view shows its outcome.
   */
  public static void send() throws InterruptedException {
    onEdt(() -> view().getSendButton().doClick());
    view().getExecutor().join();
    onEdt(() -> { });
  }

  /**
   * Types into a field as a user does: the field gains the focus, then gets the text.
   */
  public static void type(JTextField field, String text) {
    onEdt(() -> {
      for (FocusListener listener : field.getFocusListeners()) {
        listener.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
      }
      field.setText(text);
    });
  }

  /**
   * Finds the first component of a type that matches, depth first.
   */
  public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> matches) {
    for (Component child : root.getComponents()) {
      if (type.isInstance(child) && matches.test(type.cast(child))) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type, matches);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
