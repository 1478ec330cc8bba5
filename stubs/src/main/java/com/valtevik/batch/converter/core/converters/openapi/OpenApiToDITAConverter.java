/*
 * Stand-in for the maker's batch converter: OpenAPI to DITA.
 */
package com.valtevik.batch.converter.core.converters.openapi;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import com.valtevik.batch.converter.core.ConversionInputsProvider;
import com.valtevik.batch.converter.core.converters.ConversionResult;
import com.valtevik.batch.converter.core.converters.Converter;
import com.valtevik.batch.converter.core.transformer.TransformerFactoryCreator;

/**
 * Converts an OpenAPI document to DITA.
 */
public class OpenApiToDITAConverter implements Converter {

  @Override
  public ConversionResult convert(File file, Reader contentReader, TransformerFactoryCreator transformerFactoryCreator,
      ConversionInputsProvider inputsProvider) throws IOException {
    throw new IOException("The OpenAPI to DITA conversion is not written yet.");
  }
}
