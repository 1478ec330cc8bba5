package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.batch.converter.core.transformer.TransformerFactoryCreator;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

/**
 * Creates the transformers of the DITA conversion with the application's XSLT engine.
 */
public class OxygenTransformerFactoryCreator implements TransformerFactoryCreator {

  @Override
  public Transformer createTransformer(Source stylesheet) throws TransformerException {
    TransformerFactory factory = TransformerFactory.newInstance();
    // Without a stylesheet the transformer copies its input.
    return stylesheet == null ? factory.newTransformer() : factory.newTransformer(stylesheet);
  }
}
