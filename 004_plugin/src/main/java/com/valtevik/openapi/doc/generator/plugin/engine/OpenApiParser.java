package com.valtevik.openapi.doc.generator.plugin.engine;

import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiOptions;
import com.valtevik.openapi.doc.generator.plugin.dataformatter.OpenApiSchemaTransformer;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiWebhooks;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components.OpenApiComponents;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.externaldocs.OpenApiExternalDocs;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.info.OpenApiInfo;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiPaths;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security.OpenApiSecurity;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.OpenApiServersArray;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.tags.OpenApiTagsArray;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiGenerationException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import ro.dalvetec.basic.io.FileSystemUtilBasic;
import ro.dalvetec.basic.io.IOUtil;
import ro.dalvetec.yaml.converter.YamlJsonConverter;
import ro.dalvetec.yaml.validator.YAMLWellformedException;

/**
 * Parser class for the elements included in Open API
 *
 */
public class OpenApiParser {

	private JSONObject mainJsonObject;
	private String versionApiObject;
	private OpenApiInfo infoObject;
	private OpenApiExternalDocs externalDocsObject;
	private OpenApiServersArray serversObject;
	private OpenApiSecurity securityObject;
	private OpenApiTagsArray tagsObject;
	private OpenApiPaths pathsObject;
	private OpenApiComponents componentsObject;
	private String jsonSchemaDialect;
	private OpenApiWebhooks webhooksObject;
	private boolean isOpenAPI = false;
	private OpenApiSchemaTransformer schemaTransformer;
	private OpenApiOptions options;

	/**
	 * Unreadable input or invalid JSON does not throw; it leaves isOpenApi() false. Only YAML that
	 * is not wellformed raises OpenApiGenerationException.
	 */
	public OpenApiParser(final OpenApiOptions options) throws OpenApiGenerationException {
		this.options = options;
		try {
			String contentSource = extractInputContent(options.getInputFilePath());
			mainJsonObject = new JSONObject(contentSource);
			// optString returns "" when "openapi" is missing, so such a document is not treated as
			// OpenAPI and no elements are extracted.
			versionApiObject = mainJsonObject.optString("openapi");
			isOpenAPI = !versionApiObject.isEmpty();
			if (isOpenAPI) {
				extractElements(options.getInputFilePath());
			}
		} catch (JSONException | IOException e) {
			isOpenAPI = false;
		} catch (YAMLWellformedException e) {
			throw new OpenApiGenerationException(e.getMessage());
		}
	}

	/**
	 * Reads the file content from the source path (turning them into a json file if the file is yaml)
	 * 
	 * @param sourcePath Path to the input file.
	 * @return Input file content in Json format.
	 * @throws IOException If the content cannot be read or the file type is not supported.
	 * @throws YAMLWellformedException If the YAML content is not wellformed.
	 */
	public static String extractInputContent(final String sourcePath) throws IOException, YAMLWellformedException {
		// The extension alone selects the format: json and jschema are read as they are, yaml and
		// yml are converted, and anything else is rejected.
		String fileExtension = FileSystemUtilBasic.getExtension(sourcePath);
		String contentSource;
		try {
			// The first attempt reads sourcePath as a URL. A path without a scheme, such as
			// "/home/api.yaml", throws MalformedURLException and is read as a local file instead.
			// Other IOExceptions are not retried.
			contentSource = getContentFromURL(fileExtension, sourcePath);
		} catch (MalformedURLException e) {
			contentSource = getContentFromDiskFile(fileExtension, sourcePath);
		}
		return contentSource;
	}

	/**
	 * Method used to read the contents of an input file from the specified file path, converting it to JSON if the file is in YAML format.
	 * 
	 * @param fileExtension The input file extension
	 * @param sourcePath The path to the input file
	 * @return The file content, converted to JSON if it's YAML file
	 * @throws IOException If an error occurred
	 * @throws YAMLWellformedException If the YAML content is not wellformed
	 */
	private static String getContentFromDiskFile(final String fileExtension, final String sourcePath)
			throws IOException, YAMLWellformedException {
		String contentSource = null;
		String fileContent = IOUtil.readFile(new File(sourcePath));

		if ("json".equals(fileExtension) || "jschema".equals(fileExtension)) {
			contentSource = fileContent;
		}

		if ("yaml".equals(fileExtension) || "yml".equals(fileExtension)) {
			YamlJsonConverter converter = new YamlJsonConverter();
			contentSource = converter.convertYamlToJson(fileContent, 1, true);
		}
		
		// Null here means the extension matched none of the supported formats.
		if(contentSource == null) {
			throw new IOException("The file is not json or yaml file");
		}

		return contentSource;
	}
	
	
	/**
	 * Method used to read the contents of an input file from a URL, converting it to JSON if the file is in YAML format.
	 * 
	 * @param fileExtension The input file extension
	 * @param sourcePath The URL of the input file
	 * @return The URL content, converted to JSON if it's YAML file
	 * @throws IOException  If an error occurred
	 * @throws YAMLWellformedException If the YAML content is not wellformed
	 */
	private static String getContentFromURL(String fileExtension, String sourcePath)
			throws IOException, YAMLWellformedException {
		String content = null;
		String fileContent = IOUtil.readURL(new URL(sourcePath),StandardCharsets.UTF_8.toString());
		if ("json".equals(fileExtension) || "jschema".equals(fileExtension)) {
			content = fileContent;
		}

		if ("yaml".equals(fileExtension) || "yml".equals(fileExtension)) {
			YamlJsonConverter converter = new YamlJsonConverter();
			content = converter.convertYamlToJson(fileContent, 1, true);
		}
		
		if(content == null) {
			throw new IOException("This file is not a file supported by the Doc generator");
		}
		
		return content;
	}


	/**
	 * Extract the properties from the main object.
	 * 
	 * @param sourceName	The input file name
	 * @throws OpenApiGenerationException If the elements cannot be processed
	 */
	public void extractElements(final String sourceName) throws OpenApiGenerationException {
		// The transformer must exist before webhooks, paths and components, which receive it. It
		// is set only here, so returnJsonSchemas needs a document for which isOpenApi() is true.
		schemaTransformer = new OpenApiSchemaTransformer(options);
		// optJSONObject and optJSONArray return null for absent members, so each element may be
		// built from null.
		infoObject = new OpenApiInfo(mainJsonObject.optJSONObject("info"));
		serversObject = new OpenApiServersArray(mainJsonObject.optJSONArray("servers"));
		// jsonSchemaDialect and webhooks are read only when the version contains "3.1", as in
		// "3.1.0". For "3.0.3" their getters return null.
		if(mainJsonObject.has("jsonSchemaDialect")  && versionApiObject.contains("3.1")) {
			jsonSchemaDialect = (String) mainJsonObject.get("jsonSchemaDialect");
		}
		if(mainJsonObject.has("webhooks")  && versionApiObject.contains("3.1")) {
			webhooksObject = new OpenApiWebhooks(mainJsonObject.optJSONObject("webhooks"), schemaTransformer , sourceName);
		}
		pathsObject = new OpenApiPaths(mainJsonObject.optJSONObject("paths"), schemaTransformer, sourceName);
		componentsObject = new OpenApiComponents(mainJsonObject.optJSONObject("components"), schemaTransformer,
				sourceName);
		securityObject = new OpenApiSecurity(mainJsonObject.optJSONArray("security"));
		tagsObject = new OpenApiTagsArray(mainJsonObject.optJSONArray("tags"));
		externalDocsObject = new OpenApiExternalDocs(mainJsonObject.optJSONObject("externalDocs"));
	}
	
	
	/**
	 * @return a Json representation of all the Json schema component objects
	 */
	public String returnJsonSchemas() {
		return schemaTransformer.createJsonSchema().toString();
	}
	

	/**
	 * 
	 * @return true if the json object is an Open API object.
	 */
	public boolean isOpenApi() {
		// This is also false when the input could not be read or parsed.
		return isOpenAPI;
	}
	
	/**
	 * @return the version Api Object
	 */
	public String getVersionApiObject() {
		return versionApiObject;
	}
	
	/**
	 * @return the info Object 
	 */
	public IOpenApiElements getInfoObject() {
		return infoObject;
	}
	
	/**
	 * @return the externalDocs Object
	 */
	public IOpenApiElements getExternalDocsObject() {
		return externalDocsObject;
	}
	
	/**
	 * @return the server Object
	 */
	public IOpenApiElements getServersObject() {
		return serversObject;
	}
	
	/**
	 * @return the security Object
	 */
	public IOpenApiElements getSecurityObject() {
		return securityObject;
	}

	/**
	 * @return the tags Object
	 */
	public IOpenApiElements getTagsObject() {
		return tagsObject;
	}

	/**
	 * @return the paths Object
	 */
	public IOpenApiElements getPathsObject() {
		return pathsObject;
	}

	/**
	 * @return the components Object
	 */
	public IOpenApiElements getComponentsObject() {
		return componentsObject;
	}

	/**
	 * @return the JsonSchemaDialect property 
	 */
	public String getJsonSchemaDialect() {
		return jsonSchemaDialect;
	}

	/**
	 * @return the webhooks Object
	 */
	public OpenApiWebhooks getWebhooksObject() {
		return webhooksObject;
	}
}
