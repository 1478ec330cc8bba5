package com.valtevik.openapi.doc.generator.plugin.engine;

/**
 * Default values of the DITA conversion inputs.
 */
public class UserInputsProviderUtil {

  /**
   * The heading level down to which separate DITA topics are made.
   */
  private static final int MAX_HEADING_LEVEL_FOR_CREATING_TOPICS = 3;

  /**
   * Constants only.
   */
  private UserInputsProviderUtil() {
  }

  /**
   * @return The heading level down to which separate DITA topics are made.
   */
  public static Integer getMaxHeadingLevelForCreatingTopicsOption() {
    return MAX_HEADING_LEVEL_FOR_CREATING_TOPICS;
  }
}
