/*
 * Stand-in for the maker's JSON Schema documentation generator: what to document.
 */
package com.valtevik.json.schema.doc.plugin;

import java.io.File;

/**
 * The options of a documentation run. The split, output file, diagram, location and image map
 * settings are taken and not kept: this stand-in returns the XML of one schema and draws nothing.
 */
public class JSONSchemaDocGeneratorOptions {
  private String jsonSchemaSystemId;
  private boolean includeAnnotations;
  private boolean includeComposition;
  private boolean includeConstraints;
  private boolean includeEnumerations;
  private boolean includePatternProperties;
  private boolean includeProperties;
  private boolean includeSource;
  private boolean includeUsedBy;

  public void setSplitComponents(boolean splitComponents) {
    // not kept (see the class comment)
  }

  public String getJsonSchemaSystemId() {
    return jsonSchemaSystemId;
  }

  public void setJsonSchemaSystemId(String jsonSchemaSystemId) {
    this.jsonSchemaSystemId = jsonSchemaSystemId;
  }

  public void setOutputFile(File outputFile) {
    // not kept (see the class comment)
  }

  public boolean isIncludeAnnotations() {
    return includeAnnotations;
  }

  public void setIncludeAnnotations(boolean includeAnnotations) {
    this.includeAnnotations = includeAnnotations;
  }

  public boolean isIncludeComposition() {
    return includeComposition;
  }

  public void setIncludeComposition(boolean includeComposition) {
    this.includeComposition = includeComposition;
  }

  public boolean isIncludeConstraints() {
    return includeConstraints;
  }

  public void setIncludeConstraints(boolean includeConstraints) {
    this.includeConstraints = includeConstraints;
  }

  public void setIncludeDiagram(boolean includeDiagram) {
    // not kept (see the class comment)
  }

  public boolean isIncludeEnumerations() {
    return includeEnumerations;
  }

  public void setIncludeEnumerations(boolean includeEnumerations) {
    this.includeEnumerations = includeEnumerations;
  }

  public void setIncludeLocation(boolean includeLocation) {
    // not kept (see the class comment)
  }

  public boolean isIncludePatternProperties() {
    return includePatternProperties;
  }

  public void setIncludePatternProperties(boolean includePatternProperties) {
    this.includePatternProperties = includePatternProperties;
  }

  public boolean isIncludeProperties() {
    return includeProperties;
  }

  public void setIncludeProperties(boolean includeProperties) {
    this.includeProperties = includeProperties;
  }

  public boolean isIncludeSource() {
    return includeSource;
  }

  public void setIncludeSource(boolean includeSource) {
    this.includeSource = includeSource;
  }

  public boolean isIncludeUsedBy() {
    return includeUsedBy;
  }

  public void setIncludeUsedBy(boolean includeUsedBy) {
    this.includeUsedBy = includeUsedBy;
  }

  public void setGenerateImageMaps(boolean generateImageMaps) {
    // not kept (see the class comment)
  }
}
