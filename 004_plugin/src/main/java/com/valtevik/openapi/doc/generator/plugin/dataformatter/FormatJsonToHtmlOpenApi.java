package com.valtevik.openapi.doc.generator.plugin.dataformatter;

import com.valtevik.openapi.doc.generator.plugin.engine.OpenApiParser;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiWebhooks;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.SpecificPath;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiCloseException;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;
import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import ro.dalvetec.exml.workspace.api.PluginWorkspace;
import ro.dalvetec.exml.workspace.api.PluginWorkspaceProvider;
import ro.dalvetec.io.ProgressTrackerInterface;

/**
 * Generates the HTML documentation of an OpenAPI document, in four steps: parse the document
 * (this also documents every schema), build the documentation XML, transform it to HTML, open the
 * result.
 * <p>
 * The HTML goes to the output file. With split output, the output file is an index and each
 * component section (split by component) or each path (split by location) gets a file of its own
 * next to it, named after the output file: for "api.html", "api-schemas.html",
 * "api-responses.html", ... and "api-path-1.html", "api-path-2.html", ... (paths numbered in the
 * order of their names). The files link to each other.
 */
public class FormatJsonToHtmlOpenApi {

  /**
   * The stylesheet that turns the documentation XML into HTML (class path resource).
   */
  private static final String STYLESHEET = "/xsl/openapi-to-html.xsl";

  /**
   * The style sheet embedded in each HTML file (class path resource).
   */
  private static final String STYLE = "/xsl/openapi-to-html.css";

  /**
   * An XML declaration.
   */
  private static final Pattern XML_DECLARATION = Pattern.compile("<\\?xml[ \\t\\r\\n][^>]*\\?>");

  /**
   * Selected options.
   */
  private final OpenApiOptions options;

  /**
   * Progress tracker, null from the command line.
   */
  private final ProgressTrackerInterface progressTracker;

  /**
   * Writes the XML fragments the documentation XML lacks after DataFormatter.
   */
  private final FormatterFactory factory = new FormatterFactory();

  /**
   * The parsed document, set by parseFile.
   */
  private OpenApiParser parser;

  /**
   * The documentation XML, set by editJsonSchemaDocumentation.
   */
  private String documentation;

  /**
   * Constructor.
   * 
   * @param options         Selected options.
   * @param progressTracker Progress tracker, may be null.
   */
  public FormatJsonToHtmlOpenApi(OpenApiOptions options, ProgressTrackerInterface progressTracker) {
    this.options = options;
    this.progressTracker = progressTracker;
  }

  /**
   * Parses the input document and documents its schemas. Tells the options whether it is an
   * OpenAPI document.
   * 
   * @throws OpenApiGenerationException If a schema cannot be documented or YAML is not wellformed.
   * @throws OpenApiCloseException      If the user canceled.
   */
  public void parseFile() throws OpenApiGenerationException, OpenApiCloseException {
    startStep("Reading_the_OpenAPI_document");
    parser = new OpenApiParser(options);
    options.setOpenAPI(parser.isOpenApi());
  }

  /**
   * Builds the documentation XML: the document of DataFormatter plus the webhooks, the JSON
   * Schema dialect and the end tag, without the XML declarations of the embedded schema
   * documentation.
   * 
   * @throws OpenApiGenerationException If the input is not an OpenAPI document.
   * @throws OpenApiCloseException      If the user canceled.
   */
  public void editJsonSchemaDocumentation() throws OpenApiGenerationException, OpenApiCloseException {
    if (parser == null) {
      parseFile();
    }
    startStep("Building_the_documentation");
    if (!parser.isOpenApi()) {
      throw new OpenApiGenerationException(translate("the_selected_file_is_not_an_openapi_document"));
    }
    StringBuilder document = new DataFormatter(parser).openApiStringBuilder();
    OpenApiWebhooks webhooks = parser.getWebhooksObject();
    if (webhooks != null) {
      document.append("<webhooks>").append(factory.createTemplate("TableName", "/Webhooks"));
      for (Map.Entry<String, SpecificPath> webhook : webhooks.getWebhooksList().entrySet()) {
        document.append(factory.createSuperiorPathTag()).append(factory.createTemplate("pathName", webhook.getKey()))
            .append(factory.createPaths(webhook.getValue())).append(factory.createInferiorPathTag());
      }
      document.append("</webhooks>");
    }
    document.append(factory.createTemplate("jsonSchemaDialect", parser.getJsonSchemaDialect()));
    document.append("</openapi>");
    documentation = removeInnerDeclarations(document.toString());
  }

  /**
   * Writes the HTML file, or with split output the index and the split files.
   * 
   * @throws OpenApiGenerationException If the transformation or the writing fails.
   * @throws OpenApiCloseException      If the user canceled.
   */
  public void generateHTMLFiles() throws OpenApiGenerationException, OpenApiCloseException {
    if (documentation == null) {
      editJsonSchemaDocumentation();
    }
    startStep("Writing_the_HTML_documentation");
    File outputFile = new File(options.getOutputFilePath()).getAbsoluteFile();
    File folder = outputFile.getParentFile();
    if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
      throw new OpenApiGenerationException(MessageFormat.format(translate("Cannot_create_the_folder"), folder.getPath()));
    }
    Templates stylesheet = compileStylesheet();
    String indexName = outputFile.getName();
    String baseName = FilenameUtils.getBaseName(indexName);
    boolean splitComponents = options.isSplitByComponent();
    boolean splitLocations = options.isSplitByLocation();

    HtmlWriter writer = new HtmlWriter(stylesheet, readResource(STYLE), indexName, baseName, splitComponents,
        splitLocations);
    if (!splitComponents && !splitLocations) {
      writer.write("all", "", outputFile);
      return;
    }
    writer.write("index", "", outputFile);
    Document tree = parseDocumentation();
    if (splitComponents) {
      for (String section : componentSections(tree)) {
        writeSplitFile(writer, "component", section, new File(folder, baseName + "-" + section + ".html"));
      }
    }
    if (splitLocations) {
      int pathCount = countChildren(child(tree.getDocumentElement(), "paths"), "pathItem");
      for (int number = 1; number <= pathCount; number++) {
        writeSplitFile(writer, "path", String.valueOf(number), new File(folder, baseName + "-path-" + number + ".html"));
      }
    }
  }

  /**
   * Opens the output file (the index of a split output) in the external application.
   * 
   * @throws OpenApiGenerationException If the output path is not a valid URL.
   * @throws OpenApiCloseException      If the user canceled.
   */
  public void openFileAfterRender() throws OpenApiGenerationException, OpenApiCloseException {
    startStep("Opening_the_documentation");
    try {
      URL outputUrl = new File(options.getOutputFilePath()).getAbsoluteFile().toURI().toURL();
      PluginWorkspace workspace = PluginWorkspaceProvider.getPluginWorkspace();
      if (workspace != null) {
        workspace.openInExternalApplication(outputUrl, false);
      }
    } catch (MalformedURLException e) {
      throw new OpenApiGenerationException(e.getMessage(), e);
    }
  }

  /**
   * Writes one split file, after a check for cancel.
   */
  private void writeSplitFile(HtmlWriter writer, String mode, String part, File file)
      throws OpenApiGenerationException, OpenApiCloseException {
    checkCanceled();
    if (progressTracker != null) {
      progressTracker.changeDetailsMessage(MessageFormat.format(translate("Writing_the_file"), file.getName()));
    }
    writer.write(mode, part, file);
  }

  /**
   * Shows the message of a step and stops if the user canceled.
   */
  private void startStep(String messageKey) throws OpenApiCloseException {
    checkCanceled();
    if (progressTracker != null) {
      progressTracker.changeDetailsMessage(translate(messageKey));
    }
  }

  /**
   * @throws OpenApiCloseException If the user canceled.
   */
  private void checkCanceled() throws OpenApiCloseException {
    if (progressTracker != null && progressTracker.isCanceled()) {
      throw new OpenApiCloseException();
    }
  }

  /**
   * Keeps the XML declaration at the start of the document and removes the others (each
   * embedded schema documentation may bring its own).
   */
  static String removeInnerDeclarations(String document) {
    Matcher leading = XML_DECLARATION.matcher(document);
    int start = leading.lookingAt() ? leading.end() : 0;
    return document.substring(0, start) + XML_DECLARATION.matcher(document.substring(start)).replaceAll("");
  }

  /**
   * @return the compiled HTML stylesheet.
   */
  private Templates compileStylesheet() throws OpenApiGenerationException {
    URL stylesheet = FormatJsonToHtmlOpenApi.class.getResource(STYLESHEET);
    if (stylesheet == null) {
      throw new OpenApiGenerationException(translate("HTML_documentation_failed") + " " + STYLESHEET);
    }
    try (InputStream stream = stylesheet.openStream()) {
      return TransformerFactory.newInstance().newTemplates(new StreamSource(stream, stylesheet.toExternalForm()));
    } catch (IOException | TransformerException e) {
      throw new OpenApiGenerationException(translate("HTML_documentation_failed"), e);
    }
  }

  /**
   * @return the text of a class path resource, "" when it is missing.
   */
  private static String readResource(String name) throws OpenApiGenerationException {
    try (InputStream stream = FormatJsonToHtmlOpenApi.class.getResourceAsStream(name)) {
      return stream == null ? "" : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new OpenApiGenerationException(translate("HTML_documentation_failed"), e);
    }
  }

  /**
   * @return the documentation XML as a DOM tree.
   */
  private Document parseDocumentation() throws OpenApiGenerationException {
    try {
      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      builderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      return builderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(documentation)));
    } catch (ParserConfigurationException | SAXException | IOException e) {
      throw new OpenApiGenerationException(translate("HTML_documentation_failed"), e);
    }
  }

  /**
   * @return the component sections of the document (its ComponentsIndex entries), in order.
   */
  private static List<String> componentSections(Document tree) {
    List<String> sections = new ArrayList<>();
    Element components = child(tree.getDocumentElement(), "components");
    if (components != null) {
      for (Node node = components.getFirstChild(); node != null; node = node.getNextSibling()) {
        if ("ComponentsIndex".equals(node.getNodeName())) {
          sections.add(node.getTextContent().trim());
        }
      }
    }
    return sections;
  }

  /**
   * @return the first child element of a name, or null.
   */
  private static Element child(Element parent, String name) {
    if (parent != null) {
      for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
        if (node instanceof Element && name.equals(node.getNodeName())) {
          return (Element) node;
        }
      }
    }
    return null;
  }

  /**
   * @return the number of child elements of a name, 0 for no parent.
   */
  private static int countChildren(Element parent, String name) {
    int count = 0;
    if (parent != null) {
      for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
        if (node instanceof Element && name.equals(node.getNodeName())) {
          count++;
        }
      }
    }
    return count;
  }

  private static String translate(String key) {
    return Translator.getInstance().getTranslation(key);
  }

  /**
   * Writes HTML files from the documentation XML with the compiled stylesheet.
   */
  private class HtmlWriter {
    private final Templates stylesheet;
    private final String css;
    private final String indexName;
    private final String baseName;
    private final boolean splitComponents;
    private final boolean splitLocations;

    HtmlWriter(Templates stylesheet, String css, String indexName, String baseName, boolean splitComponents,
        boolean splitLocations) {
      this.stylesheet = stylesheet;
      this.css = css;
      this.indexName = indexName;
      this.baseName = baseName;
      this.splitComponents = splitComponents;
      this.splitLocations = splitLocations;
    }

    /**
     * Writes one file.
     * 
     * @param mode "all", "index", "component" or "path" (see the stylesheet)
     * @param part the component section or the path number
     * @param file the file
     */
    void write(String mode, String part, File file) throws OpenApiGenerationException {
      try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
        Transformer transformer = stylesheet.newTransformer();
        transformer.setParameter("mode", mode);
        transformer.setParameter("part", part);
        transformer.setParameter("indexFile", indexName);
        transformer.setParameter("baseName", baseName);
        transformer.setParameter("splitComponents", Boolean.valueOf(splitComponents));
        transformer.setParameter("splitLocations", Boolean.valueOf(splitLocations));
        transformer.setParameter("css", css);
        transformer.transform(new StreamSource(new StringReader(documentation)), new StreamResult(out));
      } catch (IOException | TransformerException e) {
        throw new OpenApiGenerationException(translate("HTML_documentation_failed"), e);
      }
    }
  }
}
