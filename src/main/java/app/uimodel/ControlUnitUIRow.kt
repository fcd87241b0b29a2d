/*
 * A closed set of control unit row kinds, so a when over them can be exhaustive: header,
 * name-value detail and plain title rows.
 */
package app.uimodel

import com.renbevia.hcl.commissioning.data.uimodels.ControlUnitUIDetailsAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName

sealed class ControlUnitUIRow {
    data class HeaderAttribute(@JvmField val name: HeaderAttributeName) : ControlUnitUIRow()
    data class DetailsAttribute(@JvmField val name: ControlUnitUIDetailsAttributeName, @JvmField val value: String) : ControlUnitUIRow()
    data class TitleAttribute(val name: String) : ControlUnitUIRow()
}
