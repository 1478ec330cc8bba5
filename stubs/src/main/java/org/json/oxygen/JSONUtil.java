/*
 * Stand-in for the patched org.json extras the validator was written against. The real org.json
 * jar has no located parser: this one parses strict JSON (RFC 8259) into real org.json values and
 * records the range of every value by JSON pointer, so that problems can be shown at their line
 * and column. It also gives the location of a syntax error and the "$ref" relocation of everit
 * schema errors that the patched libraries offered as members of their own classes.
 */
package org.json.oxygen;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.everit.json.schema.SchemaException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONLocation;
import org.json.JSONObject;

/**
 * Located JSON parsing.
 */
public final class JSONUtil {

  /**
   * The position suffix of org.json's own syntax errors: "[character 7 line 3]".
   */
  private static final Pattern ORG_JSON_POSITION = Pattern.compile("\\[character (\\d+) line (\\d+)\\]$");
  /**
   * A JSON number.
   */
  private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");

  private JSONUtil() {
  }

  /**
   * A parsed root that knows where each of its values stands.
   */
  private interface Located {
    /**
     * @return the range of each value, keyed by JSON pointer without '#' ("" for the root)
     */
    Map<String, JSONLocation> locations();
  }

  private static final class LocatedJSONObject extends JSONObject implements Located {
    private final transient Map<String, JSONLocation> locations = new HashMap<>();

    @Override
    public Map<String, JSONLocation> locations() {
      return locations;
    }
  }

  private static final class LocatedJSONArray extends JSONArray implements Located {
    private final transient Map<String, JSONLocation> locations = new HashMap<>();

    @Override
    public Map<String, JSONLocation> locations() {
      return locations;
    }
  }

  /**
   * A syntax error with the position of the offending character.
   */
  private static final class LocatedJSONException extends JSONException {
    private static final long serialVersionUID = 1L;
    private final transient JSONLocation location;

    LocatedJSONException(String message, JSONLocation location) {
      super(message + " [character " + location.getColumn() + " line " + location.getLine() + "]");
      this.location = location;
    }
  }

  /**
   * An everit schema error moved to the "$ref" that could not be resolved.
   */
  private static final class RelocatedSchemaException extends SchemaException {
    private static final long serialVersionUID = 1L;
    private final String originalMessage;

    RelocatedSchemaException(String schemaLocation, String originalMessage) {
      super(schemaLocation, originalMessage);
      this.originalMessage = originalMessage;
    }

    @Override
    public String getMessage() {
      return originalMessage;
    }
  }

  /**
   * Parses any JSON value into org.json values (JSONObject, JSONArray, String, Number, Boolean,
   * JSONObject.NULL). An object or array root records the location of each value.
   *
   * @param reader the JSON text
   * @return the value
   * @throws JSONException a located syntax error, or the reader failed
   */
  public static Object createJsonInstance(Reader reader) {
    return new Parser(read(reader)).parseRoot();
  }

  /**
   * Parses a JSON object, recording the location of each value.
   *
   * @param reader the JSON text
   * @return the object
   * @throws JSONException a located syntax error, also when the text is not an object
   */
  public static JSONObject createJsonObject(Reader reader) {
    Parser parser = new Parser(read(reader));
    parser.skipWhitespace();
    if (parser.peek() != '{') {
      throw parser.error("A JSONObject text must begin with '{'");
    }
    return (JSONObject) parser.parseRoot();
  }

  /**
   * Finds where a value stands.
   *
   * @param root a root parsed by this class
   * @param pointer an everit style pointer ("#/a~1b/0") or a plain one ("/a~1b/0")
   * @return the value's range, or null when unknown
   */
  public static JSONLocation queryLocation(Object root, String pointer) {
    if (!(root instanceof Located) || pointer == null) {
      return null;
    }
    String key = pointer.startsWith("#") ? pointer.substring(1) : pointer;
    return ((Located) root).locations().get(key);
  }

  /**
   * Gives the position of a syntax error.
   *
   * @param e an error of this parser or of org.json's
   * @return the position, or null when the error holds none
   */
  public static JSONLocation getLocation(JSONException e) {
    if (e instanceof LocatedJSONException) {
      return ((LocatedJSONException) e).location;
    }
    Matcher matcher = e.getMessage() == null ? null : ORG_JSON_POSITION.matcher(e.getMessage());
    if (matcher != null && matcher.find()) {
      int column = Integer.parseInt(matcher.group(1));
      int line = Integer.parseInt(matcher.group(2));
      return new JSONLocation(line, column, line, column + 1);
    }
    return null;
  }

  /**
   * Tells whether a schema error must keep its location: it stands in another document than the
   * object being loaded, or it was already moved to an inner "$ref".
   *
   * @param ex the schema error
   * @param currentLocation the location of the object being loaded
   * @return true to keep the error's location
   */
  public static boolean isDifferentLocation(SchemaException ex, String currentLocation) {
    return ex instanceof RelocatedSchemaException
        || !documentOf(ex.getSchemaLocation()).equals(documentOf(currentLocation));
  }

  /**
   * Moves a schema error to another location, keeping its message.
   *
   * @param ex the schema error
   * @param schemaLocation the new location
   * @return the moved error
   */
  public static SchemaException setSchemaLocation(SchemaException ex, String schemaLocation) {
    SchemaException relocated = new RelocatedSchemaException(schemaLocation, ex.getMessage());
    relocated.setStackTrace(ex.getStackTrace());
    return relocated;
  }

  private static String documentOf(String location) {
    if (location == null) {
      return "";
    }
    int anchor = location.indexOf('#');
    return anchor == -1 ? location : location.substring(0, anchor);
  }

  private static String read(Reader reader) {
    StringBuilder text = new StringBuilder();
    char[] buffer = new char[8192];
    try {
      for (int n = reader.read(buffer); n != -1; n = reader.read(buffer)) {
        text.append(buffer, 0, n);
      }
    } catch (IOException e) {
      throw new JSONException(e);
    }
    return text.toString();
  }

  /**
   * Recursive descent parser keeping line and column.
   */
  private static final class Parser {
    private final String text;
    private int pos;
    private int line = 1;
    private int column = 1;
    private Map<String, JSONLocation> locations;

    Parser(String text) {
      this.text = text;
      if (text.startsWith("\uFEFF")) {
        pos = 1;
      }
    }

    Object parseRoot() {
      skipWhitespace();
      char c = peek();
      Object root;
      if (c == '{') {
        LocatedJSONObject object = new LocatedJSONObject();
        locations = object.locations();
        root = object;
      } else if (c == '[') {
        LocatedJSONArray array = new LocatedJSONArray();
        locations = array.locations();
        root = array;
      } else {
        root = null;
      }
      int startLine = line;
      int startColumn = column;
      Object value = parseValue("", root);
      if (locations != null) {
        locations.put("", new JSONLocation(startLine, startColumn, line, column));
      }
      skipWhitespace();
      if (pos < text.length()) {
        throw error("Unexpected text after the JSON value");
      }
      return value;
    }

    /**
     * Parses a value.
     *
     * @param pointer the value's pointer
     * @param target the object or array to fill, or null to create one
     */
    private Object parseValue(String pointer, Object target) {
      skipWhitespace();
      char c = peek();
      switch (c) {
        case '{':
          return parseObject(pointer, target == null ? new JSONObject() : (JSONObject) target);
        case '[':
          return parseArray(pointer, target == null ? new JSONArray() : (JSONArray) target);
        case '"':
          return parseString();
        case 't':
          return literal("true", Boolean.TRUE);
        case 'f':
          return literal("false", Boolean.FALSE);
        case 'n':
          return literal("null", JSONObject.NULL);
        default:
          if (c == '-' || (c >= '0' && c <= '9')) {
            return parseNumber();
          }
          throw error(pos >= text.length() ? "Unexpected end of text" : "A JSON value was expected");
      }
    }

    private JSONObject parseObject(String pointer, JSONObject object) {
      next();
      skipWhitespace();
      if (peek() == '}') {
        next();
        return object;
      }
      while (true) {
        skipWhitespace();
        if (peek() != '"') {
          throw error("A JSONObject key must be a string");
        }
        int startLine = line;
        int startColumn = column;
        String key = parseString();
        if (object.has(key)) {
          throw error("Duplicate key \"" + key + "\"");
        }
        skipWhitespace();
        if (peek() != ':') {
          throw error("Expected a ':' after a key");
        }
        next();
        String childPointer = pointer + '/' + key.replace("~", "~0").replace("/", "~1");
        object.put(key, parseValue(childPointer, null));
        locations(childPointer, startLine, startColumn);
        skipWhitespace();
        char c = peek();
        if (c != ',' && c != '}') {
          throw error("Expected a ',' or '}'");
        }
        next();
        if (c == '}') {
          return object;
        }
      }
    }

    private JSONArray parseArray(String pointer, JSONArray array) {
      next();
      skipWhitespace();
      if (peek() == ']') {
        next();
        return array;
      }
      while (true) {
        skipWhitespace();
        int startLine = line;
        int startColumn = column;
        String childPointer = pointer + '/' + array.length();
        array.put(parseValue(childPointer, null));
        locations(childPointer, startLine, startColumn);
        skipWhitespace();
        char c = peek();
        if (c != ',' && c != ']') {
          throw error("Expected a ',' or ']'");
        }
        next();
        if (c == ']') {
          return array;
        }
      }
    }

    private void locations(String pointer, int startLine, int startColumn) {
      if (locations != null) {
        locations.put(pointer, new JSONLocation(startLine, startColumn, line, column));
      }
    }

    private String parseString() {
      next();
      StringBuilder value = new StringBuilder();
      while (true) {
        if (pos >= text.length()) {
          throw error("Unterminated string");
        }
        char c = peek();
        if (c == '"') {
          next();
          return value.toString();
        }
        if (c < ' ') {
          throw error("Control character in string");
        }
        next();
        if (c != '\\') {
          value.append(c);
          continue;
        }
        char escaped = peek();
        switch (escaped) {
          case '"':
          case '\\':
          case '/':
            value.append(escaped);
            break;
          case 'b':
            value.append('\b');
            break;
          case 'f':
            value.append('\f');
            break;
          case 'n':
            value.append('\n');
            break;
          case 'r':
            value.append('\r');
            break;
          case 't':
            value.append('\t');
            break;
          case 'u':
            if (pos + 5 > text.length() || !text.substring(pos + 1, pos + 5).matches("[0-9a-fA-F]{4}")) {
              throw error("Illegal escape");
            }
            value.append((char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16));
            for (int i = 0; i < 4; i++) {
              next();
            }
            break;
          default:
            throw error("Illegal escape");
        }
        next();
      }
    }

    private Object parseNumber() {
      Matcher matcher = NUMBER.matcher(text);
      matcher.region(pos, text.length());
      if (!matcher.lookingAt()) {
        throw error("Invalid number");
      }
      String number = matcher.group();
      for (int i = 0; i < number.length(); i++) {
        next();
      }
      return JSONObject.stringToValue(number);
    }

    private Object literal(String word, Object value) {
      if (!text.startsWith(word, pos)) {
        throw error("A JSON value was expected");
      }
      for (int i = 0; i < word.length(); i++) {
        next();
      }
      return value;
    }

    void skipWhitespace() {
      while (pos < text.length()) {
        char c = text.charAt(pos);
        if (c != ' ' && c != '\t' && c != '\n' && c != '\r') {
          return;
        }
        next();
      }
    }

    char peek() {
      return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void next() {
      if (pos >= text.length()) {
        return;
      }
      char c = text.charAt(pos++);
      if (c == '\n' || (c == '\r' && peek() != '\n')) {
        line++;
        column = 1;
      } else {
        column++;
      }
    }

    JSONException error(String message) {
      return new LocatedJSONException(message + " at " + pos, new JSONLocation(line, column, line, column + 1));
    }
  }
}
