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
        val name: SensorUIAttributeName?,
        val value: String)
        : SensorRow()

    data class SensorNavigationRow(
        val name: SensorSettingsAttributeName,
        val enabled: Boolean)
        : SensorRow()

    data class SensorHeaderRow(
        val name: HeaderAttributeName) :
        SensorRow()

    data class SensorOnOffRow(
        val name: SensorSettingsAttributeName,
        val value: ObservableBoolean,
        val enabled: Boolean
    ) : SensorRow()

    data class SensorPickerRow(
        val name: SensorSettingsAttributeName,
        val selectedValue: ObservableField<String?>,
        val values: List<String>,
        val enabled: Boolean = true
    ) : SensorRow()

    data class SensorTitleRow(val title: String): SensorRow()
}
