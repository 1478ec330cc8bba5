/*
 * Holds the settings of one documentation run as plain mutable fields, each with a getter and a
 * setter. Three flags choose the output layout: one file by default, or split by component or by
 * location. openInBrowser and isOpenAPI are two further switches, and the input path, output path
 * and output File locate the files. The remaining flags switch kinds of content on or off, all on
 * by default except location. Setters store values unchanged and the class enforces no relation
 * between fields, so createOneFile and a split flag can both be true at once.
 * OpenApiSchemaTransformer keeps one instance and returns it from getOptions.
 */
package com.valtevik.openapi.doc.generator.plugin.dataformatter;

import java.io.File;

/**
 * No constructor is declared, so a new instance starts with the field defaults shown below, and
 * the path fields and outputFile start as null.
 */
public class OpenApiOptions {

    /**
     * Split by component
     */
    private boolean splitByComponent = false;
    
    /**
     * Split by location
     */
    private boolean splitByLocation = false;
    
    /**
     * Create one file
     */
    private boolean createOneFile = true;
    
    /**
     * Open in browser
     */
    private boolean openInBrowser = true;

    /**
     * File path
     */
    private String inputFilePath;
    
    /**
     * The output file path
     */
    private String outputFilePath;
    
    /**
     * True if open api option is selected, false otherwise
     */
    private boolean isOpenAPI = false;
    
    /**
     * The output of html file
     */
    private File outputFile;

    /**
     * Starts true, like most of the content flags below; it is reached only through its accessors.
     */
    private boolean annotations = true;

    private boolean constraints = true;

    private boolean source = true;

    /**
     * The only content flag that starts false.
     */
    private boolean location = false;

    private boolean usedBy = true;

    private boolean properties = true;

    private boolean patternProperties = true;

    private boolean enumerations = true;

    private boolean diagram = true;
    
    /**
     * The field and its accessors isCompositon and setCompositon share this spelling, so callers
     * must use it as written.
     */
    private boolean compositon = true;

    private boolean imageMapping = true;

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

    public void setInputFilePath(String inputFilePath) {
        this.inputFilePath = inputFilePath;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * The parameter is named htmlFile but is stored unchanged in outputFile, with no check of its
     * type or whether it exists.
     */
    public void setOutputFile(File htmlFile) {
        this.outputFile = htmlFile;
    }

    public boolean isOpenAPI() {
        return isOpenAPI;
    }

    /**
     * The parameter shadows the field of the same name, so the this qualifier is needed for the
     * assignment to reach the field.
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

    public void setCompositon(boolean compositon) {
        this.compositon = compositon;
    }

    public boolean isImageMapping() {
        return imageMapping;
    }

    public void setImageMapping(boolean imageMapping) {
        this.imageMapping = imageMapping;
    }
}
