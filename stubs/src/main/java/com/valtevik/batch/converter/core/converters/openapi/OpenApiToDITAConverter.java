/*
 * Stand-in for the maker's batch converter: OpenAPI (JSON or YAML) to DITA. It computes a DITA
 * topic from the document (its title and description from info, a section per operation with
 * its parameters and responses), or, with the option "create.dita.map.from.open.api", writes a
 * topic per path into the output folder and returns a DITA map that refers to them.
 */
package com.valtevik.batch.converter.core.converters.openapi;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.transform.TransformerException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import com.valtevik.batch.converter.core.ConversionInputsProvider;
import com.valtevik.batch.converter.core.converters.ConversionResult;
import com.valtevik.batch.converter.core.converters.Converter;
import com.valtevik.batch.converter.core.transformer.TransformerFactoryCreator;

import ro.dalvetec.yaml.converter.YamlJsonConverter;
import ro.dalvetec.yaml.validator.YAMLWellformedException;

/**
 * Converts an OpenAPI document to DITA.
 */
public class OpenApiToDITAConverter implements Converter {
  /**
   * The option that asks for a DITA map with a topic per path.
   */
  public static final String CREATE_DITA_MAP = "create.dita.map.from.open.api";
  private static final String TOPIC_PUBLIC_ID = "-//OASIS//DTD DITA Topic//EN";
  private static final String MAP_PUBLIC_ID = "-//OASIS//DTD DITA Map//EN";
  private static final String[] OPERATIONS = {"get", "put", "post", "delete", "options", "head", "patch", "trace"};

  @Override
  public ConversionResult convert(File file, Reader contentReader, TransformerFactoryCreator transformerFactoryCreator,
      ConversionInputsProvider inputsProvider) throws TransformerException, IOException {
    JSONObject openApi = read(file, contentReader);
    JSONObject info = openApi.optJSONObject("info") == null ? new JSONObject() : openApi.optJSONObject("info");
    String title = info.optString("title", file.getName());
    JSONObject paths = openApi.optJSONObject("paths") == null ? new JSONObject() : openApi.optJSONObject("paths");
    String baseName = FilenameUtils.getBaseName(file.getName());
    if (Boolean.TRUE.equals(inputsProvider.getAdditionalOptionValue(CREATE_DITA_MAP))) {
      StringBuilder map = new StringBuilder("<map><title>").append(XML.escape(title)).append("</title>");
      int index = 0;
      for (String path : paths.keySet()) {
        index++;
        String topicName = baseName + "_path" + index + ".dita";
        StringBuilder topic = new StringBuilder();
        topic.append("<topic id=\"path").append(index).append("\"><title>").append(XML.escape(path)).append("</title><body>");
        appendOperations(topic, path, paths.optJSONObject(path), openApi);
        topic.append("</body></topic>");
        Files.write(new File(inputsProvider.getOutputFolder(), topicName).toPath(),
            ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE topic PUBLIC \"" + TOPIC_PUBLIC_ID
                + "\" \"topic.dtd\">\n" + topic).getBytes(StandardCharsets.UTF_8));
        map.append("<topicref href=\"").append(XML.escape(topicName)).append("\" navtitle=\"").append(XML.escape(path))
            .append("\"/>");
      }
      map.append("</map>");
      return new ConversionResult(map.toString(), "ditamap", MAP_PUBLIC_ID, "map.dtd");
    }
    StringBuilder topic = new StringBuilder();
    topic.append("<topic id=\"").append(XML.escape(baseName.replaceAll("[^A-Za-z0-9_.-]", "_"))).append("\"><title>")
        .append(XML.escape(title)).append("</title><body>");
    if (!info.optString("description").isEmpty()) {
      topic.append("<p>").append(XML.escape(info.optString("description"))).append("</p>");
    }
    for (String path : paths.keySet()) {
      appendOperations(topic, path, paths.optJSONObject(path), openApi);
    }
    topic.append("</body></topic>");
    return new ConversionResult(topic.toString(), null, TOPIC_PUBLIC_ID, "topic.dtd");
  }

  /**
   * Reads the document: from the reader when there is one, else from the file; YAML unless it is
   * JSON.
   */
  private static JSONObject read(File file, Reader contentReader) throws IOException {
    String content = contentReader != null ? IOUtils.toString(contentReader)
        : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    try {
      if (content.trim().startsWith("{")) {
        return new JSONObject(content);
      }
      return new JSONObject(new YamlJsonConverter().convertYamlToJson(content, 1, true));
    } catch (JSONException | YAMLWellformedException e) {
      throw new IOException("Not an OpenAPI document: " + e.getMessage(), e);
    }
  }

  /**
   * Adds a section per operation of a path, with its parameters and responses.
   */
  private static void appendOperations(StringBuilder topic, String path, JSONObject pathItem, JSONObject openApi) {
    if (pathItem == null) {
      return;
    }
    for (String method : OPERATIONS) {
      JSONObject operation = pathItem.optJSONObject(method);
      if (operation == null) {
        continue;
      }
      topic.append("<section><title>").append(method.toUpperCase()).append(' ').append(XML.escape(path)).append("</title>");
      String text = operation.optString("summary", operation.optString("description"));
      if (!text.isEmpty()) {
        topic.append("<p>").append(XML.escape(text)).append("</p>");
      }
      JSONArray parameters = operation.optJSONArray("parameters");
      if (parameters == null) {
        parameters = pathItem.optJSONArray("parameters");
      }
      if (parameters != null && !parameters.isEmpty()) {
        topic.append("<p>Parameters</p><simpletable><sthead><stentry>Name</stentry><stentry>In</stentry>"
            + "<stentry>Required</stentry><stentry>Description</stentry></sthead>");
        for (int i = 0; i < parameters.length(); i++) {
          JSONObject parameter = resolve(parameters.optJSONObject(i), openApi);
          if (parameter != null) {
            topic.append("<strow><stentry>").append(XML.escape(parameter.optString("name"))).append("</stentry><stentry>")
                .append(XML.escape(parameter.optString("in"))).append("</stentry><stentry>")
                .append(parameter.optBoolean("required")).append("</stentry><stentry>")
                .append(XML.escape(parameter.optString("description"))).append("</stentry></strow>");
          }
        }
        topic.append("</simpletable>");
      }
      JSONObject responses = operation.optJSONObject("responses");
      if (responses != null && !responses.isEmpty()) {
        topic.append("<p>Responses</p><simpletable><sthead><stentry>Code</stentry><stentry>Description</stentry></sthead>");
        for (String code : responses.keySet()) {
          JSONObject response = resolve(responses.optJSONObject(code), openApi);
          String description = response == null ? "" : response.optString("description");
          topic.append("<strow><stentry>").append(XML.escape(code)).append("</stentry><stentry>")
              .append(XML.escape(description)).append("</stentry></strow>");
        }
        topic.append("</simpletable>");
      }
      topic.append("</section>");
    }
  }

  /**
   * Follows a "$ref" inside the document ("#/components/..."); other objects come back as they are.
   */
  private static JSONObject resolve(JSONObject object, JSONObject openApi) {
    if (object != null && object.optString("$ref").startsWith("#")) {
      Object target = openApi.optQuery(object.optString("$ref"));
      return target instanceof JSONObject ? (JSONObject) target : null;
    }
    return object;
  }
}
