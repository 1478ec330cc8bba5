package com.valtevik.openapi.tester.request;

import com.valtevik.openapi.tester.data.OpenApiBody;
import com.valtevik.openapi.tester.data.OpenApiData;
import com.valtevik.openapi.tester.view.OpenApiTesterView;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends the request described by an {@link OpenApiData} and reads the response, for the tester
 * view and for the scenario runner.
 */
public class OpenApiHttpRequest {

  /**
   * The key of the returned pair when a scenario request could not be sent.
   */
  private static final String ERROR = "error";

  /**
   * The key of the returned pair when the response has no body.
   */
  private static final String NO_CONTENT = "0";

  /**
   * The type returned for a response without a usable content type.
   */
  private static final String TEXT_PLAIN = "text/plain";

  /**
   * Builds the request from the data, sends it and reads the response.
   * 
   * In the tester view the status line (or the problem) is shown in the status field and the
   * returned content in the Response area, also when it is opened in an editor.
   * 
   * @param view       The OpenAPI tester view, or null for a scenario.
   * @param httpClient The client that sends the request.
   * @param testerView {@code true} if the request was sent from the tester view, {@code false} for
   *                   a scenario.
   * @param data       The request data.
   * @param status     Receives the status line of the response, e.g. "HTTP/1.1 200 OK".
   * @return The formatted content and its type ("text/json", "text/xml", "text/html" or the
   *         response's own type). "0" as content means the response has no body. For a scenario,
   *         "error" as content means the request could not be sent, and the value holds the reason.
   *         In the tester view the result is null if the request could not be built.
   * @throws IOException In the tester view, if the request could not be sent or the response could
   *                     not be read.
   */
  public AbstractMap.SimpleEntry<String, String> performRequest(OpenApiTesterView view,
      CloseableHttpClient httpClient, boolean testerView, OpenApiData data, StringBuilder status)
      throws IOException {
    // An empty value means success and the key is the URL. Otherwise the key is the problem and
    // the value the name of the parameter.
    AbstractMap.SimpleEntry<String, String> urlEntry = OpenApiHttpUtil.createRequestURL(data);
    if (!urlEntry.getValue().isEmpty()) {
      String message = getParameterProblemMessage(urlEntry.getKey(), urlEntry.getValue());
      if (testerView) {
        showError(view, message);
        return null;
      }
      return new AbstractMap.SimpleEntry<>(ERROR, message);
    }

    String url = OpenApiHttpUtil.addApiKeyAuthenticationQuery(urlEntry.getKey(), view, testerView, data);

    try {
      HttpRequestBase httpRequest = createRequest(data.getOperation(), url);
      setBody(httpRequest, data.getBody());

      // In the tester view the first two also save the credentials.
      OpenApiHttpUtil.addHeaderApiKeyIn(view, httpRequest, testerView, data);
      OpenApiHttpUtil.addHeaderHttp(view, httpRequest, data, testerView);
      OpenApiHttpUtil.setHeaderForParameters(httpRequest, data);

      try (CloseableHttpResponse httpResponse = httpClient.execute(httpRequest)) {
        return readResponse(view, testerView, httpResponse, status);
      }
    } catch (IOException e) {
      // The tester view shows the message of the exception in red (see
      // OpenApiTesterViewUtil.sendRequest). A scenario reports it as the result of the test.
      if (testerView) {
        throw e;
      }
      return new AbstractMap.SimpleEntry<>(ERROR, e.getMessage());
    }
  }

  /**
   * Get the message for a parameter whose value stopped the request.
   * 
   * @param problem       The problem found by {@link OpenApiHttpUtil#createRequestURL(OpenApiData)}:
   *                      "empty", "wrong type" or "wrong elements".
   * @param parameterName The name of the parameter.
   * @return The message.
   */
  private static String getParameterProblemMessage(String problem, String parameterName) {
    switch (problem) {
    case "empty":
      return "The required parameter \"" + parameterName + "\" has no value.";
    case "wrong type":
      return "The value of the parameter \"" + parameterName + "\" does not match its type.";
    default:
      // "wrong elements": a value of an array parameter is not among the allowed values.
      return "The value of the parameter \"" + parameterName
          + "\" has elements that are not among the allowed values.";
    }
  }

  /**
   * Create the request for the operation.
   * 
   * @param operation The operation, in any case, e.g. "GET" or "get".
   * @param url       The request URL.
   * @return The request.
   * @throws IOException If the operation is not supported or the URL is not valid.
   */
  private static HttpRequestBase createRequest(String operation, String url) throws IOException {
    try {
      if ("GET".equalsIgnoreCase(operation)) {
        return new HttpGet(url);
      } else if ("PUT".equalsIgnoreCase(operation)) {
        return new HttpPut(url);
      } else if ("POST".equalsIgnoreCase(operation)) {
        return new HttpPost(url);
      } else if ("DELETE".equalsIgnoreCase(operation)) {
        return new HttpDelete(url);
      } else if ("OPTIONS".equalsIgnoreCase(operation)) {
        return new HttpOptions(url);
      } else if ("HEAD".equalsIgnoreCase(operation)) {
        return new HttpHead(url);
      } else if ("PATCH".equalsIgnoreCase(operation)) {
        return new HttpPatch(url);
      }
    } catch (IllegalArgumentException e) {
      // The URL has characters that are not allowed, e.g. a space in the server URL.
      throw new IOException(e.getMessage(), e);
    }
    throw new IOException("The operation \"" + operation + "\" is not supported.");
  }

  /**
   * Set the body of the request, as UTF-8 text of the body's media type. Only PUT, POST and PATCH
   * requests take a body.
   * 
   * @param httpRequest The request.
   * @param body        The body, or null if there is none.
   */
  private static void setBody(HttpRequestBase httpRequest, OpenApiBody body) {
    if (body != null && httpRequest instanceof HttpEntityEnclosingRequestBase) {
      StringEntity entity = new StringEntity(body.getBodyContent(), StandardCharsets.UTF_8);
      // The Content-Type header is the media type as it is; a null type sends no Content-Type.
      entity.setContentType(body.getBodyType());
      ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(entity);
    }
  }

  /**
   * Read the status and the content of the response.
   * 
   * @param view         The OpenAPI tester view, or null for a scenario.
   * @param testerView   {@code true} if the request was sent from the tester view.
   * @param httpResponse The response.
   * @param status       Receives the status line of the response.
   * @return The formatted content and its type, or "0" as content if the response has no body.
   * @throws IOException If the content could not be read.
   */
  private static AbstractMap.SimpleEntry<String, String> readResponse(OpenApiTesterView view,
      boolean testerView, CloseableHttpResponse httpResponse, StringBuilder status) throws IOException {
    int code = httpResponse.getStatusLine().getStatusCode();
    // The same text as the status field: a scenario compares it with the status saved from that
    // field.
    status.append(httpResponse.getStatusLine().toString());
    if (testerView) {
      SwingUtilities.invokeLater(() -> {
        OpenApiHttpUtil.setStatusCode(code, view, httpResponse);
        // The caller copies the status text into the tooltip when the request ends, which may be
        // before this runs.
        view.getStatusField().setToolTipText(view.getStatusField().getText());
      });
    }

    AbstractMap.SimpleEntry<String, String> result;
    HttpEntity entity = httpResponse.getEntity();
    if (entity == null) {
      // No body, e.g. for HEAD or 204 No Content.
      result = new AbstractMap.SimpleEntry<>(NO_CONTENT, TEXT_PLAIN);
    } else {
      // The charset of the Content-Type is used; without one, UTF-8.
      String content = EntityUtils.toString(entity, StandardCharsets.UTF_8);
      String mimeType = getMimeType(entity);
      // Same order as the editor choice in OpenApiTesterViewUtil: json, xml, html.
      if (mimeType.contains("json")) {
        result = OpenApiHttpUtil.getJsonContent(content);
      } else if (mimeType.contains("xml")) {
        result = OpenApiHttpUtil.getXmlContent(content);
      } else if (mimeType.contains("html")) {
        result = OpenApiHttpUtil.getHtmlContent(content);
      } else {
        result = new AbstractMap.SimpleEntry<>(content, mimeType.isEmpty() ? TEXT_PLAIN : mimeType);
      }
    }

    // With "Open response in editor" checked the caller also opens the content in an editor. The
    // hidden Response area keeps it, since Test writes the expected response from there.
    if (testerView) {
      String responseText = result.getKey();
      SwingUtilities.invokeLater(() -> {
        view.getResponseTextArea().setText(responseText);
        view.getResponseTextArea().setCaretPosition(0);
      });
    }

    return result;
  }

  /**
   * Get the media type of the response content, without parameters such as the charset.
   * 
   * @param entity The response content.
   * @return The media type in lower case, e.g. "application/json", or an empty string if the
   *         response does not declare one.
   */
  private static String getMimeType(HttpEntity entity) {
    Header contentType = entity.getContentType();
    if (contentType == null) {
      return "";
    }
    // E.g. "application/json; charset=utf-8" gives "application/json".
    return contentType.getValue().split(";")[0].trim().toLowerCase(Locale.ROOT);
  }

  /**
   * Show an error message in red in the status field of the tester view.
   * 
   * @param view    The OpenAPI tester view.
   * @param message The message.
   */
  private static void showError(OpenApiTesterView view, String message) {
    SwingUtilities.invokeLater(() -> {
      view.getStatusField().setForeground(Color.RED);
      view.getStatusField().setText(message);
      // The caller copies the status text into the tooltip when the request ends, which may be
      // before this runs.
      view.getStatusField().setToolTipText(message);
    });
  }
}
