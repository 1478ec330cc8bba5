package ro.dalvetec.exml.validate.external.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.everit.json.schema.loader.SchemaClient;
import org.json.JSONException;
import org.json.JSONLocation;
import org.json.JSONObject;
import org.json.oxygen.JSONUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.dalvetec.exml.validate.external.api.ValidationException;
import ro.dalvetec.exml.validate.external.api.ValidationSeverity;

/**
 * JSON validator utils.
 */
public final class JSONValidationUtil {
  
  private static final Logger logger = LoggerFactory.getLogger(JSONValidationUtil.class.getName());

  /**
   * Private constructor.
   */
  private JSONValidationUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Creates a {@link ValidationException} for the compiled JSON Schema (subclass of {@link org.everit.json.schema.SchemaException}).
   * 
   * @param jsonPointerLocation the JSON pointer location of the schema exception
   * @param message the schema exception message
   * @param isError true for error, false for warning
   * @param schemaSystemId the schema system ID
   * @param httpClient the HTTP client recently used to load the schema
   * @param schemaJson the schema JSON used to locate the problem
   * 
   * @return the corresponding {@link ValidationException}
   */
  static ValidationException createJsonSchemaException(String jsonPointerLocation, final String message, 
      final boolean isError, String schemaSystemId, SchemaClient httpClient, JSONObject schemaJson) {
    // A null location keeps the given system ID and yields an exception without a pointer or line
    // and column.
    if (jsonPointerLocation != null) {
      int anchorIdx = getAnchorIndexFromLocation(jsonPointerLocation);
      // the SchemaException has a different location (filepath.json#/pointer/to/schema)
      if (anchorIdx > 0) {
        // update the system ID for this severity and use it when referring the source of the warning
        schemaSystemId = getLocation(schemaSystemId, jsonPointerLocation.substring(0, anchorIdx));
        jsonPointerLocation = jsonPointerLocation.substring(anchorIdx);
        try {
          if (httpClient != null) {
            // The referred file is loaded so that line and column are looked up in the document
            // holding the problem. If there is no client or parsing fails, the earlier schemaJson
            // is kept. The stream is closed in either case.
            try (InputStream schemaStream = httpClient.get(schemaSystemId)) {
              schemaJson = JSONUtil.createJsonObject(new InputStreamReader(schemaStream, StandardCharsets.UTF_8));
            }
          }
        } catch (JSONException | IOException e) {
          // Cannot find the file to be loaded
          logger.debug(message, e);
        }
      }
    }
    
    final String finalJsonPointerLocation = jsonPointerLocation;
    final ValidationException schemaException = new ValidationException(message, schemaSystemId,
        isError ? ValidationSeverity.ERROR : ValidationSeverity.WARNING,
        new org.everit.json.schema.ValidationException(message) {
          private static final long serialVersionUID = -2942952231644207581L;
          @Override
          public String getPointerToViolation() {
            return finalJsonPointerLocation;
          }
        });
    if (schemaJson != null) {
      // locate the warning in the referred schema
      addLocation(schemaJson, finalJsonPointerLocation, schemaException);
    }
    return schemaException;
  }

  /**
   * Gets the external file anchor index if any.
   * 
   * @param jsonPointerLocation the JSON pointer location of the schema exception
   * @return the anchor index if any, -1 otherwise.
   */
  private static int getAnchorIndexFromLocation(String jsonPointerLocation) {
    int anchorIdx = jsonPointerLocation.indexOf('#');
    // the library cannot provide a proper anchor for referred schemas
    if (anchorIdx == -1) {
      // Without '#', the split is placed after ".json". For "a/b.json/definitions/x" indexOf gives
      // 3, plus 5 gives 8. That leaves "a/b.json" and "/definitions/x".
      int indexOf = jsonPointerLocation.indexOf(".json/");
      if (indexOf != -1) {
        anchorIdx = indexOf + 5;
      }
    }
    return anchorIdx;
  }

  /**
   * Finds the schema location of the referred subschema.
   * 
   * @param systemId the system ID
   * @param relativeLocation the relative location
   * 
   * @return the calculated referred schema location.
   */
  static String getLocation(String systemId, String relativeLocation) {
    // An empty relative location leaves the system ID unchanged. A malformed URL also leaves it
    // unchanged and is only logged.
    if (!relativeLocation.isEmpty()) {
      // the schemaSystemID is a complex path like
      // system_ID.json#/definitions/guid
      try {
        // For example, "file:/s/main.json" with "other.json" gives "file:/s/other.json".
        systemId = new URL(new URL(systemId), relativeLocation).toString();
      } catch (MalformedURLException e) {
        logger.debug("Cannot compute schema location from: {}", relativeLocation, e);
      }
    }
    return systemId;
  }
  
  /**
   * Set the line and column number from the JSONLocation.
   * 
   * @param e the exception for which to set the location
   * @param location the JSONLocation
   */
  static void setExceptionLocation(ValidationException e, JSONLocation location) {
    // Null arguments leave the exception untouched.
    if (e != null && location != null) {
      e.setLineNumber(location.getLine());
      e.setColumnNumber(location.getColumn());
      e.setEndLineNumber(location.getEndLine());
      e.setEndColumnNumber(location.getEndColumn());
    }
  }
  
  /**
   * Creates a list of validation problems from the thrown ValidationException.
   * 
   * @param systemID the system ID
   * @param instanceObject the instance JSON document
   * @param exception an exception which is a JSON schema issue
   * 
   * @return a list of validation problems
   */
  static List<ValidationException> createValidationProblems(String systemID, Object instanceObject, org.everit.json.schema.ValidationException exception) {
    List<ValidationException> validationProblems = new ArrayList<>();
    // create a stack of all instances of the validation exception
    Deque<org.everit.json.schema.ValidationException> stack = new ArrayDeque<>();
    // Only leaf exceptions, those without causes, become problems; nested ones are expanded.
    // addAll appends at the tail while pop takes from the head, so the causes are visited
    // breadth-first.
    stack.push(exception);
    // iterate the stack and create the new custom exception
    while (!stack.isEmpty()) {
      org.everit.json.schema.ValidationException validationException = stack.pop();
      List<org.everit.json.schema.ValidationException> causingExceptions = validationException.getCausingExceptions();
      if (!causingExceptions.isEmpty()) {
        stack.addAll(causingExceptions);
      } else {
        // causing leaf exception
        ValidationException problem = new ValidationException(validationException.getMessage(), systemID, 
            ValidationSeverity.ERROR, validationException);
        // A null instance means no line or column can be set on the problem.
        if (instanceObject != null) {
          addLocation(instanceObject, validationException.getPointerToViolation(), problem);
        }
        validationProblems.add(problem);
        
        // limit that to 1000 errors
        int validationProblemsLimit = 1000;
        // Leaves beyond 1000 are dropped, and any still on the stack are never visited.
        if (validationProblems.size() >= validationProblemsLimit) {
          break;
        }
      }
    }
    return validationProblems;
  }
  
  /**
   * Locates the cause of the error and sets a location to the corresponding exception.
   * 
   * @param instanceObject the instance JSON document
   * @param jsonPointer the JSON pointer indicating the location of the error JSON instance value
   * @param newException the new ValidationException
   */
  private static void addLocation(Object instanceObject, String jsonPointer, ValidationException newException) {
    if (jsonPointer != null) {
      try {
        // A pointer that cannot be resolved is only logged, and the exception keeps its default
        // line and column.
        JSONLocation location = JSONUtil.queryLocation(instanceObject, jsonPointer);
        setExceptionLocation(newException, location);
      } catch (Exception exception) {
        logger.debug("Cannot locate error by pointer: {}", jsonPointer, exception);
      }
    }
  }
}
