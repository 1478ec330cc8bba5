/*
 * Stand-in for the host's utility library: URL helpers, handing on to java.net.
 */
package ro.dalvetec.basic.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * URL helpers.
 */
public final class URLUtil {

  private URLUtil() {
  }

  /**
   * Percent-encodes the characters a URL may not hold, such as spaces.
   *
   * @param url the URL
   * @return the corrected URL
   * @throws MalformedURLException when it cannot be corrected
   */
  public static URL correct(URL url) throws MalformedURLException {
    try {
      // the multi-argument constructor quotes what is illegal; decoding first keeps valid escapes
      URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
          decode(url.getPath()), url.getQuery() == null ? null : decode(url.getQuery()), url.getRef());
      return new URL(uri.toASCIIString());
    } catch (URISyntaxException e) {
      throw new MalformedURLException(e.getMessage());
    }
  }

  /**
   * Decodes the percent-escapes of a URL text.
   *
   * @param url the URL text
   * @return the decoded text
   */
  public static String uncorrect(String url) {
    return decode(url);
  }

  /**
   * Resolves a reference against a base URL.
   *
   * @param base the base URL
   * @param reference a relative or absolute reference
   * @return the absolute URL text
   * @throws MalformedURLException when the base is not a URL
   */
  public static String makeAbsolute(String base, String reference) throws MalformedURLException {
    return new URL(new URL(base), reference).toString();
  }

  /**
   * @param file a local file
   * @return its URL, with illegal characters percent-encoded
   * @throws MalformedURLException when it cannot be built
   */
  public static URL correct(File file) throws MalformedURLException {
    return file.toURI().toURL();
  }

  /**
   * @param url a file: URL
   * @return the canonical file it names
   */
  public static File getCanonicalFileFromFileUrl(URL url) {
    File file = new File(decode(url.getPath()));
    try {
      return file.getCanonicalFile();
    } catch (IOException e) {
      return file.getAbsoluteFile();
    }
  }

  /**
   * @param location a URL, or a local file path
   * @return its URL
   * @throws MalformedURLException when it is neither
   */
  public static URL convertToURL(String location) throws MalformedURLException {
    try {
      return new URL(location);
    } catch (MalformedURLException e) {
      return new File(location).toURI().toURL();
    }
  }

  /**
   * @param url a URL
   * @return the name of the file it names, without the folder
   */
  public static String extractFileName(URL url) {
    String path = url.getPath();
    return decode(path.substring(path.lastIndexOf('/') + 1));
  }

  /**
   * @param url a URL
   * @return the URL of its folder, ending in "/"
   * @throws MalformedURLException when it cannot be built
   */
  public static URL getParentURL(URL url) throws MalformedURLException {
    return new URL(url, ".");
  }

  private static String decode(String text) {
    return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
  }
}
