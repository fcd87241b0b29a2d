/*
 * Two header kinds, each tied to a string resource id title.
 */
package com.renbevia.hcl.commissioning.data.uimodels

import com.renbevia.hcl.commissioning.R

enum class HeaderAttributeName(val title: Int) {
    DETAILS(R.string.details),
    SETTINGS(R.string.settings)
}
