package app.uimodel

import androidx.databinding.ObservableBoolean

/**
 * DividerRow is one shared instance. The observable value lets bound views follow toggles.
 */
sealed class SettingsRow {
    object DividerRow: SettingsRow()
    data class DescriptionRow(val description: String): SettingsRow()
    data class SettingTitleRow(val title: String): SettingsRow()
    data class SettingOnOffRow(val title: String, val value: ObservableBoolean, val enabled: Boolean): SettingsRow()
}
