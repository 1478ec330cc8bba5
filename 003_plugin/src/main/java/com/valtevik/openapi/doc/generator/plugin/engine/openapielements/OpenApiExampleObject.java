package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import org.json.JSONObject;
import org.json.XML;

/**
 * Representation in XML for JSON Example Object.
 * 
 */
public class OpenApiExampleObject implements IOpenApiElements{
  
  private JSONObject mainExamplesObject; 
  private Object summary;
  private Object description;
  private Object value;
  private Object externalValue;

  /**
   * Constructor for Example Object.
   * @param mainExamplesObject Example JSONObject.
   */
  public OpenApiExampleObject(JSONObject mainExamplesObject) {
    this.mainExamplesObject = mainExamplesObject;
    createElement();
  }

  @Override
  public void createElement() {
    // A null input leaves every field null.
    if(mainExamplesObject != null) {
      summary = mainExamplesObject.opt("summary"); 
      description = mainExamplesObject.opt("description");
      value = mainExamplesObject.opt("value");
      
      if(value != null) {
        // Non-string values are stringified before escaping, so {"a":1} becomes {&quot;a&quot;:1}.
        // getValue then returns a String.
        value = XML.escape(value.toString());
      }
      
      externalValue =  mainExamplesObject.opt("externalValue");
    }  
  }

  /**
   * Get summary.
   * @return summary.
   */

  public Object getSummary() {
    return summary;
  }
  
  /**
   * Get description.
   * @return description.
   */

  public Object getDescription() {
    return description;
  }
  
  /**
   * Get value.
   * @return value.
   */

  public Object getValue() {
    return value;
  }
  
  /**
   * Get external value.
   * @return external value.
   */

  public Object getExternalValue() {
    return externalValue;
  }
}
