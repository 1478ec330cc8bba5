package com.valtevik.openapi.doc.generator.plugin.dataformatter;

import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.IOpenApiElements;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiContentMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiEcondingMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiEncodingObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiExampleMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiExampleObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiHeadersMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiHeadersObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiLinksMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiLinksObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiMediaTypeMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiMediaTypeObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiParameterObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiParametersMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiReferenceObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiRequestBodyMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiSchemaObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.OpenApiSchemasMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components.OpenApiFlowsObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.components.OpenApiFlowsObjectMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.externaldocs.OpenApiExternalDocs;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.info.InfoContactObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.info.InfoLicenseObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiCallbacksMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiCallbacksObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiRequestBody;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiResponseObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.OpenApiResponsesMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.SpecificOperation;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.paths.SpecificPath;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security.OpenApiSecurity;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security.OpenApiSecurityMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.security.OpenApiSecurityObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.OpenApiServerVariablesMap;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.OpenApiServersArray;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.ServerElement;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.server.ServerVariableObject;
import com.valtevik.openapi.doc.generator.plugin.engine.openapielements.tags.OpenApiTagElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * Writes the XML fragments of the documentation document that DataFormatter joins. Every method
 * returns "" for a null argument. Values are XML-escaped here; map keys that the element classes
 * already escaped (most of them) are written as they are, the raw ones (responses, security
 * schemes, scopes, server variables, link parameters) are escaped. Keys always go into a "name"
 * attribute, because keys such as "200" or "application/json" cannot be element names.
 */
public class FormatterFactory {

  /**
   * The operations of a path item, in the order they are written (the element classes keep them
   * in a HashMap).
   */
  private static final List<String> OPERATIONS = Arrays.asList("get", "put", "post", "delete", "options", "head",
      "patch", "trace");

  /**
   * Writes one element with a text value.
   * 
   * @param tag   The element name.
   * @param value The value, written escaped.
   * @return exactly {@code <tag>value</tag>}, or "" for a null value.
   */
  public String createTemplate(String tag, Object value) {
    if (isNull(value) || tag == null) {
      return "";
    }
    return "<" + tag + ">" + XML.escape(String.valueOf(value)) + "</" + tag + ">";
  }

  /**
   * Writes the component schemas. The documentation XML of each schema is inserted as it is.
   * 
   * @param map The schemas.
   * @return {@code <schemas>} with one {@code <schema name="..">} per entry.
   */
  public String createSchemaMap(OpenApiSchemasMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<schemas>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getSchemaMap().entrySet()) {
      builder.append("<schema name=\"").append(entry.getKey()).append("\">");
      builder.append(schemaDocumentation(entry.getValue()));
      builder.append("</schema>");
    }
    return builder.append("</schemas>").toString();
  }

  /**
   * Writes a responses map (components or operation).
   * 
   * @param map The responses.
   * @return {@code <responses>} with one {@code <response name="..">} per entry.
   */
  public String createResponsesMap(OpenApiResponsesMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<responses>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getResponsesMap().entrySet()) {
      builder.append("<response name=\"").append(XML.escape(entry.getKey())).append("\">");
      IOpenApiElements value = entry.getValue();
      if (value instanceof OpenApiReferenceObject) {
        builder.append(reference((OpenApiReferenceObject) value));
      } else if (value instanceof OpenApiResponseObject) {
        OpenApiResponseObject response = (OpenApiResponseObject) value;
        builder.append(createDescription(response.getDescription()));
        builder.append(createHeadersMap(response.getHeadersMap()));
        builder.append(mediaTypes(response.getContent()));
        builder.append(createLinksMap(response.getLinks()));
      }
      builder.append("</response>");
    }
    return builder.append("</responses>").toString();
  }

  /**
   * Writes a parameters map: the named parameters of the components or the parameter list of a
   * path or an operation.
   * 
   * @param map The parameters.
   * @return {@code <parameters>} with one {@code <parameter>} per entry ({@code name} attribute
   *         for named ones).
   */
  public String createParametersObjectMap(OpenApiParametersMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<parameters>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getParametersMap().entrySet()) {
      builder.append("<parameter name=\"").append(entry.getKey()).append("\">");
      builder.append(parameterContent(entry.getValue()));
      builder.append("</parameter>");
    }
    for (IOpenApiElements parameter : map.getParametersList()) {
      builder.append("<parameter>").append(parameterContent(parameter)).append("</parameter>");
    }
    return builder.append("</parameters>").toString();
  }

  /**
   * Writes an examples map.
   * 
   * @param map The examples.
   * @return {@code <examples>} with one {@code <exampleObject name="..">} per entry.
   */
  public String createExampleMap(OpenApiExampleMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<examples>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getExamplesMap().entrySet()) {
      builder.append("<exampleObject name=\"").append(entry.getKey()).append("\">");
      IOpenApiElements value = entry.getValue();
      if (value instanceof OpenApiReferenceObject) {
        builder.append(reference((OpenApiReferenceObject) value));
      } else if (value instanceof OpenApiExampleObject) {
        OpenApiExampleObject example = (OpenApiExampleObject) value;
        builder.append(createTemplate("summary", example.getSummary()));
        builder.append(createDescription(example.getDescription()));
        if (example.getValue() != null) {
          // The element class has already escaped the value.
          builder.append("<value>").append(example.getValue()).append("</value>");
        }
        builder.append(createTemplate("externalValue", example.getExternalValue()));
      }
      builder.append("</exampleObject>");
    }
    return builder.append("</examples>").toString();
  }

  /**
   * Writes the request bodies of the components.
   * 
   * @param map The request bodies.
   * @return {@code <requestBodies>} with one {@code <requestBody name="..">} per entry.
   */
  public String createRequestBodyMap(OpenApiRequestBodyMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<requestBodies>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getRequestBodyMap().entrySet()) {
      builder.append(requestBody(entry.getKey(), entry.getValue()));
    }
    return builder.append("</requestBodies>").toString();
  }

  /**
   * Writes a headers map.
   * 
   * @param map The headers.
   * @return {@code <headers>} with one {@code <header name="..">} per entry.
   */
  public String createHeadersMap(OpenApiHeadersMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<headers>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getHeaderMap().entrySet()) {
      builder.append("<header name=\"").append(entry.getKey()).append("\">");
      IOpenApiElements value = entry.getValue();
      if (value instanceof OpenApiReferenceObject) {
        builder.append(reference((OpenApiReferenceObject) value));
      } else if (value instanceof OpenApiHeadersObject) {
        builder.append(parameterContent(((OpenApiHeadersObject) value).getParameterHeader()));
      }
      builder.append("</header>");
    }
    return builder.append("</headers>").toString();
  }

  /**
   * Writes the security schemes of the components.
   * 
   * @param map The security schemes.
   * @return {@code <securitySchemes>} with one {@code <securityScheme name="..">} per entry.
   */
  public String createSecuritySchemeMap(OpenApiSecurityMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<securitySchemes>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getSecurityMap().entrySet()) {
      builder.append("<securityScheme name=\"").append(XML.escape(entry.getKey())).append("\">");
      IOpenApiElements value = entry.getValue();
      if (value instanceof OpenApiReferenceObject) {
        builder.append(reference((OpenApiReferenceObject) value));
      } else if (value instanceof OpenApiSecurityObject) {
        OpenApiSecurityObject scheme = (OpenApiSecurityObject) value;
        builder.append(createTemplate("type", scheme.getType()));
        builder.append(createDescription(scheme.getDescription()));
        builder.append(createTemplate("name", scheme.getName()));
        builder.append(createTemplate("in", scheme.getIn()));
        builder.append(createTemplate("scheme", scheme.getScheme()));
        builder.append(createTemplate("bearerFormat", scheme.getBearerFormat()));
        builder.append(flows(scheme.getFlows()));
        builder.append(createTemplate("openIdConnectUrl", scheme.getOpenIdConnectUrl()));
      }
      builder.append("</securityScheme>");
    }
    return builder.append("</securitySchemes>").toString();
  }

  /**
   * Writes a links map.
   * 
   * @param map The links.
   * @return {@code <links>} with one {@code <link name="..">} per entry.
   */
  public String createLinksMap(OpenApiLinksMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<links>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getLinksMap().entrySet()) {
      builder.append("<link name=\"").append(entry.getKey()).append("\">");
      IOpenApiElements value = entry.getValue();
      if (value instanceof OpenApiReferenceObject) {
        builder.append(reference((OpenApiReferenceObject) value));
      } else if (value instanceof OpenApiLinksObject) {
        OpenApiLinksObject link = (OpenApiLinksObject) value;
        builder.append(createTemplate("operationRef", link.getOperationRef()));
        builder.append(createTemplate("operationId", link.getOperationId()));
        if (!link.getParameters().isEmpty()) {
          builder.append("<linkParameters>");
          for (Map.Entry<String, String> parameter : link.getParameters().entrySet()) {
            builder.append("<linkParameter name=\"").append(XML.escape(parameter.getKey())).append("\">")
                .append(XML.escape(parameter.getValue())).append("</linkParameter>");
          }
          builder.append("</linkParameters>");
        }
        OpenApiRequestBody linkBody = link.getRequestBody();
        // A runtime expression gives a body built from null: nothing to show.
        if (linkBody != null && (linkBody.getReference() != null || linkBody.getDescription() != null
            || linkBody.getContentMediaType() != null)) {
          builder.append(requestBody(null, linkBody));
        }
        builder.append(createDescription(link.getDescription()));
        builder.append(createServerObject(link.getServers(), "TableComponent"));
      }
      builder.append("</link>");
    }
    return builder.append("</links>").toString();
  }

  /**
   * Writes a callbacks map (components or operation). Each expression of a callback is written
   * like a path, with the expression as its name.
   * 
   * @param map The callbacks.
   * @return {@code <callbacks>} with one {@code <callback name="..">} per entry.
   */
  public String createCallbacksMap(OpenApiCallbacksMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<callbacks>");
    builder.append(createTemplate("reference", map.getReference()));
    for (Map.Entry<String, IOpenApiElements> entry : map.getCallbacksMap().entrySet()) {
      builder.append("<callback name=\"").append(entry.getKey()).append("\">");
      IOpenApiElements value = entry.getValue();
      if (value instanceof OpenApiReferenceObject) {
        builder.append(reference((OpenApiReferenceObject) value));
      } else if (value instanceof OpenApiCallbacksObject) {
        for (Map.Entry<String, SpecificPath> path : ((OpenApiCallbacksObject) value).getPathsObject().entrySet()) {
          builder.append(createSuperiorPathTag()).append(createTemplate("pathName", path.getKey()))
              .append(createPaths(path.getValue())).append(createInferiorPathTag());
        }
      }
      builder.append("</callback>");
    }
    return builder.append("</callbacks>").toString();
  }

  /**
   * @return the start tag around one path item.
   */
  public String createSuperiorPathTag() {
    return "<pathItem>";
  }

  /**
   * @return the end tag around one path item.
   */
  public String createInferiorPathTag() {
    return "</pathItem>";
  }

  /**
   * Writes the content of one path item: summary, description, servers, parameters and the
   * operations, in the order get, put, post, delete, options, head, patch, trace.
   * 
   * @param path The path item.
   * @return the fragment, to be put between the path tags.
   */
  public String createPaths(SpecificPath path) {
    if (path == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    builder.append(createTemplate("reference", path.getReference()));
    builder.append(createTemplate("summary", path.getSummary()));
    builder.append(createDescription(path.getDescription()));
    builder.append(createServerObject(path.getPathServers(), "TableComponent"));
    builder.append(createParametersObjectMap(path.getPathParameters()));
    builder.append("<operations>");
    Map<String, SpecificOperation> operations = path.getOperationMap();
    for (String method : OPERATIONS) {
      SpecificOperation operation = operations.get(method);
      if (operation != null) {
        builder.append("<operation method=\"").append(method).append("\">");
        builder.append(operationContent(operation));
        builder.append("</operation>");
      }
    }
    builder.append("</operations>");
    return builder.toString();
  }

  /**
   * Writes a servers array.
   * 
   * @param servers The servers.
   * @param table   The table kind (not written).
   * @return {@code <servers type="array"><TableName>/Servers</TableName>...</servers>}.
   */
  public String createServerObject(OpenApiServersArray servers, String table) {
    if (servers == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<servers type=\"array\">");
    builder.append(createTemplate("TableName", "/Servers"));
    for (ServerElement server : servers.getServersList()) {
      builder.append("<server>");
      builder.append(createTemplate("url", server.getUrl()));
      builder.append(createDescription(server.getDescription()));
      OpenApiServerVariablesMap variables = server.getVariables();
      if (variables != null) {
        builder.append("<variables>");
        for (Map.Entry<String, ServerVariableObject> entry : variables.getListVariablesServers().entrySet()) {
          ServerVariableObject variable = entry.getValue();
          builder.append("<variable name=\"").append(XML.escape(entry.getKey())).append("\">");
          builder.append(createTemplate("default", variable.getDefaultVariable()));
          builder.append(createDescription(variable.getDescription()));
          builder.append(values("enum", variable.getEnumValues()));
          builder.append("</variable>");
        }
        builder.append("</variables>");
      }
      builder.append("</server>");
    }
    return builder.append("</servers>").toString();
  }

  /**
   * Writes security requirements (the API's or an operation's).
   * 
   * @param security The requirements.
   * @param table    The table kind (not written).
   * @return {@code <security type="array">} with one {@code <requirement>} per alternative, or ""
   *         when there are none.
   */
  public String createBasicSecurity(OpenApiSecurity security, String table) {
    if (security == null || security.getMainSecurityArray() == null || security.getMainSecurityArray().isEmpty()) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<security type=\"array\">");
    builder.append(createTemplate("TableName", "/Security"));
    for (Object requirement : security.getMainSecurityArray()) {
      builder.append("<requirement>");
      if (requirement instanceof JSONObject) {
        JSONObject requirementObject = (JSONObject) requirement;
        for (String scheme : requirementObject.keySet()) {
          builder.append("<scheme name=\"").append(XML.escape(scheme)).append("\">");
          builder.append(values("scope", requirementObject.optJSONArray(scheme)));
          builder.append("</scheme>");
        }
      }
      builder.append("</requirement>");
    }
    return builder.append("</security>").toString();
  }

  /**
   * Writes the content of one tag, then closes the {@code <tag>} that DataFormatter opened.
   * 
   * @param tag The tag.
   * @return name, description, externalDocs and {@code </tag>}.
   */
  public String createTags(OpenApiTagElement tag) {
    if (tag == null) {
      return "";
    }
    return createTemplate("name", tag.getName()) + createDescription(tag.getDescription())
        + createExternalDocs(tag.getTagExternalDocs(), "TableComponent") + "</tag>";
  }

  /**
   * Writes external documentation.
   * 
   * @param docs  The external documentation.
   * @param table The table kind (not written).
   * @return {@code <externalDocs><TableName>/ExternalDocs</TableName>...</externalDocs>}.
   */
  public String createExternalDocs(OpenApiExternalDocs docs, String table) {
    if (docs == null) {
      return "";
    }
    return "<externalDocs>" + createTemplate("TableName", "/ExternalDocs") + createDescription(docs.getDescription())
        + createTemplate("url", docs.getUrl()) + "</externalDocs>";
  }

  /**
   * Writes a description (CommonMark text, written as it is, escaped).
   * 
   * @param description The description.
   * @return {@code <description>...</description>}.
   */
  public String createDescription(Object description) {
    return createTemplate("description", description);
  }

  /**
   * Writes the contact of the API.
   * 
   * @param contact The contact.
   * @return {@code <contact>} with name, url and email.
   */
  public String createContactObject(InfoContactObject contact) {
    if (contact == null) {
      return "";
    }
    return "<contact>" + createTemplate("name", contact.getName()) + createTemplate("url", contact.getUrl())
        + createTemplate("email", contact.getEmail()) + "</contact>";
  }

  /**
   * Writes the license of the API.
   * 
   * @param license The license.
   * @return {@code <license>} with name and url.
   */
  public String createLicense(InfoLicenseObject license) {
    if (license == null) {
      return "";
    }
    return "<license>" + createTemplate("name", license.getName()) + createTemplate("url", license.getUrl())
        + "</license>";
  }

  /**
   * Writes the content of one operation.
   */
  private String operationContent(SpecificOperation operation) {
    StringBuilder builder = new StringBuilder();
    builder.append(values("tags", "tagName", operation.getTags()));
    builder.append(createTemplate("summary", operation.getSummary()));
    builder.append(createDescription(operation.getDescription()));
    builder.append(createExternalDocs(operation.getExternalDocs(), "TableComponent"));
    builder.append(createTemplate("operationId", operation.getOperationId()));
    builder.append(createParametersObjectMap(operation.getParameters()));
    if (operation.getRequestBody() != null) {
      builder.append(requestBody(null, operation.getRequestBody()));
    }
    builder.append(createResponsesMap(operation.getResponses()));
    builder.append(createCallbacksMap(operation.getCallbacks()));
    if (operation.isDeprecated()) {
      builder.append(createTemplate("deprecated", "true"));
    }
    OpenApiSecurity security = operation.getSecurity();
    if (security != null && security.getMainSecurityArray() != null && security.getMainSecurityArray().isEmpty()) {
      // An empty list removes the API's security from this operation.
      builder.append("<security type=\"array\"/>");
    } else {
      builder.append(createBasicSecurity(security, "TableComponent"));
    }
    builder.append(createServerObject(operation.getServers(), "TableComponent"));
    return builder.toString();
  }

  /**
   * Writes one request body (a reference or an inline body).
   * 
   * @param name The already escaped name of a component request body, or null.
   */
  private String requestBody(String name, IOpenApiElements value) {
    StringBuilder builder = new StringBuilder("<requestBody");
    if (name != null) {
      builder.append(" name=\"").append(name).append('"');
    }
    builder.append('>');
    if (value instanceof OpenApiReferenceObject) {
      builder.append(reference((OpenApiReferenceObject) value));
    } else if (value instanceof OpenApiRequestBody) {
      OpenApiRequestBody body = (OpenApiRequestBody) value;
      builder.append(createTemplate("reference", body.getReference()));
      builder.append(createDescription(body.getDescription()));
      if (body.getReference() == null) {
        builder.append(createTemplate("required", body.isRequired()));
      }
      builder.append(mediaTypes(body.getContentMediaType()));
    }
    return builder.append("</requestBody>").toString();
  }

  /**
   * Writes the content of a parameter or a header.
   */
  private String parameterContent(IOpenApiElements value) {
    if (value instanceof OpenApiReferenceObject) {
      return reference((OpenApiReferenceObject) value);
    }
    if (!(value instanceof OpenApiParameterObject)) {
      return "";
    }
    OpenApiParameterObject parameter = (OpenApiParameterObject) value;
    StringBuilder builder = new StringBuilder();
    builder.append(createTemplate("name", parameter.getName()));
    builder.append(createTemplate("in", parameter.getIn()));
    builder.append(createDescription(parameter.getDescription()));
    builder.append(createTemplate("required", parameter.isRequired()));
    // The flags below are written only when set: an absent "explode" is read as false by the
    // element class, while its default depends on the style.
    if (parameter.isDeprecated()) {
      builder.append(createTemplate("deprecated", "true"));
    }
    if (parameter.isAllowEmptyValue()) {
      builder.append(createTemplate("allowEmptyValue", "true"));
    }
    builder.append(createTemplate("style", parameter.getStyle()));
    if (parameter.isExplode()) {
      builder.append(createTemplate("explode", "true"));
    }
    if (parameter.isAllowReserved()) {
      builder.append(createTemplate("allowReserved", "true"));
    }
    IOpenApiElements schema = parameter.getParameterSchema();
    if (schema instanceof OpenApiReferenceObject) {
      builder.append(reference((OpenApiReferenceObject) schema));
    } else if (schema != null) {
      builder.append("<schema>").append(schemaDocumentation(schema)).append("</schema>");
    }
    builder.append(createTemplate("example", parameter.getExample()));
    builder.append(createExampleMap(parameter.getExamplesMap()));
    OpenApiContentMap content = parameter.getContentMap();
    if (content != null) {
      builder.append(mediaTypes(content.getContentMap()));
    }
    return builder.toString();
  }

  /**
   * Writes a media type map (content).
   */
  private String mediaTypes(OpenApiMediaTypeMap map) {
    return map == null ? "" : mediaTypes(map.getMediaTypeMap());
  }

  /**
   * Writes media types, keyed by the already escaped media type.
   */
  private String mediaTypes(Map<String, OpenApiMediaTypeObject> map) {
    StringBuilder builder = new StringBuilder("<content>");
    for (Map.Entry<String, OpenApiMediaTypeObject> entry : map.entrySet()) {
      OpenApiMediaTypeObject mediaType = entry.getValue();
      builder.append("<mediaType name=\"").append(entry.getKey()).append("\">");
      if (mediaType.getSchemaMediaType() != null) {
        builder.append("<schema>").append(schemaDocumentation(mediaType.getSchemaMediaType())).append("</schema>");
      }
      builder.append(createTemplate("example", mediaType.getExample()));
      builder.append(createExampleMap(mediaType.getExamplesMap()));
      builder.append(encodings(mediaType.getEncodingMap()));
      builder.append("</mediaType>");
    }
    return builder.append("</content>").toString();
  }

  /**
   * Writes the encoding of a media type.
   */
  private String encodings(OpenApiEcondingMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<encoding>");
    for (Map.Entry<String, OpenApiEncodingObject> entry : map.getEncodingMap().entrySet()) {
      OpenApiEncodingObject encoding = entry.getValue();
      builder.append("<encodingProperty name=\"").append(entry.getKey()).append("\">");
      builder.append(createTemplate("contentType", encoding.getContentType()));
      builder.append(createHeadersMap(encoding.getHeaderMap()));
      builder.append(createTemplate("style", encoding.getStyle()));
      if (encoding.isExplode()) {
        builder.append(createTemplate("explode", "true"));
      }
      if (encoding.isAllowReserved()) {
        builder.append(createTemplate("allowReserved", "true"));
      }
      builder.append("</encodingProperty>");
    }
    return builder.append("</encoding>").toString();
  }

  /**
   * Writes the OAuth flows of a security scheme.
   */
  private String flows(OpenApiFlowsObjectMap map) {
    if (map == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder("<flows>");
    for (Map.Entry<String, OpenApiFlowsObject> entry : map.getFlowsMap().entrySet()) {
      OpenApiFlowsObject flow = entry.getValue();
      builder.append("<flow name=\"").append(entry.getKey()).append("\">");
      builder.append(createTemplate("authorizationUrl", flow.getAuthorizationUrl()));
      builder.append(createTemplate("tokenUrl", flow.getTokenUrl()));
      builder.append(createTemplate("refreshUrl", flow.getRefreshUrl()));
      builder.append("<scopes>");
      for (Map.Entry<String, String> scope : flow.getScopes().entrySet()) {
        builder.append("<scope name=\"").append(XML.escape(scope.getKey())).append("\">").append(XML.escape(scope.getValue()))
            .append("</scope>");
      }
      builder.append("</scopes>");
      builder.append("</flow>");
    }
    return builder.append("</flows>").toString();
  }

  /**
   * The documentation XML of a schema, inserted as it is, or "" when there is none.
   */
  private static String schemaDocumentation(IOpenApiElements schema) {
    if (schema instanceof OpenApiSchemaObject && ((OpenApiSchemaObject) schema).getMainSchemaObject() != null) {
      return ((OpenApiSchemaObject) schema).getMainSchemaObject();
    }
    return "";
  }

  /**
   * Writes a reference.
   */
  private String reference(OpenApiReferenceObject reference) {
    return createTemplate("reference", reference.getReference());
  }

  /**
   * Writes the values of an array, each in its own element.
   */
  private String values(String tag, JSONArray array) {
    StringBuilder builder = new StringBuilder();
    if (array != null) {
      for (Object value : array) {
        builder.append(createTemplate(tag, value));
      }
    }
    return builder.toString();
  }

  /**
   * Writes the values of an array inside a wrapper element, or "" for no array.
   */
  private String values(String wrapper, String tag, JSONArray array) {
    if (array == null) {
      return "";
    }
    return "<" + wrapper + ">" + values(tag, array) + "</" + wrapper + ">";
  }

  /**
   * @return true for null and JSON null.
   */
  private static boolean isNull(Object value) {
    return value == null || JSONObject.NULL.equals(value);
  }
}
