/*
 * Confirmed-delete action: asks the fragment's presenter, if set, to delete the sensor.
 */
package com.renbevia.hcl.commissioning.sensor.details

class DeleteSensorRunnable(
  val sensorDetailsFragment: SensorDetailsFragment
) : Runnable {

  override fun run() {
    sensorDetailsFragment.presenter?.deleteSensor()
  }
}
