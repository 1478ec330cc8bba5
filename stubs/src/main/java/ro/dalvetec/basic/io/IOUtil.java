/*
 * Stand-in for the host's utility library: reading whole documents, handing on to the JDK.
 */
package ro.dalvetec.basic.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads documents.
 */
public final class IOUtil {

  private IOUtil() {
  }

  /**
   * @param url the document
   * @param encoding its encoding, e.g. "UTF-8"
   * @return the whole content
   * @throws IOException when it cannot be read
   */
  public static String readURL(URL url, String encoding) throws IOException {
    try (InputStream in = url.openStream()) {
      return new String(in.readAllBytes(), encoding);
    }
  }

  /**
   * @param file a UTF-8 file
   * @return the whole content
   * @throws IOException when it cannot be read
   */
  public static String readFile(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }
}
