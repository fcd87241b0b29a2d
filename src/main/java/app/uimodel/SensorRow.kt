/*
 * A closed set of sensor list row types covering information, navigation, header, title, switch
 * and picker rows. Information rows accept a null attribute name. SensorPickerRow pairs its option
 * list with a nullable selected value and defaults enabled to true, while the other rows that have
 * enabled must be given it.
 */
package app.uimodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.SensorSettingsAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.SensorUIAttributeName

/**
 * SensorOnOffRow and SensorPickerRow hold observable values that bound views update in place.
 */
sealed class SensorRow {
    data class SensorInformationRow(
        @JvmField val name: SensorUIAttributeName?,
        @JvmField val value: String)
        : SensorRow()

    /**
     * TimetableSelector kind 9 casts its argument to this type.
     */
    data class SensorNavigationRow(
        @JvmField val name: SensorSettingsAttributeName,
        @JvmField val enabled: Boolean)
        : SensorRow()

    data class SensorHeaderRow(
        val name: HeaderAttributeName) :
        SensorRow()

    data class SensorOnOffRow(
        @JvmField val name: SensorSettingsAttributeName,
        @JvmField val value: ObservableBoolean,
        @JvmField val enabled: Boolean
    ) : SensorRow()

    data class SensorPickerRow(
        @JvmField val name: SensorSettingsAttributeName,
        @JvmField val selectedValue: ObservableField<String?>,
        val values: List<String>,
        @JvmField val enabled: Boolean = true
    ) : SensorRow()

    data class SensorTitleRow(@JvmField val title: String): SensorRow()
}
