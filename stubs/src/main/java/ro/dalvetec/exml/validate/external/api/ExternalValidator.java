/*
 * Stand-in for the host editor's validation API: a validator that the host calls for a document.
 */
package ro.dalvetec.exml.validate.external.api;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import javax.xml.transform.URIResolver;

/**
 * A validator plugged into the host.
 */
public interface ExternalValidator {

  /**
   * Validates a document.
   *
   * @param reader the document
   * @param systemID the document's system ID, set on each problem
   * @param uriResolver resolver for referred resources, may be null
   * @param additionalProperties validator specific settings, may be null
   *
   * @return the problems found, never null
   */
  List<ValidationException> validate(Reader reader, String systemID, URIResolver uriResolver,
      Map<String, String> additionalProperties);

  /**
   * @return the problem found while loading the schema, or null
   */
  ValidationException getSchemaException();

  /**
   * @return warnings about the schema itself
   */
  List<ValidationException> getIgnoredPropsWarnings();
}
