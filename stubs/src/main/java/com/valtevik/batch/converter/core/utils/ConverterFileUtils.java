/*
 * Stand-in for the maker's batch converter: output file names.
 */
package com.valtevik.batch.converter.core.utils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Output file names.
 */
public final class ConverterFileUtils {

  private ConverterFileUtils() {
  }

  /**
   * @param inputFile the converted file
   * @param extension the output's extension, without the dot
   * @param outputFolder the output folder
   * @return {@code <outputFolder>/<input base name>.<extension>}
   */
  public static File getUniqueOutputFile(File inputFile, String extension, File outputFolder) {
    return new File(outputFolder, FilenameUtils.getBaseName(inputFile.getName()) + "." + extension);
  }
}
