/*
 * Stand-in for the host editor's plug-in API: XML utilities. Pretty printing hands on to the JDK's
 * own XSLT identity transformer.
 */
package ro.dalvetec.exml.workspace.api.util;

import java.io.Reader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * XML utilities of the host.
 */
public class XMLUtilAccess {

  /**
   * Indents well-formed markup.
   *
   * @param reader the markup
   * @param systemId its system ID, may be null
   * @return the indented markup
   * @throws PrettyPrintException when the markup is not well-formed
   */
  public String prettyPrint(Reader reader, String systemId) throws PrettyPrintException {
    try {
      Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
      StringWriter result = new StringWriter();
      transformer.transform(new StreamSource(reader, systemId), new StreamResult(result));
      return result.toString();
    } catch (TransformerException e) {
      throw new PrettyPrintException(e);
    }
  }
}
