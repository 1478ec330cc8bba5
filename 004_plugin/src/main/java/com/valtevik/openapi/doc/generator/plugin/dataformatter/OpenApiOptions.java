package com.valtevik.openapi.doc.generator.plugin.dataformatter;

/**
 * Option pages for data selected by the user in plugin dialog. 
 */
public class OpenApiOptions { 
  /**
   * Add Component sections to output JSON schemas.
   */
  private boolean  splitByComponent = false;
  /**
   * Add Location sections to output JSON schemas.
   */
  private boolean splitByLocation = false;
  /**
   * Create one file from selected files.
   */
  private boolean createOneFile = true;
  /**
   * Open output in browser after generation.
   */
  private boolean openInBrowser = true;  
  /**
   * Generate documentation in a HTML file.
   */
  private boolean htmlTransformation = true;
  /**
   * Generate documentation in a Dita file.
   */
  private  boolean ditaTransformation = false;
  /**
   * Generate documentation in a PDF file.
   */
  private boolean pdfTransformation = false;
  /**
   * Generate documentation in a Ditamap file.
   */
  private boolean ditamap = false;
  /**
   * Path to input file or folder.
   */
  private String inputFilePath;
  /**
   * Path to output folder or file.
   */
  private String outputFilePath;
  /**
   * Include the use of annotations in the output.
   */
  private boolean annotations = true;
  /**
   * Include the use of constraints in the output.
   */
  private boolean constraints = true;
  /**
   * Include Source section in the output.
   */
  private boolean source = true;
  /**
   * Include the Location section in the output.
   */
  private boolean location = false;
  /**
   * Include the Used by section in the output.
   */
  private boolean usedBy = true;
  /**
   * Include the Properties section in the output.
   */
  private boolean properties = true;
  /**
   * Include the usePatternProperties section in the output.
   */
  private boolean patternProperties = true;
  /**
   * Include the Enumerations section in the output.
   */
  private boolean enumerations = true;
  /**
   * Include the Diagram section in the output.
   */
  private boolean diagram = true;
  /**
   * Include the Composition section in the output.
   */
  private boolean compositon = true;
  /**
   * Include the Mapping section in the output.
   */
  private boolean imageMapping = true;
  /**
   * Checks if the selected input is an OpenAPI document.
   */
  private boolean isOpenAPI = false;
  
  /**
   * Defaults to true. Nothing in this class reads it.
   */
  public boolean isCreateOneFile() {
    return createOneFile;
  }
  
  public void setCreateOneFile(boolean createOneFile) {
    this.createOneFile = createOneFile;
  }
  
  public boolean isSplitByComponent() {
    return splitByComponent;
  }
  
  public void setSplitByComponent(boolean splitByComponent) {
    this.splitByComponent = splitByComponent;
  }
  
  public boolean isSplitByLocation() {
    return splitByLocation;
  }
  
  public void setSplitByLocation(boolean splitByLocation) {
    this.splitByLocation = splitByLocation;
  }
  
  public boolean isOpenInBrowser() {
    return openInBrowser;
  }
  
  public void setOpenInBrowser(boolean openInBrowser) {
    this.openInBrowser = openInBrowser;
  }
  
  public String getInputFilePath() {
    return inputFilePath;
  }
  
  /**
   * No default, so the value is null until set. DitaInputProvider parses it with new URL, so it
   * must be URL text such as a file: URL. A plain file-system path fails there.
   */
  public void setInputFilePath(String inputFilePath) {
    this.inputFilePath = inputFilePath;
  }
  
  public String getOutputFilePath() {
    return outputFilePath;
  }
  
  /**
   * Must be set before DITA generation. getOutputFolder builds a File from it, and the File
   * constructor rejects null.
   */
  public void setOutputFilePath(String outputFilePath) {
    this.outputFilePath = outputFilePath;
  }
  
  public boolean isOpenAPI() {
    return isOpenAPI;
  }
  
  /**
   * Starts false. GenerateHtmlDocumentation checks it after parsing and writes HTML only when it
   * is true.
   */
  public void setOpenAPI(boolean isOpenAPI) {
    this.isOpenAPI = isOpenAPI;
  }
  
  public boolean isAnnotations() {
    return annotations;
  }
  
  public void setAnnotations(boolean annotations) {
    this.annotations = annotations;
  }
  
  public boolean isConstraints() {
    return constraints;
  }
  
  public void setConstraints(boolean constraints) {
    this.constraints = constraints;
  }
  
  public boolean isSource() {
    return source;
  }
  
  public void setSource(boolean source) {
    this.source = source;
  }
  
  public boolean isLocation() {
    return location;
  }
  
  public void setLocation(boolean location) {
    this.location = location;
  }
  
  public boolean isUsedBy() {
    return usedBy;
  }
  
  public void setUsedBy(boolean usedBy) {
    this.usedBy = usedBy;
  }
  
  public boolean isProperties() {
    return properties;
  }
  
  public void setProperties(boolean properties) {
    this.properties = properties;
  }
  
  public boolean isPatternProperties() {
    return patternProperties;
  }
  
  public void setPatternProperties(boolean patternProperties) {
    this.patternProperties = patternProperties;
  }
  
  public boolean isEnumerations() {
    return enumerations;
  }
  
  public void setEnumerations(boolean enumerations) {
    this.enumerations = enumerations;
  }
  
  public boolean isDiagram() {
    return diagram;
  }
  
  public void setDiagram(boolean diagram) {
    this.diagram = diagram;
  }
  
  public boolean isCompositon() {
    return compositon;
  }
  
  /**
   * Writes the compositon field, which isCompositon reads. The setter's spelling differs from the
   * field and getter, so search for both when renaming.
   */
  public void setComposition(boolean compositon) {
    this.compositon = compositon;
  }
  
  public boolean isImageMapping() {
    return imageMapping;
  }
  
  public void setImageMapping(boolean imageMapping) {
    this.imageMapping = imageMapping;
  }
  
  public boolean isHtmlTransformation() {
    return htmlTransformation;
  }
  
  public void setHtmlTransformation(boolean htmlTransformation) {
    this.htmlTransformation = htmlTransformation;
  }
  
  public boolean isDitaTransformation() {
    return ditaTransformation;
  }
  
  /**
   * GenerateDocumentationFactory lets PDF win over DITA, and DITA win over HTML, when several
   * output flags are true.
   */
  public void setDitaTransformation(boolean ditaTransformation) {
    this.ditaTransformation = ditaTransformation;
  }
  
  /**
   * Only the id "create.dita.map.from.open.api" maps to the ditamap flag. Any other id returns
   * false, and so does null, because the literal is on the left of equals.
   */
  public boolean getDitaOptions(String additionalOptionId) {
    if ("create.dita.map.from.open.api".equals(additionalOptionId)) {
      return ditamap;
    }
    return false;
  }
  
  public boolean isDitamap() {
   return ditamap; 
  }
  
  /**
   * This single flag is read both by isDitamap and by getDitaOptions for the DITA converter.
   */
  public void setDitamapTransformation(boolean ditamap) {
    this.ditamap = ditamap;
  }
  
  public boolean isPdfTransformation() {
    return pdfTransformation;
  }

  public void setPdfTransformation(boolean pdfTransformation) {
    // Any output choice other than PDF or DITA falls back to HTML. This includes
    // htmlTransformation being false.
    this.pdfTransformation = pdfTransformation;
  }
  
}
