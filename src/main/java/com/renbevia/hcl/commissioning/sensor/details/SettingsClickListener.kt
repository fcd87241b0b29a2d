package com.renbevia.hcl.commissioning.sensor.details

import android.view.View

import com.renbevia.hcl.commissioning.data.uimodels.SensorDetailsLayoutItem

class SettingsClickListener(
  val holder: SensorDetailsAdapter.BaseViewHolder.SettingsViewHolder,
  val settings: SensorDetailsLayoutItem.SettingsNavigation
) : View.OnClickListener {
  /**
   * The bound settings item is passed to the holder's action, so one handler serves every settings
   * row.
   */
  override fun onClick(v: View?) {
    holder.action.invoke(settings)
  }
}
