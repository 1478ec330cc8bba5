/*
 * Stand-in for the host editor's transformation scenarios run from a script: the DITA Map to PDF
 * transformation.
 */
package ro.dalvetec.exml.editor.xmleditor.transform.script;

/**
 * Runs a transformation scenario.
 */
public final class Transformer {

  private Transformer() {
  }

  /**
   * @param args "-i" the input URL, "-sn" the scenario name, "-noexit" to keep the JVM running
   */
  public static void main(String[] args) {
    throw new UnsupportedOperationException("The PDF transformation is not written yet.");
  }
}
