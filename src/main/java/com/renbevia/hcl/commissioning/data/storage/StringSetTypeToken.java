package com.renbevia.hcl.commissioning.data.storage;

import java.util.LinkedHashSet;

/**
 * Subclassing records LinkedHashSet<String> in the superclass signature, where reflection can read
 * it.
 */
class StringSetTypeToken extends j3.a_2<LinkedHashSet<String>> {
    public StringSetTypeToken() {}
}
