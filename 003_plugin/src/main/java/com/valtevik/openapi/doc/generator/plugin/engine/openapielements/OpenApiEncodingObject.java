package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import org.json.JSONObject;

/**
 * Representation in XML for JSON Encoding Object.
 * 
 */
public class OpenApiEncodingObject implements IOpenApiElements{

  private JSONObject mainEncodingObject;
  private Object contentType;
  private OpenApiHeadersMap headerMap;
  private Object style; 
  private boolean explode = true; 
  private boolean allowReserved = false;
  private OpenApiSchemaTransformer schemaTransformer;
  private String trace;
  
  /**
   * Constructor for Encoding Object.
   * @param mainEncodingObject Encoding Object.
   * @param schemaTransformer JSON Schema transformer.
   * @param trace Trace name.
   */
  public OpenApiEncodingObject(JSONObject mainEncodingObject, OpenApiSchemaTransformer schemaTransformer, String trace) throws OpenApiGenerationException {
    this.mainEncodingObject = mainEncodingObject;
    this.schemaTransformer = schemaTransformer;
    this.trace = trace;
    createElement();
  }

  @Override
  public void createElement() throws OpenApiGenerationException {
    if(mainEncodingObject != null) {
      // contentType and style keep whatever JSON value is present, or null when absent.
      contentType = mainEncodingObject.opt("contentType");
      
      if(mainEncodingObject.has("headers")) {
        // getJSONObject throws JSONException when "headers" exists but is not an object. When the
        // key is absent, headerMap stays null. The headers map reuses this object's trace
        // unchanged.
        headerMap = new OpenApiHeadersMap(mainEncodingObject.getJSONObject("headers"), schemaTransformer, trace);
      }
      
      style = mainEncodingObject.opt("style");
      // An absent "explode" defaults to true for the form style, which is also the default style,
      // and to false for any other style.
      explode = mainEncodingObject.optBoolean("explode", style == null || "form".equals(style));
      allowReserved = mainEncodingObject.optBoolean("allowReserved");
    }
  }

  
  /**
   * Get style.
   * @return style.
   */
  public Object getStyle() {
    return style;
  }

  /**
   * Get content type.
   * @return content type.
   */
  public Object getContentType() {
    return contentType;
  }
  
  /**
   * Get Headers Map.
   * @return Headers Map.
   */
  public OpenApiHeadersMap getHeaderMap() {
    return headerMap;
  }

  /**
   * Get explode param.
   * @return explode param.
   */
  public boolean isExplode() {
    return explode;
  }

  /**
   * Allow reserved param.
   * @return Allow reserved param.
   */
  public boolean isAllowReserved() {
    return allowReserved;
  }
  
}
