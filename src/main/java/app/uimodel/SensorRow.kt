package app.uimodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.SensorSettingsAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.SensorUIAttributeName

/**
 * SettingsOnOff and SettingsPicker hold observable values that bound views update in place.
 */
sealed class SensorRow {
    data class Information(
        val name: SensorUIAttributeName?,
        val value: String)
        : SensorRow()

    data class SettingsNavigation(
        val name: SensorSettingsAttributeName,
        val enabled: Boolean)
        : SensorRow()

    data class Header(
        val name: HeaderAttributeName) :
        SensorRow()

    data class SettingsOnOff(
        val name: SensorSettingsAttributeName,
        val value: ObservableBoolean,
        val enabled: Boolean
    ) : SensorRow()

    data class SettingsPicker(
        val name: SensorSettingsAttributeName,
        val selectedValue: ObservableField<String>,
        val values: List<String>,
        val enabled: Boolean = true
    ) : SensorRow()

    data class Title(val title: String): SensorRow()
}
