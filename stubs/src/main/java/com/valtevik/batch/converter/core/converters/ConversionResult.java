/*
 * Stand-in for the maker's batch converter: the outcome of one conversion.
 */
package com.valtevik.batch.converter.core.converters;

/**
 * A converted document.
 */
public class ConversionResult {
  private final String convertedContent;
  private final String imposedOutputFileExtension;

  /**
   * @param convertedContent the converted document, well-formed and without DOCTYPE
   * @param imposedOutputFileExtension the extension the output must have, or null
   */
  public ConversionResult(String convertedContent, String imposedOutputFileExtension) {
    this.convertedContent = convertedContent;
    this.imposedOutputFileExtension = imposedOutputFileExtension;
  }

  public String getConvertedContent() {
    return convertedContent;
  }

  public String getImposedOutputFileExtension() {
    return imposedOutputFileExtension;
  }
}
