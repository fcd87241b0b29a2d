/*
 * Forwards a click to the settings holder's action with the bound navigation row, which tells it
 * which setting was tapped.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.view.View

import app.uimodel.SensorRow

class SettingsClickListener(
  val holder: SensorDetailsAdapter.BaseViewHolder.SettingsViewHolder,
  val settings: SensorRow.SensorNavigationRow
) : View.OnClickListener {
  override fun onClick(v: View?) {
    holder.action.invoke(settings)
  }
}
