/*
 * Adds two default settings to the conversion inputs, and takes the heading-level limit from
 * UserInputsProviderUtil.
 */
package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.batch.converter.core.ConversionInputsProvider;

public interface UserInputsProvider extends ConversionInputsProvider {
  
  default Integer  getMaxHeadingLevelForCreatingTopics() {   
    return  UserInputsProviderUtil.getMaxHeadingLevelForCreatingTopicsOption();
  }
  /**
   * Returns null unless an implementing class overrides this default.
   */
  default String getFormatForSameTypeReferences() {
    return null;
  }
}
