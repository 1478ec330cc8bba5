<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns the documentation XML of an OpenAPI document (built by DataFormatter, FormatterFactory
  and FormatJsonToHtmlOpenApi) into HTML.

  The document: <openapi> holding versionApi, info, servers, paths (pathItem elements), components
  (schemas, responses, parameters, examples, requestBodies, headers, securitySchemes, links,
  callbacks and ComponentsIndex entries), security, tags, externalDocs, webhooks and
  jsonSchemaDialect. Schemas hold the XML of the JSON Schema documentation generator
  (jsonSchemaDocumentation with sibling JSONType elements).

  Parameters:
    mode            'all' (one file), 'index' (the index of a split output), 'component' (one
                    component section, named by part) or 'path' (one path, part is its number)
    part            see mode
    indexFile       the file name of the index (the output file)
    baseName        the output file name without extension; split files are
                    baseName-<component section>.html and baseName-path-<number>.html
    splitComponents true when the component sections are in their own files
    splitLocations  true when the paths are in their own files
    css             the style sheet text, embedded in each file

  Paths are numbered in the order of their names, the order in which they are written.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
  xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:f="urn:x-openapi-documentation:functions"
  exclude-result-prefixes="xs f">

  <xsl:output method="html" version="5.0" encoding="UTF-8" indent="yes"/>

  <xsl:param name="mode" as="xs:string" select="'all'"/>
  <xsl:param name="part" as="xs:string" select="''"/>
  <xsl:param name="indexFile" as="xs:string" select="'index.html'"/>
  <xsl:param name="baseName" as="xs:string" select="'index'"/>
  <xsl:param name="splitComponents" as="xs:boolean" select="false()"/>
  <xsl:param name="splitLocations" as="xs:boolean" select="false()"/>
  <xsl:param name="css" as="xs:string" select="''"/>

  <xsl:variable name="doc" select="/"/>
  <xsl:variable name="api" select="/openapi"/>

  <!-- The paths, sorted by name: the numbering of the split files. -->
  <xsl:variable name="paths" as="element(pathItem)*">
    <xsl:perform-sort select="/openapi/paths/pathItem">
      <xsl:sort select="pathName"/>
    </xsl:perform-sort>
  </xsl:variable>

  <xsl:key name="component" match="components/*/*[@name]" use="concat(local-name(..), '/', @name)"/>

  <xsl:variable name="sectionTitles" as="element(section)*">
    <section name="schemas">Schemas</section>
    <section name="responses">Responses</section>
    <section name="parameters">Parameters</section>
    <section name="examples">Examples</section>
    <section name="requestBodies">Request bodies</section>
    <section name="headers">Headers</section>
    <section name="securitySchemes">Security schemes</section>
    <section name="links">Links</section>
    <section name="callbacks">Callbacks</section>
  </xsl:variable>

  <!-- ==================================================================== functions -->

  <!-- A text usable in an id. -->
  <xsl:function name="f:safe" as="xs:string">
    <xsl:param name="text"/>
    <xsl:sequence select="replace(string($text), '[^A-Za-z0-9_.\-]', '_')"/>
  </xsl:function>

  <!-- The prefix of a link to something in the index file. -->
  <xsl:function name="f:index-href" as="xs:string">
    <xsl:param name="fragment" as="xs:string"/>
    <xsl:sequence select="if ($mode = ('component', 'path')) then concat($indexFile, '#', $fragment) else concat('#', $fragment)"/>
  </xsl:function>

  <xsl:function name="f:component-id" as="xs:string">
    <xsl:param name="section" as="xs:string"/>
    <xsl:param name="name"/>
    <xsl:sequence select="concat($section, '-', f:safe($name))"/>
  </xsl:function>

  <xsl:function name="f:component-file" as="xs:string">
    <xsl:param name="section" as="xs:string"/>
    <xsl:sequence select="concat($baseName, '-', $section, '.html')"/>
  </xsl:function>

  <xsl:function name="f:component-href" as="xs:string">
    <xsl:param name="section" as="xs:string"/>
    <xsl:param name="name"/>
    <xsl:sequence select="if ($splitComponents) then concat(f:component-file($section), '#', f:component-id($section, $name))
      else f:index-href(f:component-id($section, $name))"/>
  </xsl:function>

  <xsl:function name="f:section-href" as="xs:string">
    <xsl:param name="section" as="xs:string"/>
    <xsl:sequence select="if ($splitComponents) then concat(f:component-file($section), '#components-', $section)
      else f:index-href(concat('components-', $section))"/>
  </xsl:function>

  <!-- A link into the split file of a path. -->
  <xsl:function name="f:path-href" as="xs:string">
    <xsl:param name="number" as="xs:integer"/>
    <xsl:param name="fragment" as="xs:string"/>
    <xsl:sequence select="concat($baseName, '-path-', $number, '.html#', $fragment)"/>
  </xsl:function>

  <!-- The component a "#/components/<section>/<name>" reference points to, if it exists. -->
  <xsl:function name="f:referenced" as="element()?">
    <xsl:param name="reference"/>
    <xsl:variable name="text" select="string($reference)"/>
    <xsl:if test="matches($text, '^#/components/[^/]+/.+$')">
      <xsl:variable name="section" select="replace($text, '^#/components/([^/]+)/.*$', '$1')"/>
      <xsl:variable name="name" select="replace(replace(substring-after(substring-after($text, '#/components/'), '/'), '~1', '/'), '~0', '~')"/>
      <xsl:sequence select="key('component', concat($section, '/', $name), $doc)[1]"/>
    </xsl:if>
  </xsl:function>

  <!-- The schema component named by a ref attribute of the schema documentation ("properties_X"
       or, with image mapping, "X"), or by an "array of X" type. -->
  <xsl:function name="f:schema-target" as="xs:string?">
    <xsl:param name="ref"/>
    <xsl:param name="type"/>
    <xsl:variable name="candidates" select="if ($ref) then (string($ref), substring-after(string($ref), 'properties_'))
      else if (starts-with(string($type), 'array of ')) then substring-after(string($type), 'array of ') else ()"/>
    <xsl:sequence select="$candidates[. ne ''][exists(key('component', concat('schemas/', .), $doc))][1]"/>
  </xsl:function>

  <xsl:function name="f:yes-no" as="xs:string">
    <xsl:param name="value"/>
    <xsl:sequence select="if (string($value) = 'true') then 'Yes' else 'No'"/>
  </xsl:function>

  <xsl:function name="f:heading" as="xs:string">
    <xsl:param name="level" as="xs:integer"/>
    <xsl:sequence select="concat('h', min(($level, 6)))"/>
  </xsl:function>

  <!-- ==================================================================== page -->

  <xsl:template match="/">
    <html lang="en">
      <head>
        <meta charset="UTF-8"/>
        <meta name="viewport" content="width=device-width, initial-scale=1"/>
        <title>
          <xsl:value-of select="($api/info/title[normalize-space()], 'OpenAPI documentation')[1]"/>
          <xsl:choose>
            <xsl:when test="$mode = 'component'">
              <xsl:value-of select="concat(' - ', $sectionTitles[@name = $part])"/>
            </xsl:when>
            <xsl:when test="$mode = 'path'">
              <xsl:value-of select="concat(' - ', $paths[xs:integer($part)]/pathName)"/>
            </xsl:when>
          </xsl:choose>
        </title>
        <style>
          <xsl:value-of select="$css"/>
        </style>
      </head>
      <body>
        <xsl:choose>
          <xsl:when test="$mode = 'component'">
            <xsl:call-template name="part-header"/>
            <main>
              <xsl:apply-templates select="$api/components/*[local-name() = $part]" mode="component-section"/>
            </main>
          </xsl:when>
          <xsl:when test="$mode = 'path'">
            <xsl:call-template name="part-header"/>
            <main>
              <section id="paths">
                <h2>Paths</h2>
                <xsl:variable name="number" select="xs:integer($part)"/>
                <xsl:apply-templates select="$paths[$number]" mode="path-item">
                  <xsl:with-param name="title" select="string($paths[$number]/pathName)"/>
                  <xsl:with-param name="idPrefix" select="concat('path-', $number)"/>
                  <xsl:with-param name="level" select="3"/>
                </xsl:apply-templates>
              </section>
            </main>
          </xsl:when>
          <xsl:otherwise>
            <xsl:call-template name="document"/>
          </xsl:otherwise>
        </xsl:choose>
      </body>
    </html>
  </xsl:template>

  <!-- The top of a split file: the API title and a link to the index. -->
  <xsl:template name="part-header">
    <header>
      <p class="api-title">
        <xsl:value-of select="$api/info/title"/>
      </p>
      <nav class="toc">
        <a href="{$indexFile}">Index</a>
      </nav>
    </header>
  </xsl:template>

  <!-- The whole documentation, or the index of a split output. -->
  <xsl:template name="document">
    <header>
      <h1>
        <xsl:value-of select="($api/info/title[normalize-space()], 'OpenAPI documentation')[1]"/>
      </h1>
      <p class="subtitle">
        <xsl:if test="$api/info/version">
          <xsl:value-of select="concat('Version ', $api/info/version)"/>
          <xsl:text> · </xsl:text>
        </xsl:if>
        <xsl:value-of select="concat('OpenAPI ', $api/versionApi/apiversion)"/>
      </p>
    </header>
    <nav class="toc">
      <h2>Contents</h2>
      <ul>
        <li><a href="#info">Info</a></li>
        <xsl:if test="$api/servers/server">
          <li><a href="#servers">Servers</a></li>
        </xsl:if>
        <xsl:if test="$paths">
          <li><a href="#paths">Paths</a></li>
        </xsl:if>
        <xsl:if test="$api/webhooks/pathItem">
          <li><a href="#webhooks">Webhooks</a></li>
        </xsl:if>
        <xsl:if test="$api/components">
          <li>
            <a href="#components">Components</a>
            <ul>
              <xsl:for-each select="$api/components/ComponentsIndex">
                <li><a href="{f:section-href(.)}"><xsl:value-of select="$sectionTitles[@name = current()]"/></a></li>
              </xsl:for-each>
            </ul>
          </li>
        </xsl:if>
        <xsl:if test="$api/security/requirement">
          <li><a href="#security">Security</a></li>
        </xsl:if>
        <xsl:if test="$api/tags/tag">
          <li><a href="#tags">Tags</a></li>
        </xsl:if>
        <xsl:if test="$api/externalDocs">
          <li><a href="#externalDocs">External documentation</a></li>
        </xsl:if>
      </ul>
    </nav>
    <main>
      <xsl:apply-templates select="$api/info"/>
      <xsl:apply-templates select="$api/servers[server]" mode="section"/>
      <xsl:apply-templates select="$api/paths[pathItem]"/>
      <xsl:apply-templates select="$api/webhooks[pathItem]"/>
      <xsl:apply-templates select="$api/components"/>
      <xsl:apply-templates select="$api/security[requirement]" mode="section"/>
      <xsl:apply-templates select="$api/tags[tag]"/>
      <xsl:apply-templates select="$api/externalDocs" mode="section"/>
    </main>
  </xsl:template>

  <!-- ==================================================================== info -->

  <xsl:template match="info">
    <section id="info">
      <h2>Info</h2>
      <xsl:apply-templates select="description"/>
      <table class="properties">
        <tbody>
          <tr><th>Title</th><td><xsl:value-of select="title"/></td></tr>
          <xsl:if test="version">
            <tr><th>Version</th><td><xsl:value-of select="version"/></td></tr>
          </xsl:if>
          <tr><th>OpenAPI version</th><td><xsl:value-of select="../versionApi/apiversion"/></td></tr>
          <xsl:if test="../jsonSchemaDialect">
            <tr><th>JSON Schema dialect</th><td><code><xsl:value-of select="../jsonSchemaDialect"/></code></td></tr>
          </xsl:if>
          <xsl:if test="termsOfService">
            <tr><th>Terms of service</th><td><xsl:call-template name="url"><xsl:with-param name="url" select="termsOfService"/></xsl:call-template></td></tr>
          </xsl:if>
          <xsl:for-each select="contact">
            <tr>
              <th>Contact</th>
              <td>
                <xsl:value-of select="name"/>
                <xsl:if test="url">
                  <xsl:if test="name"><xsl:text> · </xsl:text></xsl:if>
                  <xsl:call-template name="url"><xsl:with-param name="url" select="url"/></xsl:call-template>
                </xsl:if>
                <xsl:if test="email">
                  <xsl:if test="name or url"><xsl:text> · </xsl:text></xsl:if>
                  <a href="mailto:{email}"><xsl:value-of select="email"/></a>
                </xsl:if>
              </td>
            </tr>
          </xsl:for-each>
          <xsl:for-each select="license">
            <tr>
              <th>License</th>
              <td>
                <xsl:choose>
                  <xsl:when test="url"><a href="{url}"><xsl:value-of select="(name[normalize-space()], url)[1]"/></a></xsl:when>
                  <xsl:otherwise><xsl:value-of select="name"/></xsl:otherwise>
                </xsl:choose>
              </td>
            </tr>
          </xsl:for-each>
        </tbody>
      </table>
    </section>
  </xsl:template>

  <xsl:template name="url">
    <xsl:param name="url"/>
    <a href="{$url}"><xsl:value-of select="$url"/></a>
  </xsl:template>

  <!-- A description: its text, its line breaks kept by the style sheet. -->
  <xsl:template match="description">
    <div class="description"><xsl:value-of select="."/></div>
  </xsl:template>

  <!-- ==================================================================== servers -->

  <xsl:template match="servers" mode="section">
    <section id="servers">
      <h2>Servers</h2>
      <xsl:apply-templates select="."/>
    </section>
  </xsl:template>

  <xsl:template match="servers">
    <table class="servers">
      <thead><tr><th>URL</th><th>Description</th><th>Variables</th></tr></thead>
      <tbody>
        <xsl:for-each select="server">
          <tr>
            <td><code><xsl:value-of select="url"/></code></td>
            <td><xsl:apply-templates select="description"/></td>
            <td>
              <xsl:if test="variables/variable">
                <ul class="plain">
                  <xsl:for-each select="variables/variable">
                    <li>
                      <code><xsl:value-of select="@name"/></code>
                      <xsl:if test="default">
                        <xsl:text> (default </xsl:text><code><xsl:value-of select="default"/></code><xsl:text>)</xsl:text>
                      </xsl:if>
                      <xsl:if test="enum">
                        <xsl:text>: one of </xsl:text>
                        <xsl:for-each select="enum">
                          <code><xsl:value-of select="."/></code>
                          <xsl:if test="position() ne last()"><xsl:text>, </xsl:text></xsl:if>
                        </xsl:for-each>
                      </xsl:if>
                      <xsl:if test="description">
                        <xsl:text>. </xsl:text><xsl:value-of select="description"/>
                      </xsl:if>
                    </li>
                  </xsl:for-each>
                </ul>
              </xsl:if>
            </td>
          </tr>
        </xsl:for-each>
      </tbody>
    </table>
  </xsl:template>

  <!-- ==================================================================== paths -->

  <xsl:template match="paths">
    <section id="paths">
      <h2>Paths</h2>
      <xsl:choose>
        <xsl:when test="$splitLocations">
          <ul class="path-list">
            <xsl:for-each select="$paths">
              <xsl:variable name="number" select="position()"/>
              <li>
                <a href="{f:path-href($number, concat('path-', $number))}"><code><xsl:value-of select="pathName"/></code></a>
                <xsl:for-each select="operations/operation">
                  <xsl:text> </xsl:text>
                  <a class="method {@method}" href="{f:path-href($number, concat('path-', $number, '-', @method))}"><xsl:value-of select="upper-case(@method)"/></a>
                </xsl:for-each>
                <xsl:if test="summary">
                  <xsl:text> · </xsl:text><xsl:value-of select="summary"/>
                </xsl:if>
              </li>
            </xsl:for-each>
          </ul>
        </xsl:when>
        <xsl:otherwise>
          <xsl:for-each select="$paths">
            <xsl:apply-templates select="." mode="path-item">
              <xsl:with-param name="title" select="string(pathName)"/>
              <xsl:with-param name="idPrefix" select="concat('path-', position())"/>
              <xsl:with-param name="level" select="3"/>
            </xsl:apply-templates>
          </xsl:for-each>
        </xsl:otherwise>
      </xsl:choose>
    </section>
  </xsl:template>

  <xsl:template match="webhooks">
    <section id="webhooks">
      <h2>Webhooks</h2>
      <xsl:for-each select="pathItem">
        <xsl:sort select="pathName"/>
        <xsl:apply-templates select="." mode="path-item">
          <xsl:with-param name="title" select="string(pathName)"/>
          <xsl:with-param name="idPrefix" select="concat('webhook-', f:safe(pathName))"/>
          <xsl:with-param name="level" select="3"/>
        </xsl:apply-templates>
      </xsl:for-each>
    </section>
  </xsl:template>

  <!-- One path item: a path, a webhook or the path item of a callback. -->
  <xsl:template match="pathItem" mode="path-item">
    <xsl:param name="title" as="xs:string"/>
    <xsl:param name="idPrefix" as="xs:string"/>
    <xsl:param name="level" as="xs:integer"/>
    <section class="path">
      <xsl:if test="$idPrefix">
        <xsl:attribute name="id" select="$idPrefix"/>
      </xsl:if>
      <xsl:if test="$title">
        <xsl:element name="{f:heading($level)}">
          <code><xsl:value-of select="$title"/></code>
        </xsl:element>
      </xsl:if>
      <xsl:if test="reference">
        <p>Path item defined in <code><xsl:value-of select="reference"/></code></p>
      </xsl:if>
      <xsl:if test="summary">
        <p class="summary"><xsl:value-of select="summary"/></p>
      </xsl:if>
      <xsl:apply-templates select="description"/>
      <xsl:if test="servers/server">
        <p class="label">Servers</p>
        <xsl:apply-templates select="servers"/>
      </xsl:if>
      <xsl:if test="parameters/parameter">
        <p class="label">Parameters of all operations</p>
        <xsl:apply-templates select="parameters"/>
      </xsl:if>
      <xsl:for-each select="operations/operation">
        <xsl:apply-templates select="." mode="operation">
          <xsl:with-param name="title" select="$title"/>
          <xsl:with-param name="id" select="if ($idPrefix) then concat($idPrefix, '-', @method) else ''"/>
          <xsl:with-param name="level" select="$level + 1"/>
        </xsl:apply-templates>
      </xsl:for-each>
      <xsl:if test="not(operations/operation)">
        <p class="empty">No operations.</p>
      </xsl:if>
    </section>
  </xsl:template>

  <xsl:template match="operation" mode="operation">
    <xsl:param name="title" as="xs:string"/>
    <xsl:param name="id" as="xs:string"/>
    <xsl:param name="level" as="xs:integer"/>
    <div class="operation">
      <xsl:if test="$id">
        <xsl:attribute name="id" select="$id"/>
      </xsl:if>
      <xsl:element name="{f:heading($level)}">
        <span class="method {@method}"><xsl:value-of select="upper-case(@method)"/></span>
        <xsl:text> </xsl:text>
        <code><xsl:value-of select="$title"/></code>
        <xsl:if test="deprecated = 'true'">
          <xsl:text> </xsl:text><span class="deprecated">deprecated</span>
        </xsl:if>
      </xsl:element>
      <xsl:if test="summary">
        <p class="summary"><xsl:value-of select="summary"/></p>
      </xsl:if>
      <xsl:apply-templates select="description"/>
      <table class="properties">
        <tbody>
          <xsl:if test="operationId">
            <tr><th>Operation ID</th><td><code><xsl:value-of select="operationId"/></code></td></tr>
          </xsl:if>
          <xsl:if test="tags/tagName">
            <tr>
              <th>Tags</th>
              <td>
                <xsl:for-each select="tags/tagName">
                  <xsl:choose>
                    <xsl:when test="$api/tags/tag[name = current()]">
                      <a href="{f:index-href(concat('tag-', f:safe(.)))}"><xsl:value-of select="."/></a>
                    </xsl:when>
                    <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
                  </xsl:choose>
                  <xsl:if test="position() ne last()"><xsl:text>, </xsl:text></xsl:if>
                </xsl:for-each>
              </td>
            </tr>
          </xsl:if>
          <xsl:for-each select="externalDocs[url or description]">
            <tr><th>External documentation</th><td><xsl:apply-templates select="."/></td></tr>
          </xsl:for-each>
        </tbody>
      </table>
      <xsl:if test="parameters/parameter">
        <xsl:element name="{f:heading($level + 1)}">Parameters</xsl:element>
        <xsl:apply-templates select="parameters"/>
      </xsl:if>
      <xsl:for-each select="requestBody">
        <xsl:element name="{f:heading($level + 1)}">Request body</xsl:element>
        <xsl:apply-templates select="." mode="body"/>
      </xsl:for-each>
      <xsl:if test="responses/response or responses/reference">
        <xsl:element name="{f:heading($level + 1)}">Responses</xsl:element>
        <xsl:apply-templates select="responses">
          <xsl:with-param name="level" select="$level + 2"/>
        </xsl:apply-templates>
      </xsl:if>
      <xsl:if test="callbacks/callback or callbacks/reference">
        <xsl:element name="{f:heading($level + 1)}">Callbacks</xsl:element>
        <xsl:apply-templates select="callbacks">
          <xsl:with-param name="level" select="$level + 2"/>
        </xsl:apply-templates>
      </xsl:if>
      <xsl:if test="security">
        <xsl:element name="{f:heading($level + 1)}">Security</xsl:element>
        <xsl:apply-templates select="security"/>
      </xsl:if>
      <xsl:if test="servers/server">
        <xsl:element name="{f:heading($level + 1)}">Servers</xsl:element>
        <xsl:apply-templates select="servers"/>
      </xsl:if>
    </div>
  </xsl:template>

  <!-- ==================================================================== parameters and headers -->

  <xsl:template match="parameters">
    <xsl:if test="reference">
      <p>Parameters defined in <code><xsl:value-of select="reference"/></code></p>
    </xsl:if>
    <xsl:if test="parameter">
      <table class="parameters">
        <thead><tr><th>Name</th><th>In</th><th>Type</th><th>Required</th><th>Description</th></tr></thead>
        <tbody>
          <xsl:apply-templates select="parameter" mode="row"/>
        </tbody>
      </table>
    </xsl:if>
  </xsl:template>

  <xsl:template match="parameter" mode="row">
    <xsl:param name="id" as="xs:string" select="''"/>
    <xsl:variable name="target" select="if (name) then () else f:referenced(reference)"/>
    <xsl:choose>
      <xsl:when test="$target/name">
        <!-- A reference to a parameter of the components: its row, linked to it. -->
        <xsl:apply-templates select="$target" mode="row">
          <xsl:with-param name="id" select="$id"/>
          <xsl:with-param name="link" select="f:component-href('parameters', $target/@name)"/>
        </xsl:apply-templates>
      </xsl:when>
      <xsl:when test="not(name) and reference">
        <tr>
          <xsl:if test="$id"><xsl:attribute name="id" select="$id"/></xsl:if>
          <td colspan="5">Reference <code><xsl:value-of select="reference"/></code></td>
        </tr>
      </xsl:when>
      <xsl:otherwise>
        <xsl:apply-templates select="." mode="parameter-row">
          <xsl:with-param name="id" select="$id"/>
        </xsl:apply-templates>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="parameter" mode="parameter-row">
    <xsl:param name="id" as="xs:string" select="''"/>
    <xsl:param name="link" as="xs:string" select="''"/>
    <tr>
      <xsl:if test="$id"><xsl:attribute name="id" select="$id"/></xsl:if>
      <td>
        <code><xsl:value-of select="name"/></code>
        <xsl:if test="$link">
          <xsl:text> </xsl:text><a class="ref" href="{$link}">(see <xsl:value-of select="@name"/>)</a>
        </xsl:if>
        <xsl:if test="deprecated = 'true'"><xsl:text> </xsl:text><span class="deprecated">deprecated</span></xsl:if>
      </td>
      <td><xsl:value-of select="in"/></td>
      <td><xsl:apply-templates select="." mode="schema-type"/></td>
      <td><xsl:value-of select="f:yes-no(required)"/></td>
      <td><xsl:apply-templates select="." mode="parameter-details"/></td>
    </tr>
  </xsl:template>

  <!-- A component parameter row under a reference: the same as its own row, with a link. -->
  <xsl:template match="components/parameters/parameter" mode="row" priority="2">
    <xsl:param name="id" as="xs:string" select="''"/>
    <xsl:param name="link" as="xs:string" select="''"/>
    <xsl:apply-templates select="." mode="parameter-row">
      <xsl:with-param name="id" select="$id"/>
      <xsl:with-param name="link" select="$link"/>
    </xsl:apply-templates>
  </xsl:template>

  <!-- The type of a parameter or header: its schema, its referenced schema or its content. -->
  <xsl:template match="parameter | header" mode="schema-type">
    <xsl:choose>
      <xsl:when test="schema">
        <xsl:apply-templates select="schema" mode="inline"/>
      </xsl:when>
      <xsl:when test="content/mediaType">
        <xsl:for-each select="content/mediaType">
          <div><code><xsl:value-of select="@name"/></code>: <xsl:apply-templates select="schema" mode="inline"/></div>
        </xsl:for-each>
      </xsl:when>
      <xsl:when test="name and reference">
        <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
      </xsl:when>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="parameter | header" mode="parameter-details">
    <xsl:apply-templates select="description"/>
    <xsl:variable name="flags" select="(if (style) then concat('style: ', style) else (),
      if (explode = 'true') then 'explode' else (), if (allowReserved = 'true') then 'allow reserved characters' else (),
      if (allowEmptyValue = 'true') then 'allow empty value' else ())"/>
    <xsl:if test="exists($flags)">
      <div class="flags"><xsl:value-of select="string-join($flags, ', ')"/></div>
    </xsl:if>
    <xsl:if test="example">
      <div>Example: <code><xsl:value-of select="example"/></code></div>
    </xsl:if>
    <xsl:apply-templates select="examples" mode="list"/>
  </xsl:template>

  <xsl:template match="headers">
    <xsl:if test="reference">
      <p>Headers defined in <code><xsl:value-of select="reference"/></code></p>
    </xsl:if>
    <xsl:if test="header">
      <table class="headers">
        <thead><tr><th>Header</th><th>Type</th><th>Required</th><th>Description</th></tr></thead>
        <tbody>
          <xsl:for-each select="header">
            <xsl:sort select="@name"/>
            <xsl:apply-templates select="." mode="row"/>
          </xsl:for-each>
        </tbody>
      </table>
    </xsl:if>
  </xsl:template>

  <xsl:template match="header" mode="row">
    <xsl:param name="id" as="xs:string" select="''"/>
    <tr>
      <xsl:if test="$id"><xsl:attribute name="id" select="$id"/></xsl:if>
      <td><code><xsl:value-of select="@name"/></code>
        <xsl:if test="deprecated = 'true'"><xsl:text> </xsl:text><span class="deprecated">deprecated</span></xsl:if>
      </td>
      <xsl:choose>
        <xsl:when test="reference and not(child::in or schema or content)">
          <td colspan="3">
            <xsl:text>See </xsl:text>
            <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
          </td>
        </xsl:when>
        <xsl:otherwise>
          <td><xsl:apply-templates select="." mode="schema-type"/></td>
          <td><xsl:value-of select="f:yes-no(required)"/></td>
          <td><xsl:apply-templates select="." mode="parameter-details"/></td>
        </xsl:otherwise>
      </xsl:choose>
    </tr>
  </xsl:template>

  <!-- ==================================================================== references -->

  <!-- A reference, linked when it names a component of this document. -->
  <xsl:template name="reference">
    <xsl:param name="reference"/>
    <xsl:variable name="target" select="f:referenced($reference)"/>
    <xsl:choose>
      <xsl:when test="$target">
        <a class="ref" href="{f:component-href(local-name($target/..), $target/@name)}"><xsl:value-of select="$target/@name"/></a>
      </xsl:when>
      <xsl:otherwise>
        <code><xsl:value-of select="$reference"/></code>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- ==================================================================== request bodies, responses -->

  <xsl:template match="requestBody" mode="body">
    <xsl:choose>
      <xsl:when test="reference">
        <p>
          <xsl:text>See </xsl:text>
          <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
        </p>
      </xsl:when>
      <xsl:otherwise>
        <xsl:apply-templates select="description"/>
        <p>Required: <xsl:value-of select="f:yes-no(required)"/></p>
        <xsl:apply-templates select="content"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="content">
    <xsl:for-each select="mediaType">
      <xsl:sort select="@name"/>
      <div class="media-type">
        <p class="label">Content type <code><xsl:value-of select="@name"/></code></p>
        <xsl:apply-templates select="schema" mode="block"/>
        <xsl:if test="example">
          <p>Example</p>
          <pre><xsl:value-of select="example"/></pre>
        </xsl:if>
        <xsl:apply-templates select="examples" mode="list"/>
        <xsl:if test="encoding/encodingProperty">
          <table class="encoding">
            <thead><tr><th>Property</th><th>Content type</th><th>Style</th><th>Headers</th></tr></thead>
            <tbody>
              <xsl:for-each select="encoding/encodingProperty">
                <tr>
                  <td><code><xsl:value-of select="@name"/></code></td>
                  <td><xsl:value-of select="contentType"/></td>
                  <td>
                    <xsl:value-of select="string-join((style, if (explode = 'true') then 'explode' else (),
                      if (allowReserved = 'true') then 'allow reserved characters' else ()), ', ')"/>
                  </td>
                  <td><xsl:apply-templates select="headers"/></td>
                </tr>
              </xsl:for-each>
            </tbody>
          </table>
        </xsl:if>
      </div>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="responses">
    <xsl:param name="level" as="xs:integer"/>
    <xsl:if test="reference">
      <p>Responses defined in <code><xsl:value-of select="reference"/></code></p>
    </xsl:if>
    <xsl:for-each select="response">
      <xsl:sort select="@name"/>
      <xsl:apply-templates select="." mode="response">
        <xsl:with-param name="level" select="$level"/>
      </xsl:apply-templates>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="response" mode="response">
    <xsl:param name="level" as="xs:integer"/>
    <xsl:param name="id" as="xs:string" select="''"/>
    <div class="response">
      <xsl:if test="$id"><xsl:attribute name="id" select="$id"/></xsl:if>
      <xsl:element name="{f:heading($level)}">
        <span class="status"><xsl:value-of select="@name"/></span>
      </xsl:element>
      <xsl:choose>
        <xsl:when test="reference">
          <p>
            <xsl:text>See </xsl:text>
            <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
          </p>
        </xsl:when>
        <xsl:otherwise>
          <xsl:apply-templates select="description"/>
          <xsl:if test="headers/header">
            <p class="label">Headers</p>
            <xsl:apply-templates select="headers"/>
          </xsl:if>
          <xsl:apply-templates select="content"/>
          <xsl:if test="links/link or links/reference">
            <p class="label">Links</p>
            <xsl:apply-templates select="links"/>
          </xsl:if>
        </xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>

  <!-- ==================================================================== links -->

  <xsl:template match="links">
    <xsl:if test="reference">
      <p>Links defined in <code><xsl:value-of select="reference"/></code></p>
    </xsl:if>
    <xsl:if test="link">
      <table class="links">
        <thead><tr><th>Link</th><th>Operation</th><th>Parameters</th><th>Description</th></tr></thead>
        <tbody>
          <xsl:for-each select="link">
            <xsl:sort select="@name"/>
            <xsl:apply-templates select="." mode="row"/>
          </xsl:for-each>
        </tbody>
      </table>
    </xsl:if>
  </xsl:template>

  <xsl:template match="link" mode="row">
    <xsl:param name="id" as="xs:string" select="''"/>
    <xsl:variable name="target" select="f:referenced(reference)"/>
    <xsl:variable name="shown" select="if (reference) then $target else ."/>
    <tr>
      <xsl:if test="$id"><xsl:attribute name="id" select="$id"/></xsl:if>
      <td>
        <code><xsl:value-of select="@name"/></code>
        <xsl:if test="reference">
          <xsl:text> (see </xsl:text>
          <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
          <xsl:text>)</xsl:text>
        </xsl:if>
      </td>
      <td>
        <xsl:for-each select="$shown/(operationId | operationRef)">
          <code><xsl:value-of select="."/></code>
        </xsl:for-each>
      </td>
      <td>
        <xsl:for-each select="$shown/linkParameters/linkParameter">
          <div><code><xsl:value-of select="@name"/></code> = <code><xsl:value-of select="."/></code></div>
        </xsl:for-each>
        <xsl:if test="$shown/requestBody">
          <div>Request body: <xsl:apply-templates select="$shown/requestBody" mode="body"/></div>
        </xsl:if>
      </td>
      <td>
        <xsl:apply-templates select="$shown/description"/>
        <xsl:if test="$shown/servers/server">
          <div>Server: <xsl:value-of select="string-join($shown/servers/server/url, ', ')"/></div>
        </xsl:if>
      </td>
    </tr>
  </xsl:template>

  <!-- ==================================================================== callbacks -->

  <xsl:template match="callbacks">
    <xsl:param name="level" as="xs:integer"/>
    <xsl:if test="reference">
      <p>Callbacks defined in <code><xsl:value-of select="reference"/></code></p>
    </xsl:if>
    <xsl:for-each select="callback">
      <xsl:sort select="@name"/>
      <xsl:apply-templates select="." mode="callback">
        <xsl:with-param name="level" select="$level"/>
      </xsl:apply-templates>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="callback" mode="callback">
    <xsl:param name="level" as="xs:integer"/>
    <xsl:param name="id" as="xs:string" select="''"/>
    <div class="callback">
      <xsl:if test="$id"><xsl:attribute name="id" select="$id"/></xsl:if>
      <xsl:element name="{f:heading($level)}">
        <xsl:text>Callback </xsl:text><code><xsl:value-of select="@name"/></code>
      </xsl:element>
      <xsl:if test="reference">
        <p>
          <xsl:text>See </xsl:text>
          <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
        </p>
      </xsl:if>
      <xsl:for-each select="pathItem">
        <xsl:apply-templates select="." mode="path-item">
          <xsl:with-param name="title" select="string(pathName)"/>
          <xsl:with-param name="idPrefix" select="''"/>
          <xsl:with-param name="level" select="$level + 1"/>
        </xsl:apply-templates>
      </xsl:for-each>
    </div>
  </xsl:template>

  <!-- ==================================================================== examples -->

  <xsl:template match="examples" mode="list">
    <xsl:if test="reference">
      <p>Examples defined in <code><xsl:value-of select="reference"/></code></p>
    </xsl:if>
    <xsl:for-each select="exampleObject">
      <xsl:sort select="@name"/>
      <div class="example">
        <p class="label">Example <code><xsl:value-of select="@name"/></code></p>
        <xsl:apply-templates select="." mode="example"/>
      </div>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="exampleObject" mode="example">
    <xsl:choose>
      <xsl:when test="reference">
        <p>
          <xsl:text>See </xsl:text>
          <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
        </p>
      </xsl:when>
      <xsl:otherwise>
        <xsl:if test="summary"><p class="summary"><xsl:value-of select="summary"/></p></xsl:if>
        <xsl:apply-templates select="description"/>
        <xsl:if test="value"><pre><xsl:value-of select="value"/></pre></xsl:if>
        <xsl:if test="externalValue">
          <p>External value: <xsl:call-template name="url"><xsl:with-param name="url" select="externalValue"/></xsl:call-template></p>
        </xsl:if>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- ==================================================================== security -->

  <xsl:template match="security" mode="section">
    <section id="security">
      <h2>Security</h2>
      <xsl:apply-templates select="."/>
    </section>
  </xsl:template>

  <xsl:template match="security">
    <xsl:choose>
      <xsl:when test="not(requirement)">
        <p>No security: this operation does not use the API's security requirements.</p>
      </xsl:when>
      <xsl:otherwise>
        <xsl:if test="count(requirement) gt 1">
          <p>One of these requirements must be met:</p>
        </xsl:if>
        <ul class="security">
          <xsl:for-each select="requirement">
            <li>
              <xsl:if test="not(scheme)">No authentication</xsl:if>
              <xsl:for-each select="scheme">
                <xsl:choose>
                  <xsl:when test="key('component', concat('securitySchemes/', @name), $doc)">
                    <a href="{f:component-href('securitySchemes', @name)}"><xsl:value-of select="@name"/></a>
                  </xsl:when>
                  <xsl:otherwise><xsl:value-of select="@name"/></xsl:otherwise>
                </xsl:choose>
                <xsl:if test="scope">
                  <xsl:text> (scopes: </xsl:text>
                  <xsl:for-each select="scope">
                    <code><xsl:value-of select="."/></code>
                    <xsl:if test="position() ne last()"><xsl:text>, </xsl:text></xsl:if>
                  </xsl:for-each>
                  <xsl:text>)</xsl:text>
                </xsl:if>
                <xsl:if test="position() ne last()"><xsl:text> and </xsl:text></xsl:if>
              </xsl:for-each>
            </li>
          </xsl:for-each>
        </ul>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- ==================================================================== tags, external docs -->

  <xsl:template match="tags">
    <section id="tags">
      <h2>Tags</h2>
      <table class="tags">
        <thead><tr><th>Tag</th><th>Description</th><th>External documentation</th><th>Operations</th></tr></thead>
        <tbody>
          <xsl:for-each select="tag">
            <tr id="tag-{f:safe(name)}">
              <td><xsl:value-of select="name"/></td>
              <td><xsl:apply-templates select="description"/></td>
              <td><xsl:apply-templates select="externalDocs[url or description]"/></td>
              <td>
                <xsl:variable name="tagName" select="string(name)"/>
                <xsl:for-each select="$paths/operations/operation[tags/tagName = $tagName]">
                  <div><xsl:value-of select="concat(upper-case(@method), ' ', ancestor::pathItem[1]/pathName)"/></div>
                </xsl:for-each>
              </td>
            </tr>
          </xsl:for-each>
        </tbody>
      </table>
    </section>
  </xsl:template>

  <xsl:template match="externalDocs" mode="section">
    <section id="externalDocs">
      <h2>External documentation</h2>
      <p><xsl:apply-templates select="."/></p>
    </section>
  </xsl:template>

  <xsl:template match="externalDocs">
    <xsl:choose>
      <xsl:when test="url">
        <a href="{url}"><xsl:value-of select="(description[normalize-space()], url)[1]"/></a>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="description"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- ==================================================================== components -->

  <xsl:template match="components">
    <section id="components">
      <h2>Components</h2>
      <xsl:choose>
        <xsl:when test="$splitComponents">
          <ul class="component-list">
            <xsl:for-each select="ComponentsIndex">
              <xsl:variable name="section" select="string(.)"/>
              <li>
                <a href="{f:section-href($section)}"><xsl:value-of select="$sectionTitles[@name = $section]"/></a>
                <xsl:variable name="entries" select="../*[local-name() = $section]/*[@name]"/>
                <xsl:if test="$entries">
                  <xsl:text>: </xsl:text>
                  <xsl:for-each select="$entries">
                    <xsl:sort select="@name"/>
                    <a href="{f:component-href($section, @name)}"><xsl:value-of select="@name"/></a>
                    <xsl:if test="position() ne last()"><xsl:text>, </xsl:text></xsl:if>
                  </xsl:for-each>
                </xsl:if>
              </li>
            </xsl:for-each>
          </ul>
        </xsl:when>
        <xsl:otherwise>
          <xsl:for-each select="ComponentsIndex">
            <xsl:apply-templates select="../*[local-name() = current()]" mode="component-section"/>
          </xsl:for-each>
        </xsl:otherwise>
      </xsl:choose>
    </section>
  </xsl:template>

  <xsl:template match="components/*" mode="component-section">
    <xsl:variable name="section" select="local-name()"/>
    <section class="components" id="components-{$section}">
      <h3><xsl:value-of select="$sectionTitles[@name = $section]"/></h3>
      <xsl:if test="reference">
        <p>
          <xsl:text>Defined in </xsl:text><code><xsl:value-of select="reference"/></code>
          <xsl:if test="not(*[@name])"> (not found)</xsl:if>
        </p>
      </xsl:if>
      <xsl:if test="not(*[@name])">
        <p class="empty">No entries.</p>
      </xsl:if>
      <xsl:choose>
        <xsl:when test="$section = 'parameters' and parameter">
          <table class="parameters">
            <thead><tr><th>Name</th><th>In</th><th>Type</th><th>Required</th><th>Description</th></tr></thead>
            <tbody>
              <xsl:for-each select="parameter">
                <xsl:sort select="@name"/>
                <xsl:apply-templates select="." mode="component-parameter"/>
              </xsl:for-each>
            </tbody>
          </table>
        </xsl:when>
        <xsl:when test="$section = 'headers' and header">
          <table class="headers">
            <thead><tr><th>Header</th><th>Type</th><th>Required</th><th>Description</th></tr></thead>
            <tbody>
              <xsl:for-each select="header">
                <xsl:sort select="@name"/>
                <xsl:apply-templates select="." mode="row">
                  <xsl:with-param name="id" select="f:component-id('headers', @name)"/>
                </xsl:apply-templates>
              </xsl:for-each>
            </tbody>
          </table>
        </xsl:when>
        <xsl:when test="$section = 'links' and link">
          <table class="links">
            <thead><tr><th>Link</th><th>Operation</th><th>Parameters</th><th>Description</th></tr></thead>
            <tbody>
              <xsl:for-each select="link">
                <xsl:sort select="@name"/>
                <xsl:apply-templates select="." mode="row">
                  <xsl:with-param name="id" select="f:component-id('links', @name)"/>
                </xsl:apply-templates>
              </xsl:for-each>
            </tbody>
          </table>
        </xsl:when>
        <xsl:otherwise>
          <xsl:for-each select="*[@name]">
            <xsl:sort select="@name"/>
            <xsl:apply-templates select="." mode="component"/>
          </xsl:for-each>
        </xsl:otherwise>
      </xsl:choose>
    </section>
  </xsl:template>

  <!-- A component parameter: its key names the row when it differs from the parameter name. -->
  <xsl:template match="parameter" mode="component-parameter">
    <xsl:choose>
      <xsl:when test="name">
        <xsl:apply-templates select="." mode="parameter-row">
          <xsl:with-param name="id" select="f:component-id('parameters', @name)"/>
        </xsl:apply-templates>
      </xsl:when>
      <xsl:otherwise>
        <tr id="{f:component-id('parameters', @name)}">
          <td><code><xsl:value-of select="@name"/></code></td>
          <td colspan="4">
            <xsl:if test="reference">
              <xsl:text>See </xsl:text>
              <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
            </xsl:if>
          </td>
        </tr>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="schema" mode="component">
    <div class="component" id="{f:component-id('schemas', @name)}">
      <h4><xsl:value-of select="@name"/></h4>
      <xsl:choose>
        <xsl:when test="jsonSchemaDocumentation/JSONType">
          <xsl:call-template name="schema-documentation">
            <xsl:with-param name="documentation" select="jsonSchemaDocumentation"/>
            <xsl:with-param name="mainId" select="concat('#/properties/', @name)"/>
          </xsl:call-template>
        </xsl:when>
        <xsl:otherwise>
          <p class="empty">No schema documentation.</p>
        </xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>

  <xsl:template match="response" mode="component">
    <xsl:apply-templates select="." mode="response">
      <xsl:with-param name="level" select="4"/>
      <xsl:with-param name="id" select="f:component-id('responses', @name)"/>
    </xsl:apply-templates>
  </xsl:template>

  <xsl:template match="exampleObject" mode="component">
    <div class="component" id="{f:component-id('examples', @name)}">
      <h4><xsl:value-of select="@name"/></h4>
      <xsl:apply-templates select="." mode="example"/>
    </div>
  </xsl:template>

  <xsl:template match="requestBody" mode="component">
    <div class="component" id="{f:component-id('requestBodies', @name)}">
      <h4><xsl:value-of select="@name"/></h4>
      <xsl:apply-templates select="." mode="body"/>
    </div>
  </xsl:template>

  <xsl:template match="callback" mode="component">
    <xsl:apply-templates select="." mode="callback">
      <xsl:with-param name="level" select="4"/>
      <xsl:with-param name="id" select="f:component-id('callbacks', @name)"/>
    </xsl:apply-templates>
  </xsl:template>

  <xsl:template match="securityScheme" mode="component">
    <div class="component" id="{f:component-id('securitySchemes', @name)}">
      <h4><xsl:value-of select="@name"/></h4>
      <xsl:choose>
        <xsl:when test="reference">
          <p>
            <xsl:text>See </xsl:text>
            <xsl:call-template name="reference"><xsl:with-param name="reference" select="reference"/></xsl:call-template>
          </p>
        </xsl:when>
        <xsl:otherwise>
          <xsl:apply-templates select="description"/>
          <table class="properties">
            <tbody>
              <tr><th>Type</th><td><xsl:value-of select="type"/></td></tr>
              <xsl:if test="name"><tr><th>Name</th><td><code><xsl:value-of select="name"/></code></td></tr></xsl:if>
              <xsl:if test="in"><tr><th>In</th><td><xsl:value-of select="in"/></td></tr></xsl:if>
              <xsl:if test="scheme"><tr><th>Scheme</th><td><xsl:value-of select="scheme"/></td></tr></xsl:if>
              <xsl:if test="bearerFormat"><tr><th>Bearer format</th><td><xsl:value-of select="bearerFormat"/></td></tr></xsl:if>
              <xsl:if test="openIdConnectUrl">
                <tr><th>OpenID Connect URL</th><td><xsl:call-template name="url"><xsl:with-param name="url" select="openIdConnectUrl"/></xsl:call-template></td></tr>
              </xsl:if>
            </tbody>
          </table>
          <xsl:if test="flows/flow">
            <table class="flows">
              <thead><tr><th>Flow</th><th>Authorization URL</th><th>Token URL</th><th>Refresh URL</th><th>Scopes</th></tr></thead>
              <tbody>
                <xsl:for-each select="flows/flow">
                  <xsl:sort select="@name"/>
                  <tr>
                    <td><xsl:value-of select="@name"/></td>
                    <td><xsl:value-of select="authorizationUrl"/></td>
                    <td><xsl:value-of select="tokenUrl"/></td>
                    <td><xsl:value-of select="refreshUrl"/></td>
                    <td>
                      <xsl:for-each select="scopes/scope">
                        <xsl:sort select="@name"/>
                        <div><code><xsl:value-of select="@name"/></code>: <xsl:value-of select="."/></div>
                      </xsl:for-each>
                    </td>
                  </tr>
                </xsl:for-each>
              </tbody>
            </table>
          </xsl:if>
        </xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>

  <!-- ==================================================================== schemas -->

  <!-- A schema inside a table cell: its type, or its documentation when it has more. -->
  <xsl:template match="schema" mode="inline">
    <xsl:variable name="types" select="jsonSchemaDocumentation/JSONType"/>
    <xsl:variable name="main" select="($types[@id = '#/schema'], $types)[1]"/>
    <xsl:choose>
      <xsl:when test="count($types) le 1 and not($main/properties or $main/compositions)">
        <xsl:apply-templates select="$main" mode="type"/>
        <xsl:if test="$main/enumerations/enumeration">
          <div>One of: <xsl:apply-templates select="$main/enumerations"/></div>
        </xsl:if>
        <xsl:if test="$main/constraints/constraint">
          <div class="constraints"><xsl:apply-templates select="$main/constraints"/></div>
        </xsl:if>
      </xsl:when>
      <xsl:otherwise>
        <xsl:apply-templates select="." mode="block"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="schema" mode="block">
    <xsl:if test="jsonSchemaDocumentation/JSONType">
      <div class="schema">
        <xsl:call-template name="schema-documentation">
          <xsl:with-param name="documentation" select="jsonSchemaDocumentation"/>
          <xsl:with-param name="mainId" select="'#/schema'"/>
        </xsl:call-template>
      </div>
    </xsl:if>
  </xsl:template>

  <!-- The documentation of one schema, from the JSON Schema documentation generator: the main
       JSONType (its type, description, enumeration, constraints, compositions, pattern
       properties, users, source and a table of its properties), then the types below its
       properties in one table. -->
  <xsl:template name="schema-documentation">
    <xsl:param name="documentation" as="element()"/>
    <xsl:param name="mainId" as="xs:string"/>
    <xsl:variable name="types" select="$documentation/JSONType"/>
    <xsl:variable name="main" select="($types[@id = $mainId], $types)[1]"/>
    <xsl:variable name="base" select="if ($main/@id = '#/schema') then '#' else string($main/@id)"/>
    <table class="properties">
      <tbody>
        <tr><th>Type</th><td><xsl:apply-templates select="$main" mode="type"/></td></tr>
        <xsl:if test="$main/description">
          <tr><th>Description</th><td><xsl:apply-templates select="$main/description"/></td></tr>
        </xsl:if>
        <xsl:if test="$main/enumerations/enumeration">
          <tr><th>Enumeration</th><td><xsl:apply-templates select="$main/enumerations"/></td></tr>
        </xsl:if>
        <xsl:if test="$main/constraints/constraint">
          <tr><th>Constraints</th><td><xsl:apply-templates select="$main/constraints"/></td></tr>
        </xsl:if>
        <xsl:if test="$main/compositions/composition">
          <tr><th>Composition</th><td><xsl:apply-templates select="$main/compositions"/></td></tr>
        </xsl:if>
        <xsl:if test="$main/patternProperties/property">
          <tr>
            <th>Pattern properties</th>
            <td>
              <xsl:for-each select="$main/patternProperties/property">
                <div><code><xsl:value-of select="@name"/></code>: <xsl:apply-templates select="." mode="type"/></div>
              </xsl:for-each>
            </td>
          </tr>
        </xsl:if>
        <xsl:if test="$main/usedBy/name">
          <tr><th>Used by</th><td><xsl:value-of select="$main/usedBy/name" separator=", "/></td></tr>
        </xsl:if>
        <xsl:if test="$main/source">
          <tr><th>Source</th><td><pre><xsl:value-of select="$main/source"/></pre></td></tr>
        </xsl:if>
      </tbody>
    </table>
    <xsl:if test="$main/properties/property">
      <table class="schema-properties">
        <thead><tr><th>Property</th><th>Type</th><th>Required</th><th>Details</th></tr></thead>
        <tbody>
          <xsl:for-each select="$main/properties/property">
            <xsl:sort select="@name"/>
            <xsl:variable name="type" select="$types[@id = concat($base, '/properties/', current()/@name)][1]"/>
            <tr>
              <td><code><xsl:value-of select="@name"/></code></td>
              <td><xsl:apply-templates select="." mode="type"/></td>
              <td><xsl:value-of select="f:yes-no(@required)"/></td>
              <td><xsl:apply-templates select="$type" mode="details"/></td>
            </tr>
          </xsl:for-each>
        </tbody>
      </table>
    </xsl:if>
    <xsl:variable name="nested" select="$types[not(. is $main)][starts-with(@id, concat($base, '/'))]
      [not(matches(substring-after(@id, concat($base, '/properties/')), '^[^/]+$'))]"/>
    <xsl:if test="$nested">
      <table class="schema-properties nested">
        <thead><tr><th>Nested property</th><th>Type</th><th>Details</th></tr></thead>
        <tbody>
          <xsl:for-each select="$nested">
            <xsl:sort select="@id"/>
            <tr>
              <td>
                <code>
                  <xsl:value-of select="replace(replace(replace(substring-after(@id, concat($base, '/')),
                    '/items(/|$)', '[]$1'), '(^|/)properties/', '$1'), '/', '.')"/>
                </code>
              </td>
              <td><xsl:apply-templates select="." mode="type"/></td>
              <td>
                <xsl:apply-templates select="." mode="details"/>
                <xsl:if test="properties/property">
                  <div>
                    <xsl:text>Properties: </xsl:text>
                    <xsl:for-each select="properties/property">
                      <code><xsl:value-of select="@name"/></code>
                      <xsl:text> (</xsl:text><xsl:apply-templates select="." mode="type"/>
                      <xsl:if test="@required = 'true'">, required</xsl:if>
                      <xsl:text>)</xsl:text>
                      <xsl:if test="position() ne last()"><xsl:text>, </xsl:text></xsl:if>
                    </xsl:for-each>
                  </div>
                </xsl:if>
              </td>
            </tr>
          </xsl:for-each>
        </tbody>
      </table>
    </xsl:if>
  </xsl:template>

  <!-- Description, enumeration, constraints and compositions of a JSONType. -->
  <xsl:template match="JSONType" mode="details">
    <xsl:apply-templates select="description"/>
    <xsl:if test="enumerations/enumeration">
      <div>One of: <xsl:apply-templates select="enumerations"/></div>
    </xsl:if>
    <xsl:if test="constraints/constraint">
      <div class="constraints"><xsl:apply-templates select="constraints"/></div>
    </xsl:if>
    <xsl:if test="compositions/composition">
      <div><xsl:apply-templates select="compositions"/></div>
    </xsl:if>
  </xsl:template>

  <!-- The type of a JSONType, a property or a composition item, linked to the schema component
       it names. -->
  <xsl:template match="JSONType | property | item" mode="type">
    <xsl:variable name="text" select="string(if (self::JSONType) then type else if (self::property) then @type else .)"/>
    <xsl:variable name="target" select="f:schema-target(@ref, $text)"/>
    <xsl:choose>
      <xsl:when test="exists($target) and @ref">
        <a class="ref" href="{f:component-href('schemas', $target)}"><xsl:value-of select="$text"/></a>
      </xsl:when>
      <xsl:when test="exists($target)">
        <xsl:text>array of </xsl:text>
        <a class="ref" href="{f:component-href('schemas', $target)}"><xsl:value-of select="$target"/></a>
      </xsl:when>
      <xsl:otherwise>
        <span class="type"><xsl:value-of select="$text"/></span>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="enumerations">
    <xsl:for-each select="enumeration">
      <code><xsl:value-of select="."/></code>
      <xsl:if test="position() ne last()"><xsl:text>, </xsl:text></xsl:if>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="constraints">
    <xsl:for-each select="constraint">
      <xsl:value-of select="@name"/>
      <xsl:text>: </xsl:text>
      <code><xsl:value-of select="."/></code>
      <xsl:if test="position() ne last()"><xsl:text>; </xsl:text></xsl:if>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="compositions">
    <xsl:for-each select="composition">
      <div>
        <xsl:value-of select="@kind"/>
        <xsl:text>: </xsl:text>
        <xsl:for-each select="item">
          <xsl:apply-templates select="." mode="type"/>
          <xsl:if test="position() ne last()"><xsl:text>, </xsl:text></xsl:if>
        </xsl:for-each>
      </div>
    </xsl:for-each>
  </xsl:template>

</xsl:stylesheet>
