/*
 * Stand-in for the maker's batch converter: prints a converted document.
 */
package com.valtevik.batch.converter.core.printers;

import java.io.File;

import javax.xml.transform.TransformerException;

import com.valtevik.batch.converter.core.converters.ConversionResult;
import com.valtevik.batch.converter.core.transformer.TransformerFactoryCreator;

/**
 * Writes a converted document to a file.
 */
public class SimpleContentPrinterImpl {

  /**
   * @param conversionResult the converted document
   * @param transformerFactoryCreator makes the transformer that prints
   * @param converterType the kind of conversion
   * @param outputFile where to write
   * @throws TransformerException when it cannot be written
   */
  public void print(ConversionResult conversionResult, TransformerFactoryCreator transformerFactoryCreator,
      String converterType, File outputFile) throws TransformerException {
    throw new TransformerException("Printing is not written yet.");
  }
}
