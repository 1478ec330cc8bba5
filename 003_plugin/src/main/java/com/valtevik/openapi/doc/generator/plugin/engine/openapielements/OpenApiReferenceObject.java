package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

/**
 * The Class OpenApiReferenceObject.
 */
public class OpenApiReferenceObject implements IOpenApiElements {

  /**
   * The Variable to the number of characters to be removed.
   */
  private static final int REMOVE_REFERENCE_NUMBER = 9;

  /**
   * The main reference object.
   */
  private Object mainReferenceObject;

  /**
   * The reference object.
   */
  private Object reference;


  /**
   * Instantiates a new open api reference object.
   * 
   * @param mainReferenceObject The json object received from OpenAPI file.
   */
  public OpenApiReferenceObject(Object mainReferenceObject) {
    super();
    this.mainReferenceObject = mainReferenceObject;
    createElement();
  }

  @Override
  public void createElement() {
    if (mainReferenceObject != null) {
      reference = mainReferenceObject;
      String removeReference = reference.toString();
      if (removeReference.contains("$ref")) {
        // For an object holding only "$ref", its text {"$ref":"#/x"} loses the 9 leading
        // characters {"$ref":" and the trailing "}, leaving #/x. Values without "$ref" stay
        // unchanged.
        removeReference = removeReference.substring(REMOVE_REFERENCE_NUMBER);
        removeReference = removeReference.substring(0, removeReference.length() - 2);
        reference = removeReference;
      }
    }
  }

  /**
   * Gets the reference.
   *
   * @return the reference
   */
  public Object getReference() {
    return reference;
  }

}
