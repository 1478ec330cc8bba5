/*
 * Turns the model held by an OpenApiParser into one XML string, section by section.
 * openApiStringBuilder writes the XML declaration and an opening openapi element. It then appends,
 * in fixed order, the API version, info, servers, paths, components, security, tags and external
 * docs fragments, each built by its own create method. Each create method reads one object from
 * the parser, casts it to its model type and asks the shared FormatterFactory for the element
 * fragments. Components, servers, tags and external docs return an empty builder when only their
 * TableName row would be written, so those sections can drop out.
 */
package com.valtevik.openapi.doc.generator.plugin.dataformatter;

import com.valtevik.openapi.doc.generator.plugin.engine.OpenApiParser;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components.OpenApiComponents;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.externaldocs.OpenApiExternalDocs;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.info.OpenApiInfo;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiPaths;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.SpecificPath;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security.OpenApiSecurity;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.OpenApiServersArray;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.tags.OpenApiTagElement;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.tags.OpenApiTagsArray;

import java.util.Map;

/**
 * Keeps no output between calls: every create method builds a fresh StringBuilder and reads the
 * parser again, so the methods can be called alone or more than once.
 */
public class DataFormatter {
	
	/**
	 * Source of every section; each create method calls one getter on it and casts the result, so
	 * a getter returning another type gives a ClassCastException.
	 */
	private OpenApiParser openApiParser;
	/**
	 * One factory shared by all create methods; createTemplate wraps single named values such as
	 * TableName, and the other factory methods build whole sub-elements.
	 */
	private FormatterFactory factory = new FormatterFactory();

	public DataFormatter(OpenApiParser openApiParser) {
		this.openApiParser = openApiParser;
	}

	/**
	 * All the information of an OpenApi file
	 * @return a StringBuilder with information about an OpenApi file
	 */
	public StringBuilder openApiStringBuilder() {
		// The XML declaration must precede any element, so it seeds the builder.
		StringBuilder openApiBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// <openapi> tag, left open: the caller appends the sections that follow and the end tag
		openApiBuilder.append("<openapi>");
		// A section whose method returns an empty builder adds nothing here, while info and paths
		// are written in every case; createPaths returns Object, so append(Object) uses its string
		// value.
		openApiBuilder.append(createApiVersion()).append(createInfoBuilder()).append(createServersBuilder())
				.append(createPaths()).append(createComponents()).append(createSecurityBuilder())
				.append(createTagsBuilder()).append(createExternalDocsBuilder());
		return openApiBuilder;
	}

	/**
	 * Creates the OpenApi Version information
	 * @return a StringBuilder with information about the OpenApi version
	 */
	public StringBuilder createApiVersion() {
		StringBuilder apiversionBuilder = new StringBuilder();
		// Written unconditionally: the /API_Version table name followed by the version value read
		// from the parser.
		apiversionBuilder.append("<versionApi>")
				.append(factory.createTemplate("TableName", "/API_Version"))
				.append(factory.createTemplate("apiversion",openApiParser.getVersionApiObject()))
				.append("</versionApi>");
		return apiversionBuilder;
	}

	/**
	 * Creates the OpenApi Components information
	 * @return a StringBuilder with information about the OpenApi Components
	 */
	public StringBuilder createComponents() {
		// A null components object leaves the builder empty, and the trimming check below then
		// finds no match.
		OpenApiComponents componentsObject = (OpenApiComponents) openApiParser.getComponentsObject();
		StringBuilder componentsBuilder = new StringBuilder();
		if (componentsObject != null) {
			// Each factory map method gets one components map; the index entries from
			// addIndexComponents come last, after all nine maps.
			componentsBuilder.append("<components>")
					.append(factory.createTemplate("TableName", "/Components"))
					.append(factory.createSchemaMap(componentsObject.getSchemas()))
					.append(factory.createResponsesMap(componentsObject.getResponses()))
					.append(factory.createParametersObjectMap(componentsObject.getParameters()))
					.append(factory.createExampleMap(componentsObject.getExamples()))
					.append(factory.createRequestBodyMap(componentsObject.getRequestBodies()))
					.append(factory.createHeadersMap(componentsObject.getHeaders()))
					.append(factory.createSecuritySchemeMap(componentsObject.getSecuritySchemas()))
					.append(factory.createLinksMap(componentsObject.getLinks()))
					.append(factory.createCallbacksMap(componentsObject.getCallBacks()))
					.append(addIndexComponents(componentsObject))
					.append("</components>");
		}
		String emptyComponent = componentsBuilder.toString();
		// Matches when every map call and the index added nothing, leaving only the /Components
		// table name; the builder is then cleared and returned empty.
		if (emptyComponent.contains("<components><TableName>/Components</TableName></components>")) {
			componentsBuilder.delete(0, componentsBuilder.length());
			return componentsBuilder;
		}
		return componentsBuilder;
	}

	/**
	 * Creates the OpenApi Components index information
	 * @return a StringBuilder with information about the OpenApi Components index
	 */
	private StringBuilder addIndexComponents(OpenApiComponents componentsObject) {

		// Adds one ComponentsIndex entry per non-null map, in the same order the maps are appended
		// in createComponents. Example: only schemas and links set gives two entries, schemas then
		// links. A map that is empty but not null still gets an entry.
		StringBuilder indexComponents = new StringBuilder();
		if (componentsObject.getSchemas() != null)
			indexComponents.append(factory.createTemplate("ComponentsIndex", "schemas"));

		if (componentsObject.getResponses() != null) {
			indexComponents.append(factory.createTemplate("ComponentsIndex", "responses"));
		}
		if (componentsObject.getParameters() != null) {
			indexComponents.append(factory.createTemplate("ComponentsIndex", "parameters"));
		}
		if (componentsObject.getExamples() != null) {
			indexComponents.append(factory.createTemplate("ComponentsIndex", "examples"));
		}
		if (componentsObject.getRequestBodies() != null) {
			indexComponents.append(factory.createTemplate("ComponentsIndex", "requestBodies"));
		}
		if (componentsObject.getHeaders() != null) {
			indexComponents.append(factory.createTemplate("ComponentsIndex", "headers"));
		}
		if (componentsObject.getSecuritySchemas() != null) {
			// The index key is securitySchemes, the OpenAPI key, even though the getter is named
			// getSecuritySchemas.
			indexComponents.append(factory.createTemplate("ComponentsIndex", "securitySchemes"));
		}
		if (componentsObject.getLinks() != null) {
			indexComponents.append(factory.createTemplate("ComponentsIndex", "links"));
		}
		if (componentsObject.getCallBacks() != null) {
			indexComponents.append(factory.createTemplate("ComponentsIndex", "callbacks"));
		}

		return indexComponents;
	}

	/**
	 * Creates the OpenApi Paths information
	 * @return a StringBuilder with information about the OpenApi Paths
	 */
	public Object createPaths() {
		// The paths element has no empty check, so an empty path map still yields the element with
		// only its /Paths table name.
		OpenApiPaths pathsObject = (OpenApiPaths) openApiParser.getPathsObject();
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append("<paths>");
		pathBuilder.append(factory.createTemplate("TableName", "/Paths"));
		// Entries follow the iteration order of the map from getPathsList. Each path becomes a
		// block opened by createSuperiorPathTag and closed by createInferiorPathTag, with the key
		// as pathName before the factory output for that path.
		for (Map.Entry<String, SpecificPath> path : pathsObject.getPathsList().entrySet()) {
			pathBuilder.append(factory.createSuperiorPathTag())
					.append(factory.createTemplate("pathName", path.getKey()))
					.append(factory.createPaths(path.getValue())).append(factory.createInferiorPathTag());
		}
		pathBuilder.append("</paths>");
		return pathBuilder;
	}

	/**
	 * Creates the OpenApi Servers information
	 * @return a StringBuilder with information about the OpenApi Servers
	 */
	public StringBuilder createServersBuilder() {
		OpenApiServersArray serversObject = (OpenApiServersArray) openApiParser.getServersObject();
		StringBuilder serversBuilder = new StringBuilder();
		if (serversObject != null) {
			// The factory writes the whole servers element, including its TableName row, so the
			// check below compares against the factory's output.
			serversBuilder.append(factory.createServerObject(serversObject, "TableComponent"));
		}
		String emptyTag = serversBuilder.toString();
		// Example: a servers array that yields no server entries produces exactly the matched
		// string, and the builder is cleared.
		if (emptyTag.contains("<servers type=\"array\"><TableName>/Servers</TableName></servers>")) {
			serversBuilder.delete(0, serversBuilder.length());
			return serversBuilder;
		}
		return serversBuilder;
	}

	/**
	 * Creates the OpenApi Security information
	 * @return a StringBuilder with information about the OpenApi Security
	 */
	public StringBuilder createSecurityBuilder() {
		OpenApiSecurity securityObject = (OpenApiSecurity) openApiParser.getSecurityObject();
		StringBuilder securityBuilder = new StringBuilder();
		if (securityObject != null) {
			// Unlike the other optional sections, the security output is returned as produced,
			// with no check for an element holding only its table name.
			securityBuilder.append(factory.createBasicSecurity(securityObject, "TableComponent"));
		}
		return securityBuilder;
	}

	/**
	 * Creates the OpenApi Tags information
	 * @return a StringBuilder with information about the OpenApi Tags
	 */
	public StringBuilder createTagsBuilder() {
		OpenApiTagsArray tagsObject = (OpenApiTagsArray) openApiParser.getTagsObject();
		StringBuilder tagsBuilder = new StringBuilder();
		if (tagsObject != null) {
			// Opens the array element with its /Tags table name; each element from
			// getListTagElements then adds a tag start tag followed by the factory output for it.
			tagsBuilder.append("<tags type=\"array\">");
			tagsBuilder.append(factory.createTemplate("TableName", "/Tags"));
			for (OpenApiTagElement tagElement : tagsObject.getListTagElements()) {
				tagsBuilder.append("<tag>");
				tagsBuilder.append(factory.createTags(tagElement));
			}
			tagsBuilder.append("</tags>");
		}
		String emptyTag = tagsBuilder.toString();
		// An empty tag list leaves only the table name, which this check removes.
		if (emptyTag.contains("<tags type=\"array\"><TableName>/Tags</TableName></tags>")) {
			tagsBuilder.delete(0, tagsBuilder.length());
			return tagsBuilder;
		}

		return tagsBuilder;
	}

	/**
	 * Creates the OpenApi ExternalDocs information
	 * @return a StringBuilder with information about the OpenApi ExternalDocs
	 */
	public StringBuilder createExternalDocsBuilder() {
		OpenApiExternalDocs externalDocsOBject = (OpenApiExternalDocs) openApiParser.getExternalDocsObject();
		StringBuilder externalDocsBuilder = new StringBuilder();
		if (externalDocsOBject != null) {
			externalDocsBuilder.append(factory.createExternalDocs(externalDocsOBject, "TableComponent"));
		}
		String emptyTag = externalDocsBuilder.toString();
		// Clears the builder when the factory produced only the /ExternalDocs table name.
		if (emptyTag.contains("<externalDocs><TableName>/ExternalDocs</TableName></externalDocs>")) {
			externalDocsBuilder.delete(0, externalDocsBuilder.length());
			return externalDocsBuilder;
		}
		return externalDocsBuilder;
	}

	/**
	 * Creates an StringBuilder object that has all the information for Info from openapi
	 */
	public StringBuilder createInfoBuilder() {
		// Info is written in every case; title, description, termsOfService and version always
		// pass through the factory, while contact and license are added only when present.
		OpenApiInfo infoObject = (OpenApiInfo) openApiParser.getInfoObject();
		StringBuilder infoBuilder = new StringBuilder();
		infoBuilder.append("<info>");
		infoBuilder.append(factory.createTemplate("TableName", "/Info"));
		infoBuilder.append(factory.createTemplate("title", infoObject.getTitle()));
		infoBuilder.append(factory.createDescription(infoObject.getDescription()));
		infoBuilder.append(factory.createTemplate("termsOfService", infoObject.getTermsOfService()));
		if (infoObject.getContactObject() != null) {
			infoBuilder.append(factory.createContactObject(infoObject.getContactObject()));
		}
		if (infoObject.getLicenseObject() != null) {
			infoBuilder.append(factory.createLicense(infoObject.getLicenseObject()));
		}
		// Version is appended after contact and license, so it is the last entry in the info
		// element.
		infoBuilder.append(factory.createTemplate("version", infoObject.getVersion()));
		infoBuilder.append("</info>");
		return infoBuilder;
	}

}
