/*
 * Stand-in for the maker's batch converter: what a conversion reads and where it writes.
 */
package com.valtevik.batch.converter.core;

import java.io.File;
import java.util.List;

/**
 * The inputs of a conversion.
 */
public interface ConversionInputsProvider {

  /**
   * @return the files to convert
   */
  List<File> getInputFiles();

  /**
   * @return the folder the output goes to
   */
  File getOutputFolder();

  /**
   * @param additionalOptionId an option of the converter
   * @return its value
   */
  Boolean getAdditionalOptionValue(String additionalOptionId);
}
