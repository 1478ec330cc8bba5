/*
 * Stand-in for the host's utility library: finding files.
 */
package ro.dalvetec.basic.io;

import java.io.File;

/**
 * File helpers.
 */
public final class FileSystemUtil {

  private FileSystemUtil() {
  }

  /**
   * Finds a file given relative to a folder.
   *
   * @param root the folder
   * @param relativePath the file's path relative to it
   * @param filter not used; callers pass null
   * @return the file, or null when it does not exist
   */
  public static File findFile(File root, String relativePath, Object filter) {
    File file = new File(root, relativePath);
    return file.isFile() ? file : null;
  }
}
