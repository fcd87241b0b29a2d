/*
 * Runs a follow-up step chosen by an integer type. Update and delete both treat the target as the
 * presenter and hide its progress indicator, while any other type treats the target as the
 * fragment and closes its activity.
 */
package com.renbevia.hcl.commissioning.sensor.details

import com.renbevia.hcl.commissioning.R

class SensorDetailsAction(private val type:Int, private val target:Any) : Function0<Unit> {
  override fun invoke() {
    when(type){
      TYPE_UPDATE -> (target as SensorDetailsFragmentPresenter).detailsView.hideProgress()
      TYPE_DELETE -> (target as SensorDetailsFragmentPresenter).detailsView.hideProgress()
      else -> {
        // Closes the hosting activity with the exit animation
        val fragment = target as SensorDetailsFragment
        fragment.activity?.apply {
          finish()
          overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
        }
      }
    }
  }

  companion object{
    const val TYPE_UPDATE = 0
    const val TYPE_DELETE = 1
  }
}
