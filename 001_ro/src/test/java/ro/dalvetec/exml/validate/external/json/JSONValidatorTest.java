/*
 * Exercises JSONValidator through text readers: each test builds a validator from a schema string
 * under a fixed schema system id, optionally validates an instance string, and checks the
 * severity, line:column and message of each ValidationException. Problems in the schema itself
 * (syntax, bad keyword value, unresolved $ref) come from getSchemaException, and validate then
 * returns that same exception as its only result. Non-keyword properties and later drafts instead
 * yield warnings from getIgnoredPropsWarnings.
 */
package ro.dalvetec.exml.validate.external.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;

import ro.dalvetec.exml.validate.external.api.ValidationException;
import ro.dalvetec.exml.validate.external.api.ValidationSeverity;

/**
 * The validator as a caller uses it: a schema and an instance read from text.
 */
public class JSONValidatorTest {

  /**
   * Requires a string "name" and allows an integer "age" of at least 0; shared by the instance
   * tests.
   */
  private static final String PERSON_SCHEMA = "{\n"
      + "  \"type\": \"object\",\n"
      + "  \"properties\": {\n"
      + "    \"name\": {\"type\": \"string\"},\n"
      + "    \"age\": {\"type\": \"integer\", \"minimum\": 0}\n"
      + "  },\n"
      + "  \"required\": [\"name\"]\n"
      + "}";

  private static JSONValidator validator(String schema) {
    // The system id given here is the one schema problems report through getSystemId.
    return new JSONValidator(new StringReader(schema), "file:/schemas/main.json", null);
  }

  private static List<ValidationException> validate(String schema, String instance) {
    // The instance system id is carried into every returned problem.
    return validator(schema).validate(new StringReader(instance), "file:/data/instance.json", null, null);
  }

  private static String describe(ValidationException e) {
    // Packs severity, position and message into one string, so a single assertion checks all
    // three.
    return e.getSeverity() + " " + e.getLineNumber() + ":" + e.getColumnNumber() + " " + e.getMessage();
  }

  @Test
  public void validInstanceGivesNoProblems() {
    assertTrue(validate(PERSON_SCHEMA, "{\"name\": \"Ann\", \"age\": 4}").isEmpty());
  }

  @Test
  public void violationsAreLocatedAtTheOffendingValuesAndSortedByLine() {
    List<ValidationException> problems = validate(PERSON_SCHEMA, "{\n"
        + "  \"age\": -1,\n"
        + "  \"name\": 5\n"
        + "}");
    assertEquals(2, problems.size());
    assertEquals("ERROR 2:3 #/age: -1 is not greater or equal to 0", describe(problems.get(0)));
    assertEquals("ERROR 3:3 #/name: expected type: String, found: Integer", describe(problems.get(1)));
    assertEquals("file:/data/instance.json", problems.get(0).getSystemId());
    // the range covers the member up to the end of its value
    assertEquals(3, problems.get(1).getEndLineNumber());
    // In `  "name": 5` the value 5 sits at column 11, so end column 12 is one past the value.
    assertEquals(12, problems.get(1).getEndColumnNumber());
  }

  @Test
  public void missingRequiredPropertyIsReportedAtTheObject() {
    // Two newlines and two spaces put the object's opening brace at 3:3; a missing required key is
    // reported there, with path "#".
    List<ValidationException> problems = validate(PERSON_SCHEMA, "\n\n  {\"age\": 1}");
    assertEquals("ERROR 3:3 #: required key [name] not found", describe(problems.get(0)));
  }

  @Test
  public void instanceSyntaxErrorIsOneErrorAtItsLine() {
    // In `  "age" 5` the 5 at column 9 is where a colon was expected, so that is the reported
    // column.
    List<ValidationException> problems = validate(PERSON_SCHEMA, "{\n  \"name\": \"x\",\n  \"age\" 5\n}");
    assertEquals(1, problems.size());
    assertEquals(ValidationSeverity.ERROR, problems.get(0).getSeverity());
    assertEquals(3, problems.get(0).getLineNumber());
    assertEquals(9, problems.get(0).getColumnNumber());
    // a trailing comma, which lenient parsers take, is a syntax error too
    assertEquals(1, validate("{}", "{\"a\": 1,}").size());
  }

  @Test
  public void schemaSyntaxErrorIsReportedByBothCallsInTheSchema() {
    JSONValidator validator = validator("{\n  \"type\": \"object\",\n  \"properties\" {}\n}");
    ValidationException schemaProblem = validator.getSchemaException();
    assertEquals("file:/schemas/main.json", schemaProblem.getSystemId());
    assertEquals(3, schemaProblem.getLineNumber());
    List<ValidationException> problems = validator.validate(new StringReader("{}"), "file:/data/i.json", null, null);
    assertEquals(1, problems.size());
    // The instance is not checked; the schema problem is returned in its place.
    assertEquals(schemaProblem, problems.get(0));
  }

  @Test
  public void badKeywordValueIsLocatedInTheSchema() {
    JSONValidator validator = validator("{\n  \"properties\": {\n    \"a\": {\"type\": 5}\n  }\n}");
    ValidationException schemaProblem = validator.getSchemaException();
    assertEquals(ValidationSeverity.ERROR, schemaProblem.getSeverity());
    assertEquals(3, schemaProblem.getLineNumber());
    // Column 11 is the "type" key inside `    "a": {"type": 5}`, so the bad value is located at
    // its member.
    assertEquals(11, schemaProblem.getColumnNumber());
    assertEquals(schemaProblem, validator.validate(new StringReader("{}"), "i.json", null, null).get(0));
  }

  @Test
  public void missingDefinitionIsReportedAtTheRef() {
    JSONValidator validator = validator("{\n  \"definitions\": {},\n  \"properties\": {\n"
        + "    \"x\": {\"$ref\": \"#/definitions/missing\"}\n  }\n}");
    ValidationException schemaProblem = validator.getSchemaException();
    assertEquals("ERROR 4:11 #/definitions: key [missing] not found", describe(schemaProblem));
  }

  @Test
  public void brokenInnerRefKeepsItsLocationThroughAnOuterRef() {
    JSONValidator validator = validator("{\n  \"properties\": {\"a\": {\"$ref\": \"#/definitions/b\"}},\n"
        + "  \"definitions\": {\n    \"b\": {\n      \"properties\": {\n"
        + "        \"c\": {\"$ref\": \"#/definitions/none\"}\n      }\n    }\n  }\n}");
    assertEquals(6, validator.getSchemaException().getLineNumber());
  }

  @Test
  public void nonKeywordGivesWarningAtItsLine() {
    JSONValidator validator = validator("{\n  \"type\": \"object\",\n  \"properties\": {\n"
        + "    \"a\": {\n      \"type\": \"string\",\n      \"colour\": \"red\"\n    }\n  },\n"
        + "  \"$comment\": \"kept\"\n}");
    // Only "colour" is flagged; "$comment" gives no warning.
    assertNull(validator.getSchemaException());
    List<ValidationException> warnings = validator.getIgnoredPropsWarnings();
    assertEquals(1, warnings.size());
    assertEquals("WARNING 6:7 Not a JSON Schema keyword. This property is ignored by validation engine: \"colour\"",
        describe(warnings.get(0)));
  }

  @Test
  public void laterDraftIsValidatedAsDraft07WithWarning() {
    JSONValidator validator = validator("{\n  \"$schema\": \"https://json-schema.org/draft/2020-12/schema\",\n"
        + "  \"type\": \"object\",\n  \"properties\": {\"a\": {\"const\": 1}}\n}");
    assertNull(validator.getSchemaException());
    ValidationException warning = validator.getIgnoredPropsWarnings().get(0);
    // The warning sits at the "$schema" member.
    assertEquals("WARNING 2:3 The JSON Schema will be validated using draft-07 specification.", describe(warning));
    List<ValidationException> problems = validator.validate(new StringReader("{\"a\": 2}"), "i.json", null, null);
    // "const" is still enforced; the first 15 characters cover severity, position and path,
    // leaving the message text unchecked.
    assertEquals("ERROR 1:2 #/a: ", describe(problems.get(0)).substring(0, 15));
  }

  @Test
  public void emptySchemaGivesOnlyTheEmptyWarning() {
    JSONValidator validator = validator("{}");
    // An empty schema accepts any instance, so the result is one warning and no errors.
    List<ValidationException> problems = validator.validate(new StringReader("{\"any\": 1}"), "i.json", null, null);
    assertEquals(1, problems.size());
    assertEquals(ValidationSeverity.WARNING, problems.get(0).getSeverity());
    assertTrue(problems.get(0).getMessage().startsWith("The JSON Schema is empty"));
  }
}
