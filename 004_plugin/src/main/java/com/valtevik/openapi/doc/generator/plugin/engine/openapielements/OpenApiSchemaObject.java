package com.valtevik.openapi.doc.generator.plugin.engine.openapielements;

import com.valtevik.json.schema.doc.plugin.DocGeneratorException;
import com.valtevik.json.schema.doc.plugin.JSONSchemaDocGenerator;
import com.valtevik.json.schema.doc.plugin.JSONSchemaDocGeneratorOptions;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.OpenApiParser;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;
import com.valtevik.openapi.doc.generator.plugin.translator.Translator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ro.dalvetec.basic.io.IOUtil;
import ro.dalvetec.basic.util.URLUtil;
import ro.dalvetec.yaml.validator.YAMLWellformedException;

/**
 * Builds the documentation XML for one schema entry as soon as it is constructed. The result is
 * read back through getMainSchemaObject, and createElement adds nothing.
 */
public class OpenApiSchemaObject implements IOpenApiElements {

	private String schemaObject;

	/**
	 * The component name under which the schema was registered, with "/" as "_".
	 */
	private String jsonSchemaComponents;
	
 private static final Logger logger = LoggerFactory.getLogger(OpenApiSchemaObject.class.getName());

	public OpenApiSchemaObject(JSONObject mainSchemaObject, OpenApiSchemaTransformer schemaTransformer, String name) throws OpenApiGenerationException {
		createXMLfromSchema(mainSchemaObject, schemaTransformer.getOptions(), name);
	}

	private void createXMLfromSchema(JSONObject schema, OpenApiOptions options, String name) throws OpenApiGenerationException {
			File jsonFile = null;
			try {
				// A value that is not an object (3.1 boolean schemas) produces no output, like an
				// empty schema.
				if (schema == null) {
					return;
				}
				jsonFile = File.createTempFile("jsonContent", ".json");
				// A reference whose value has no "#" points to a separate file. The loaded content
				// replaces the schema and is then handled like an inline one.
				if (schema.has("$ref") && !schema.get("$ref").toString().contains("#")) {
					schema = resolveReferenceSchema(schema, options);
				}
				// The "$" is removed from the keys only: "$ref" and "$schema" become "ref" and
				// "schema", while string values keep theirs.
				String schemaString = schema.toString().replaceAll("\"\\$([^\"\\\\]*)\":", "\"$1\":");
				// Names containing "path-", "components_" or "_parameter" are used as they are.
				// Every other name counts as a specific schema, which gets wrapped and later has
				// its root removed.
				boolean isSpecificSchema = !name.contains("path-") && !name.contains("components_") && !name.contains("_parameter");
				if (isSpecificSchema) {
					StringBuilder specificStringBuilder = new StringBuilder();
					// The wrapper is a draft-07 object whose only property is the name. For
					// example, name "Pet" with {"type":"string"} becomes {..."properties": { "Pet"
					// :{"type":"string"}}}. Its "$schema" survives because it is added after the
					// "$" removal.
					specificStringBuilder.append("{\"$schema\": \"http://json-schema.org/draft-07/schema#\","
                            + "\"title\": \"JSON Schema for OpenApi \","
                            + "\"description\": \"This schema is used to create the json schemas of the OpenApi\","
					        + "\"type\": \"object\"," 
			                + "\"properties\": { \"");
					specificStringBuilder.append(name); 
					specificStringBuilder.append("\" :");
					specificStringBuilder.append(schemaString);
					specificStringBuilder.append("}}");
				
					schemaString = specificStringBuilder.toString();
				} 
				// An empty schema produces no output. schemaObject then stays null.
				if (!schema.isEmpty()) {
					FileUtils.writeStringToFile(jsonFile, schemaString, StandardCharsets.UTF_8);
					JSONSchemaDocGenerator docGenerator = new JSONSchemaDocGenerator(null);
					JSONSchemaDocGeneratorOptions jsonDocOptions = createJsonSchemaOptions(jsonFile, options);
					String xmlSchema = docGenerator.generateXMLContentWithDiagrams(jsonDocOptions);
					refactorSchemaObject(xmlSchema, isSpecificSchema, options);
				} 
			} catch (IOException | DocGeneratorException e) {
			 // I/O and generator failures, including "Schema not found" from reference resolution,
			 // surface as this one translated error.
			 throw new OpenApiGenerationException(Translator.getInstance().getTranslation("JSON_Schema_Transformation_Failed"), e);
		} finally {
			// The temporary schema file is read only while the documentation is generated.
			FileUtils.deleteQuietly(jsonFile);
		}
	}

	/**
	 * The reference file path is built by swapping the main file name at the end of the input path
	 * for the "$ref" value. For example, "/api/main.yaml" with "pet.json" becomes "/api/pet.json".
	 * The content must parse as a JSON object, otherwise org.json throws an unchecked
	 * JSONException.
	 */
	private JSONObject resolveReferenceSchema(JSONObject schema, OpenApiOptions options) throws DocGeneratorException {
		JSONObject newSchema = new JSONObject();
		  try {
			 String referenceFileName = schema.get("$ref").toString();
			 String inputFilePath = options.getInputFilePath();
			 String mainFileName = FilenameUtils.getName(inputFilePath);
			 inputFilePath = inputFilePath.substring(0, inputFilePath.length() - mainFileName.length()) + referenceFileName;
			 String referenceSchemaContent = OpenApiParser.extractInputContent(inputFilePath);
			 newSchema  = new JSONObject(referenceSchemaContent);
			 
		} catch (IOException | YAMLWellformedException e) {
			throw new DocGeneratorException("Schema not found", e);
		}
		  return newSchema;
	}

	/**
	 * Copies each user option onto the JSON Schema generator. The temporary schema file becomes
	 * the system id. A malformed URL is rethrown without its cause.
	 */
	private JSONSchemaDocGeneratorOptions createJsonSchemaOptions(File jsonFile, OpenApiOptions options) throws OpenApiGenerationException {
		JSONSchemaDocGeneratorOptions jsonDocOptions = new JSONSchemaDocGeneratorOptions();
		jsonDocOptions.setSplitComponents(options.isSplitByComponent());
		try {
	     jsonDocOptions.setJsonSchemaSystemId(URLUtil.correct(jsonFile).toExternalForm());
		 jsonDocOptions.setOutputFile(new File(options.getOutputFilePath()));
		 jsonDocOptions.setIncludeAnnotations(options.isAnnotations());
		 jsonDocOptions.setIncludeComposition(options.isCompositon());
		 jsonDocOptions.setIncludeConstraints(options.isConstraints());
		 jsonDocOptions.setIncludeDiagram(options.isDiagram());
		 jsonDocOptions.setIncludeEnumerations(options.isEnumerations());
	     jsonDocOptions.setIncludeLocation(options.isLocation());
		 jsonDocOptions.setIncludePatternProperties(options.isPatternProperties());
		 jsonDocOptions.setIncludeProperties(options.isProperties());
		 jsonDocOptions.setIncludeSource(options.isSource());
		 jsonDocOptions.setIncludeUsedBy(options.isUsedBy());
		 jsonDocOptions.setGenerateImageMaps(options.isImageMapping());
	} catch (MalformedURLException e) {
		throw new OpenApiGenerationException("URL of the JSON Schema file is not working.");
	}
		 
		return jsonDocOptions;
	}
	
	/**
	 * Round-trips the XML through a temporary file. It parses the text, drops the root JSONType
	 * elements, serializes the document back into the same file and returns that file's content;
	 * the file is then deleted. The serializer adds an XML declaration, which the caller strips
	 * again.
	 */
	public String removeJsonSchemaRootDomParser(String xmlString) throws OpenApiGenerationException {
	    File xmlFile = null;
	    try {
	    	xmlFile = File.createTempFile("xmlSchema", ".xml");
	        FileUtils.writeStringToFile(xmlFile, xmlString, StandardCharsets.UTF_8);
	    	// Get Document Builder
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        // Do not resolve external entities or DTDs
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        // This feature name is specific to Xerces. If the parser does not support it,
	        // setFeature throws ParserConfigurationException, which ends up as the generic editing
	        // failure.
	        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			// Build Document
			Document xmlDocument = builder.parse(xmlFile);
			 removeRootJsonSchema(xmlDocument);
			// Write the content into xml file
		    DOMSource domSource = new DOMSource(xmlDocument);
		    // The writer is closed, and so its content written out, before the file is read back.
		    try (FileWriter writer = new FileWriter(xmlFile)) {
		    	StreamResult result = new StreamResult(writer);
		    	TransformerFactory transformerFactory = TransformerFactory.newInstance();
		    	Transformer transformer = transformerFactory.newTransformer();
		    	transformer.transform(domSource, result);
		    }
			return IOUtil.readFile(xmlFile);
			
		} catch (IOException | ParserConfigurationException | SAXException
				| TransformerException e) {
			 // Only the message is logged, and the thrown exception carries no cause.
			 logger.debug("Parsing XML File failed {}", e.getMessage());
			 throw new OpenApiGenerationException("Editing of the XML file failed.");
		} finally {
			FileUtils.deleteQuietly(xmlFile);
		}
	}

	/**
	 * Removes every JSONType element whose id is "#/schema". The NodeList is live, so removing a
	 * node shifts the later items down by one. The temp-- makes the loop re-read the same index,
	 * without it the element right after each removed one would be skipped.
	 */
	private void removeRootJsonSchema(Document xmlDocument) {
		xmlDocument.getDocumentElement().normalize();
		NodeList jsonTyList = xmlDocument.getElementsByTagName("JSONType");
		for (int temp = 0; temp < jsonTyList.getLength(); temp++) {
			 Node jsonTypeNode = jsonTyList.item(temp);
			 if (jsonTypeNode.getNodeType() == Node.ELEMENT_NODE) {
	                Element verifElement = (Element) jsonTypeNode;
	                if ("#/schema".equals(verifElement.getAttribute("id"))) {
		                 jsonTypeNode.getParentNode().removeChild(jsonTypeNode);
		                 temp--;
	                }
	            }
		}
	}
	
	/**
	 * The regexes run without DOTALL, so an element is removed only when its start and end tags
	 * sit on the same line. Non-greedy matching stops at the first closing tag.
	 */
	private void refactorSchemaObject(String xmlSchema, boolean isSpecificSchema, OpenApiOptions options) throws OpenApiGenerationException {
		xmlSchema = xmlSchema.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
		xmlSchema = xmlSchema.replaceAll("<version>.*?</version>", "");
		xmlSchema = xmlSchema.replaceAll("<path>.*?</path>", "");
		xmlSchema = xmlSchema.replaceAll("<schemaLocation [^>]*>.*?</schemaLocation>", "");
		xmlSchema = xmlSchema.replaceAll("<title>.*?</title>", "");
		// Non-specific schemas lose their diagrams. Specific schemas keep them and instead lose
		// the wrapper's root type.
		if (!isSpecificSchema) {
		 xmlSchema =  xmlSchema.replaceAll("<diagram>.*?</diagram>", "");
		} else {
			xmlSchema = removeJsonSchemaRootDomParser(xmlSchema);
			// Only these two spellings of the declaration are removed. Any other form the
			// serializer writes stays in the text.
			xmlSchema = xmlSchema.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
			xmlSchema = xmlSchema.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
		}
		// fix the image mapping
		if (options.isImageMapping()) {
			// With image mapping on, ref="properties_Pet" becomes ref="Pet".
			xmlSchema = xmlSchema.replace("ref=\"properties_", "ref=\"");
		}
		schemaObject = xmlSchema;
	}

	@Override
	public void createElement() throws OpenApiGenerationException {
	}

	/**
	 * Registers the component name of the schema.
	 */
	public void setJsonSchemaComponents(String name) {
		jsonSchemaComponents = name.replace("/", "_");
	}

	/**
	 * Returns null when the schema was empty.
	 */
	public String getMainSchemaObject() {
		return schemaObject;
	}

}
