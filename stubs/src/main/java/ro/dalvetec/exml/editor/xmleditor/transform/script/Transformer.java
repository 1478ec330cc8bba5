/*
 * Stand-in for the host editor's transformation scenarios run from a script: here only the
 * "DITA Map PDF" scenario, as a plain renderer that writes the titles and text of the map's
 * topics into <map folder>/out/pdf-css-html5/<map base name>.pdf with PDFBox. It is not the
 * host's DITA publishing.
 */
package ro.dalvetec.exml.editor.xmleditor.transform.script;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FilenameUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Runs a transformation scenario.
 */
public final class Transformer {
  private static final float MARGIN = 50;
  private static final float FONT_SIZE = 11;
  private static final float LEADING = 15;

  private Transformer() {
  }

  /**
   * @param args "-i" the DITA map URL, "-sn" the scenario name, "-noexit" to keep the JVM running
   * @throws Exception when the map cannot be read or the PDF cannot be written
   */
  public static void main(String[] args) throws Exception {
    String input = null;
    for (int i = 0; i < args.length - 1; i++) {
      if ("-i".equals(args[i])) {
        input = args[i + 1];
      }
    }
    if (input == null) {
      throw new IllegalArgumentException("No input map: -i <map URL>");
    }
    File map = new File(new URL(input).toURI());
    List<String[]> lines = new ArrayList<>();
    Document mapDocument = parse(map);
    collect(mapDocument.getDocumentElement(), lines);
    NodeList topicrefs = mapDocument.getElementsByTagName("topicref");
    for (int i = 0; i < topicrefs.getLength(); i++) {
      File topic = new File(map.getParentFile(), ((Element) topicrefs.item(i)).getAttribute("href"));
      collect(parse(topic).getDocumentElement(), lines);
    }
    File pdf = new File(map.getParentFile(), "out/pdf-css-html5/" + FilenameUtils.getBaseName(map.getName()) + ".pdf");
    pdf.getParentFile().mkdirs();
    write(lines, pdf);
  }

  private static Document parse(File file) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // the DITA DTDs are not here: they are not read
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    return builder.parse(file);
  }

  /**
   * Collects the text of each title and paragraph-like element, as {style, text}.
   */
  private static void collect(Element element, List<String[]> lines) {
    String name = element.getTagName();
    if ("title".equals(name)) {
      lines.add(new String[] {"title", element.getTextContent().trim()});
      return;
    }
    if ("p".equals(name) || "strow".equals(name) || "sthead".equals(name)) {
      StringBuilder text = new StringBuilder();
      for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        text.append(text.length() > 0 && "stentry".equals(child.getNodeName()) ? " | " : "")
            .append(child.getTextContent().trim());
      }
      lines.add(new String[] {"text", text.toString()});
      return;
    }
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        collect((Element) child, lines);
      }
    }
  }

  private static void write(List<String[]> lines, File pdf) throws IOException {
    try (PDDocument document = new PDDocument()) {
      PDType1Font regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
      PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
      PDPageContentStream content = null;
      float y = 0;
      for (String[] line : lines) {
        for (String part : wrap(line[1], 90)) {
          if (content == null || y < MARGIN) {
            if (content != null) {
              content.endText();
              content.close();
            }
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            content = new PDPageContentStream(document, page);
            content.beginText();
            y = page.getMediaBox().getHeight() - MARGIN;
            content.newLineAtOffset(MARGIN, y);
          }
          content.setFont("title".equals(line[0]) ? bold : regular, "title".equals(line[0]) ? 14 : FONT_SIZE);
          content.showText(part);
          content.newLineAtOffset(0, -LEADING);
          y -= LEADING;
        }
      }
      if (content != null) {
        content.endText();
        content.close();
      }
      document.save(pdf);
    }
  }

  /**
   * Splits a text into lines the standard font can show.
   */
  private static List<String> wrap(String text, int width) {
    String printable = text.replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?");
    List<String> parts = new ArrayList<>();
    while (printable.length() > width) {
      int cut = printable.lastIndexOf(' ', width);
      cut = cut <= 0 ? width : cut;
      parts.add(printable.substring(0, cut));
      printable = printable.substring(cut).trim();
    }
    parts.add(printable);
    return parts;
  }
}
