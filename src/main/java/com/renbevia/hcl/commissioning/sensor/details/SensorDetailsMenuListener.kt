/*
 * Serves two roles depending on how it is built. As a popup menu listener, the target is the
 * fragment and the argument a view; as a result callback, the target is the presenter and the
 * argument a context. Choosing test in the menu starts a node test whose result comes back to a
 * new instance of this class, which forwards it to the presenter on the main thread.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.content.Context
import android.view.MenuItem
import android.view.View
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.loader.LoaderType
import app.ui.base.CommissioningController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import android.widget.PopupMenu
import app.result.Result2
import app.result.ResultCallback
import app.ui.DialogHelper

class SensorDetailsMenuListener(private val target:Any,
                                private val argument:Any) : ResultCallback<Any?, Any?>, PopupMenu.OnMenuItemClickListener {
  override fun onResult(result: Result2<*, *>) {
    val presenter = target as SensorDetailsFragmentPresenter
    val context = argument as Context
    MainScope().launch {
      presenter.onSensorTestResult(result, context)
    }
  }

  override fun onMenuItemClick(menuItem: MenuItem): Boolean {
    val fragment = target as SensorDetailsFragment
    val view = argument as View
    when (menuItem.itemId) {
      R.id.menu_delete_sensor -> {
        // Delete only opens a confirmation dialog, with DeleteSensorRunnable passed next to the
        // yes label; nothing is removed here.
        DialogHelper.createDialog(
            view.context,
            R.style.red_button_dialog_style,
            R.string.delete_sensor_title,
            R.string.delete_sensor_description,
            R.string.delete_sensor_yes,
            DeleteSensorRunnable(fragment),
            R.string.delete_sensor_no,
            null,
            null
        )
      }
      R.id.menu_test_sensor -> fragment.presenter?.run {
        val ctx = detailsView.fragment.context ?: return@run
        if (CommissioningController.communicationManager != null && !sensor.zigbeeId.isNullOrEmpty()) {
          (detailsView as SensorDetailsFragment)
              .showLoader(LoaderType.TEST)
          CommissioningController.communicationManager
              ?.startNodeTest(ctx, sensor.zigbeeId, SensorDetailsMenuListener(this, ctx))
        } else {
          val error = ctx.getString(R.string.e_sensor_zigbee_id_missing)
          (detailsView as SensorDetailsFragment).showError(error)
        }
      }
    }
    // Returning false reports the click to PopupMenu as not consumed.
    return false
  }
}
