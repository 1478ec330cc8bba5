/*
 * Stand-in for the maker's batch converter: prints a converted document as it is.
 */
package com.valtevik.batch.converter.core.printers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.TransformerException;

import com.valtevik.batch.converter.core.converters.ConversionResult;
import com.valtevik.batch.converter.core.transformer.TransformerFactoryCreator;

/**
 * Writes a converted document to a file, with its DOCTYPE, without transforming it.
 */
public class SimpleContentPrinterImpl {

  /**
   * @param conversionResult the converted document
   * @param transformerFactoryCreator not used: the text is written as it is
   * @param converterType the kind of conversion
   * @param outputFile where to write
   * @throws TransformerException when it cannot be written
   */
  public void print(ConversionResult conversionResult, TransformerFactoryCreator transformerFactoryCreator,
      String converterType, File outputFile) throws TransformerException {
    StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    Matcher root = Pattern.compile("<([A-Za-z][\\w.-]*)").matcher(conversionResult.getConvertedContent());
    if (conversionResult.getDoctypeSystemId() != null && root.find()) {
      text.append("<!DOCTYPE ").append(root.group(1)).append(" PUBLIC \"").append(conversionResult.getDoctypePublicId())
          .append("\" \"").append(conversionResult.getDoctypeSystemId()).append("\">\n");
    }
    text.append(conversionResult.getConvertedContent());
    try {
      Files.write(outputFile.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new TransformerException(e);
    }
  }
}
