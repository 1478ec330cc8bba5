package com.valtevik.openapi.doc.generator.plugin.dataformatter;

/**
 * Create pair of <index,String>
 *
 */
public class OpenApiPair {
    
    /**
     * The index
     */
    int index;
    
    /**
     * The string
     */
    String name;

    /**
     * @param index the index
     * @param name the name
     */
    public OpenApiPair(int index, String name) {
        // Used as a map key. Equals and hashCode are not overridden, so two pairs with equal
        // values are still different keys.
        this.index = index;
        this.name = name;
    }

    /**
     * @return the index
     */
    public int getFirst() {
        return index;
    }

    /**
     * @return the name
     */
    public String getSecond() {
        return name;
    }
}
