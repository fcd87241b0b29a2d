package com.renbevia.hcl.commissioning.data.uimodels

import androidx.annotation.StringRes
import com.renbevia.hcl.commissioning.R

/**
 * Settings of a room timetable that are shown as a labelled switch; the label is [titleRes].
 */
enum class TimetableSettingsAttributeName(@StringRes val titleRes: Int) {
    ENABLE(R.string.timetable_settings_enable),
}
