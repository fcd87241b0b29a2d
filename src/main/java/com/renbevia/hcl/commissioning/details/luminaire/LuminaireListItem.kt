/*
 * Defines the two kinds of rows on the luminaire list: a header with a title, and an attribute
 * name with its text value.
 */
package com.renbevia.hcl.commissioning.details.luminaire

import com.renbevia.hcl.commissioning.data.uimodels.LuminaireUIAttributeName

sealed class LuminaireListItem {
    data class HeaderItem(@JvmField val title: String) : LuminaireListItem()
    data class AttributeItem(
        @JvmField val key: LuminaireUIAttributeName,
        @JvmField val value: String
    ) : LuminaireListItem()

}
