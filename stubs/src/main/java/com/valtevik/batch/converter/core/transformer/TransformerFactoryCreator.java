/*
 * Stand-in for the maker's batch converter: makes the XSLT transformers a conversion uses.
 */
package com.valtevik.batch.converter.core.transformer;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

/**
 * Makes transformers.
 */
public interface TransformerFactoryCreator {

  /**
   * @param stylesheet the stylesheet, or null for an identity transformer
   * @return the transformer
   * @throws TransformerException when the stylesheet cannot be compiled
   */
  Transformer createTransformer(Source stylesheet) throws TransformerException;
}
