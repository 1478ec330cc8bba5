/*
 * Stand-in for the maker's batch converter: printing helpers.
 */
package com.valtevik.batch.converter.core.printers;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;

import com.valtevik.batch.converter.core.converters.ConversionResult;

/**
 * Printing helpers.
 */
public final class ContentPrinterUtils {

  private ContentPrinterUtils() {
  }

  /**
   * @param transformer the transformer that prints
   * @param conversionResult the converted document
   * @param converterType the kind of conversion
   * @return the transformer, set to write the document's DOCTYPE
   */
  public static Transformer configureDoctypeInTransformer(Transformer transformer, ConversionResult conversionResult,
      String converterType) {
    if (conversionResult.getDoctypeSystemId() != null) {
      transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, conversionResult.getDoctypePublicId());
      transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, conversionResult.getDoctypeSystemId());
    }
    return transformer;
  }
}
