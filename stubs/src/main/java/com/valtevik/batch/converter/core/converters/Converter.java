/*
 * Stand-in for the maker's batch converter: one kind of conversion.
 */
package com.valtevik.batch.converter.core.converters;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import javax.xml.transform.TransformerException;

import com.valtevik.batch.converter.core.ConversionInputsProvider;
import com.valtevik.batch.converter.core.transformer.TransformerFactoryCreator;

/**
 * Converts a document.
 */
public interface Converter {

  /**
   * @param file the document, or only its name when a reader is given
   * @param contentReader the document's content, or null to read the file
   * @param transformerFactoryCreator makes the transformers the conversion needs
   * @param inputsProvider the conversion's options
   * @return the converted document
   * @throws TransformerException when a transformation fails
   * @throws IOException when the document cannot be read or written
   */
  ConversionResult convert(File file, Reader contentReader, TransformerFactoryCreator transformerFactoryCreator,
      ConversionInputsProvider inputsProvider) throws TransformerException, IOException;
}
