/*
 * Turns a view click into a call of the row holder's stored no-argument action.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.view.View

class ActionClickListener(
  val holder: SensorDetailsAdapter.BaseViewHolder.ActionViewHolder
) : View.OnClickListener {
  override fun onClick(v: View?) {
    holder.action.invoke()
  }
}
