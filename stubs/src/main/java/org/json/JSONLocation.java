/*
 * Stand-in for the patched org.json extra the validator was written against: the range of a JSON
 * value in its source text. The real org.json jar has no such class.
 */
package org.json;

/**
 * An immutable range in a JSON text: 1-based lines and columns, the end exclusive.
 */
public class JSONLocation {
  private final int line;
  private final int column;
  private final int endLine;
  private final int endColumn;

  public JSONLocation(int line, int column, int endLine, int endColumn) {
    this.line = line;
    this.column = column;
    this.endLine = endLine;
    this.endColumn = endColumn;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public int getEndLine() {
    return endLine;
  }

  public int getEndColumn() {
    return endColumn;
  }

  @Override
  public String toString() {
    return line + ":" + column + "-" + endLine + ":" + endColumn;
  }
}
