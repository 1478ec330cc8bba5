/*
 * Stand-in for the host's temporary files, handing on to the JDK. The files are deleted when the
 * JVM exits.
 */
package ro.dalvetec.io;

import java.io.File;
import java.io.IOException;

/**
 * Creates temporary files.
 */
public final class TemporaryFilesFactory {

  private TemporaryFilesFactory() {
  }

  /**
   * @param prefix the name's start
   * @param extension the extension, without the dot
   * @return a new empty file
   * @throws IOException when it cannot be created
   */
  public static File createTempFile(String prefix, String extension) throws IOException {
    File file = File.createTempFile(prefix, "." + extension);
    file.deleteOnExit();
    return file;
  }
}
