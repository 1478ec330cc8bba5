/*
 * Stand-in for the maker's JSON Schema documentation generator: what to document.
 */
package com.valtevik.json.schema.doc.plugin;

import java.io.File;

/**
 * The options of a documentation run.
 */
public class JSONSchemaDocGeneratorOptions {
  private boolean splitComponents;
  private String jsonSchemaSystemId;
  private File outputFile;
  private boolean includeAnnotations;
  private boolean includeComposition;
  private boolean includeConstraints;
  private boolean includeDiagram;
  private boolean includeEnumerations;
  private boolean includeLocation;
  private boolean includePatternProperties;
  private boolean includeProperties;
  private boolean includeSource;
  private boolean includeUsedBy;
  private boolean generateImageMaps;

  public boolean isSplitComponents() {
    return splitComponents;
  }

  public void setSplitComponents(boolean splitComponents) {
    this.splitComponents = splitComponents;
  }

  public String getJsonSchemaSystemId() {
    return jsonSchemaSystemId;
  }

  public void setJsonSchemaSystemId(String jsonSchemaSystemId) {
    this.jsonSchemaSystemId = jsonSchemaSystemId;
  }

  public File getOutputFile() {
    return outputFile;
  }

  public void setOutputFile(File outputFile) {
    this.outputFile = outputFile;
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

  public boolean isIncludeDiagram() {
    return includeDiagram;
  }

  public void setIncludeDiagram(boolean includeDiagram) {
    this.includeDiagram = includeDiagram;
  }

  public boolean isIncludeEnumerations() {
    return includeEnumerations;
  }

  public void setIncludeEnumerations(boolean includeEnumerations) {
    this.includeEnumerations = includeEnumerations;
  }

  public boolean isIncludeLocation() {
    return includeLocation;
  }

  public void setIncludeLocation(boolean includeLocation) {
    this.includeLocation = includeLocation;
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

  public boolean isGenerateImageMaps() {
    return generateImageMaps;
  }

  public void setGenerateImageMaps(boolean generateImageMaps) {
    this.generateImageMaps = generateImageMaps;
  }
}
