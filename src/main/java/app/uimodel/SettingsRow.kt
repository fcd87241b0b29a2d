/*
 * Rows for a settings list. DividerRow is one shared object with no data, and SettingOnOffRow
 * holds an observable switch state plus an enabled flag.
 */
package app.uimodel

import androidx.databinding.ObservableBoolean

sealed class SettingsRow {
    object DividerRow: SettingsRow()
    data class DescriptionRow(@JvmField val description: String): SettingsRow()
    data class SettingTitleRow(@JvmField val title: String): SettingsRow()
    data class SettingOnOffRow(@JvmField val title: String, @JvmField val value: ObservableBoolean, @JvmField val enabled: Boolean): SettingsRow()
}
