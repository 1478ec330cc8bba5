/*
 * Stand-in for the host's utility library: file name helpers, handing on to commons-io.
 */
package ro.dalvetec.basic.io;

import org.apache.commons.io.FilenameUtils;

/**
 * File name helpers.
 */
public final class FileSystemUtilBasic {

  private FileSystemUtilBasic() {
  }

  /**
   * @param path a file path or URL
   * @return its extension without the dot, "" when it has none
   */
  public static String getExtension(String path) {
    return FilenameUtils.getExtension(path);
  }
}
