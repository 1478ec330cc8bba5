/*
 * Resolves a reference segment against a parent scope using standard URI resolution; checked URI
 * syntax errors are rethrown as RuntimeException.
 */
package org.everit.json.schema.loader.internal;

import java.net.URI;
import java.net.URISyntaxException;

public final class ReferenceResolver {
    
    public static URI resolve(URI parentScope, String encounteredSegment) {
        String parentScopePath = null;
        if (parentScope != null) {
            parentScopePath = parentScope.toString();
            if (parentScopePath.length() > 0 && parentScopePath.endsWith("/")) {
                parentScopePath = parentScopePath.substring(0, parentScopePath.length() - 1);
            }
        }
        try {
            return new URI(resolve(parentScopePath, encounteredSegment));
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public static String resolve(String parentScope, String encounteredSegment) {
        try {
            if (parentScope == null) {
                // With no parent scope, the segment is returned unchanged.
                return encounteredSegment;
            }
            return new URI(parentScope).resolve(encounteredSegment).toString();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
    
    private ReferenceResolver() {
    }
}
