package ro.dalvetec.exml.validate.external.json;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.transform.URIResolver;

import org.everit.json.schema.EmptySchema;
import org.everit.json.schema.Schema;
import org.everit.json.schema.SchemaException;
import org.everit.json.schema.loader.SchemaClient;
import org.everit.json.schema.loader.SchemaLoader;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.oxygen.JSONUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.dalvetec.exml.validate.external.api.ExternalValidator;
import ro.dalvetec.exml.validate.external.api.ValidationException;
import ro.dalvetec.exml.validate.external.api.ValidationSeverity;

/**
 * The JSON validator which implements {@link ExternalValidator} using the everit JSON Schema library.
 */
public class JSONValidator implements ExternalValidator {
  
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(JSONValidator.class.getName());

  /**
   * The message for a wrongly associated schema (empty).
   */
  private static final String INVALID_ASSOCIATED_SCHEMA = "The JSON Schema is empty, does not contain any definition.";
  /**
   * The compiled schema.
   */
  private Schema compiledSchema;
  /**
   * The {@link ValidationException} raised when trying to load the JSON Schema document.
   */
  private ValidationException schemaException;
  /**
   * Gathering information for any property which is not part of the JSON Schema specification.
   */
  private JSONSchemaWarningsGenerator warningsGenerator;
  
  /**
   * Constructor.
   * 
   * @param schemaReader the reader of the JSON schema (schema file or schema input stream loaded)
   * @param schemaSystemId the schema system ID
   * @param httpClient the client used to load referred schemas, can be null
   */
  public JSONValidator(Reader schemaReader, String schemaSystemId, SchemaClient httpClient) {
    JSONObject schemaJson = null;
    try {
      schemaJson = JSONUtil.createJsonObject(schemaReader);
      SchemaLoader.SchemaLoaderBuilder loaderBuilder = SchemaLoader.builder().schemaJson(schemaJson);
      String schemaVersion = schemaJson.optString("$schema");
      if (JSONSchemaWarningsGenerator.DRAFT_2019_09_PATTERN.matcher(schemaVersion).matches()
          || JSONSchemaWarningsGenerator.DRAFT_2020_12_PATTERN.matcher(schemaVersion).matches()) {
        // the library does not know the later drafts: they are loaded as draft-07
        loaderBuilder.draftV7Support();
      }
      if(httpClient != null) {
        loaderBuilder.schemaClient(httpClient);
      }
      compiledSchema = loaderBuilder.build().load().build();
      // An empty schema compiles but accepts anything. Because schemaException is now non-null,
      // validate reports only this warning and never checks the instance.
      if (compiledSchema instanceof EmptySchema) {
        schemaException = new ValidationException(INVALID_ASSOCIATED_SCHEMA, 
            schemaSystemId, ValidationSeverity.WARNING, null);
      }
      // Set only when loading succeeded. After any failure getIgnoredPropsWarnings returns an
      // empty list.
      warningsGenerator = new JSONSchemaWarningsGenerator(schemaJson, httpClient, schemaSystemId);
    } catch (JSONException je) {
      // JSON parsing error
      schemaException = new ValidationException(je.getMessage(), 
          schemaSystemId, ValidationSeverity.ERROR, je);
      JSONValidationUtil.setExceptionLocation(schemaException, JSONUtil.getLocation(je));
    } catch (SchemaException ex) {
      logger.debug(ex.getMessage(), ex);
      // A parse error inside a referred document is reported against that document's resolved
      // system ID, with the parser's line and column.
      if(ex.getCause() instanceof JSONException) {
        if (ex.getSchemaLocation() != null) {
          schemaSystemId = JSONValidationUtil.getLocation(schemaSystemId, ex.getSchemaLocation());
        }
        schemaException = new ValidationException(ex.getMessage(), 
            schemaSystemId, ValidationSeverity.ERROR, ex);
        JSONValidationUtil.setExceptionLocation(schemaException, JSONUtil.getLocation((JSONException) ex.getCause()));     
      } else {
        // Other schema errors are located by their JSON pointer, possibly in a referred file.
        schemaException = JSONValidationUtil.createJsonSchemaException(ex.getSchemaLocation(), 
            ex.getMessage(), true, schemaSystemId, httpClient, schemaJson);
      }
    } catch (Exception ex) {
      schemaException = new ValidationException(ex.getMessage(), 
          schemaSystemId, ValidationSeverity.ERROR, ex);
    }
  }
  
  /**
   * Validates JSON instance document against the JSON schema.
   * 
   * @param reader the reader of the JSON instance document to validate
   * @param systemID no needed therefore can be null
   * @param uriResolver no needed therefore can be null
   * 
   * @return Returns the result of the JSON document validation against the schema.
   */
  @Override
  public List<ValidationException> validate(Reader reader,
      String systemID, URIResolver uriResolver, Map<String, String> additionalProperties) {
    List<ValidationException> exList = new ArrayList<>(1);
    
    if(schemaException == null) {
      // run this when JSON Schema was correct
      Object instanceObject = null;
      // instanceObject stays null if parsing the instance fails, so those problems carry no
      // pointer location.
      try {
        instanceObject = JSONUtil.createJsonInstance(reader);
        compiledSchema.validate(instanceObject);
      } catch (org.everit.json.schema.ValidationException ve) {
        exList = JSONValidationUtil.createValidationProblems(systemID, instanceObject, ve);
      } catch (JSONException je) {
        ValidationException e = new ValidationException(je.getMessage(), systemID, 
            ValidationSeverity.ERROR, je);
        JSONValidationUtil.setExceptionLocation(e, JSONUtil.getLocation(je));
        exList.add(e);
      }
    } else {
      // when the JSON Schema was not valid, push the exception
      exList.add(schemaException);
    }
    
    // remove duplicates if any
    Set<String> set = new HashSet<>();
    // Problems with the same message, line and column are merged, and the first one is kept.
    exList = exList.stream()
                   .filter(ex -> set.add(ex.getMessage() + ex.getLineNumber() + ex.getColumnNumber()))
                   .collect(Collectors.toList());
    
    // order errors: 1st error will be on 1st line, and so on
    Collections.sort(exList, (p1, p2) -> {
      int diff = p1.getLineNumber() - p2.getLineNumber();
      return (diff != 0) ? diff : p1.getColumnNumber() - p2.getColumnNumber();
    });
    return exList;
  }

  @Override
  public ValidationException getSchemaException() {
    return schemaException;
  }

  @Override
  public List<ValidationException> getIgnoredPropsWarnings() {
    List<ValidationException> warnings = new ArrayList<>();
    
    if (warningsGenerator != null) {
      // check if there is a different version of the JSON Schema specification (supported version is Draft-07)
      ValidationException schemaVersionWarning = warningsGenerator.checkSchemaVersion(compiledSchema);
      if (schemaVersionWarning != null) {
        warnings.add(schemaVersionWarning);
      }
      
      // gather warnings for properties not being part of the JSON Schema specification
      for (ValidationException warning : warningsGenerator.getUnprocessedPropsWarnings(compiledSchema)) {
        warnings.add(warning);
      }
    }
    return warnings;
  }
}
