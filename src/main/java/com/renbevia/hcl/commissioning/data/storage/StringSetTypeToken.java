/*
 * Gives Gson the generic type LinkedHashSet<String>, so it does not lose the element type.
 */
package com.renbevia.hcl.commissioning.data.storage;

import java.util.LinkedHashSet;

class StringSetTypeToken extends com.google.gson.reflect.TypeToken<LinkedHashSet<String>> {
    public StringSetTypeToken() {}
}
