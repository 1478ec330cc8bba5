/*
 * Turns a schema object that has a "$ref" key into one builder by resolving the reference through
 * ReferenceLookup against the current location. Lookup failures are reported at the "$ref" member
 * of the current object.
 */
package org.everit.json.schema.loader;

import java.util.Collections;
import java.util.List;

import org.everit.json.schema.Schema;
import org.everit.json.schema.SchemaException;
import org.json.oxygen.JSONUtil;

/**
 * Handler of the "$ref" JSON pointer.
 */
class ReferenceSchemaExtractor extends AbstractSchemaExtractor {

    ReferenceSchemaExtractor(SchemaLoader defaultLoader) {
        super(defaultLoader);
    }

    @Override
    List<Schema.Builder<?>> extract() {
        if (containsKey("$ref")) {
            String ref = require("$ref").requireString();
            try {
                return Collections.singletonList(new ReferenceLookup(schemaJson.ls).lookup(ref, schemaJson));
            } catch (SchemaException ex) {
                // set the correct location of the $ref instead of an internal anchor path
                if (!JSONUtil.isDifferentLocation(ex, schemaJson.ls.locationOfCurrentObj()) && ex.getMessage() != null && ex.getMessage().endsWith("] not found")) {
                    ex = JSONUtil.setSchemaLocation(ex, schemaJson.ls.locationOfCurrentObj().concat("/$ref"));
                }
                throw ex;
            } catch (Exception ex) {
                // Any failure that is not a SchemaException is rewrapped as one placed at the
                // "$ref" member, keeping only its message.
                throw new SchemaException(schemaJson.ls.locationOfCurrentObj().concat("/$ref"), ex.getMessage());
            }
        }
        // Without "$ref", no builder is produced.
        return Collections.emptyList();
    }

}
