/*
 * Stand-in for the maker's batch converter: the outcome of one conversion.
 */
package com.valtevik.batch.converter.core.converters;

/**
 * A converted document and the DOCTYPE it is printed with.
 */
public class ConversionResult {
  private final String convertedContent;
  private final String imposedOutputFileExtension;
  private final String doctypePublicId;
  private final String doctypeSystemId;

  /**
   * @param convertedContent the converted document, well-formed and without DOCTYPE
   * @param imposedOutputFileExtension the extension the output must have, or null
   * @param doctypePublicId the public ID of the document's DOCTYPE
   * @param doctypeSystemId the system ID of the document's DOCTYPE
   */
  public ConversionResult(String convertedContent, String imposedOutputFileExtension, String doctypePublicId,
      String doctypeSystemId) {
    this.convertedContent = convertedContent;
    this.imposedOutputFileExtension = imposedOutputFileExtension;
    this.doctypePublicId = doctypePublicId;
    this.doctypeSystemId = doctypeSystemId;
  }

  public String getConvertedContent() {
    return convertedContent;
  }

  public String getImposedOutputFileExtension() {
    return imposedOutputFileExtension;
  }

  public String getDoctypePublicId() {
    return doctypePublicId;
  }

  public String getDoctypeSystemId() {
    return doctypeSystemId;
  }
}
