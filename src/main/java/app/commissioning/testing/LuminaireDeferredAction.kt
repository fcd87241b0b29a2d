/*
 * Wraps one of five deferred operations as a no-argument function chosen by id, and casts target
 * to the type that operation needs. The operations are going back in the luminaire details
 * activity, stopping a rotary scan and going back, popping the sensor configuration back stack,
 * re-saving the current timetable, or reading the next ZIP entry. Only the ZIP case returns a
 * value; the others return Unit.
 */
package app.commissioning.testing

import androidx.navigation.fragment.findNavController

import com.renbevia.hcl.commissioning.details.controlunit.OffModeRotaryFragment
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsActivity
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationFragment
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment

import java.util.zip.ZipInputStream

class LuminaireDeferredAction(val id: Int, val target: Any?) : () -> Any? {

    override operator fun invoke(): Any? {
        when (id) {
            // A target of the wrong type throws ClassCastException, and this holds in every
            // branch.
            0 -> ((target as LuminaireDetailsActivity)).onBackPressed()
            1 -> {
                val fragment = target as OffModeRotaryFragment
                val ctrlActivity = fragment.activity
                // Scanning stops and back is pressed only when the fragment still has an activity.
                if (ctrlActivity != null) {
                    fragment.presenter.stopScan()
                    ctrlActivity.onBackPressed()
                }
            }

            2 -> (target as SensorConfigurationFragment).findNavController().popBackStack()

            3 -> {
                val fragment = target as TimetableDetailFragment
                fragment.viewModel?.run {
                    val data = timetableData
                    data.value?.let {
                        // When viewModel or its current value is null nothing happens; otherwise
                        // the updated timetable is posted rather than set, so this works off the
                        // main thread.
                        val timetable = timetableRepository.updateTimetable(it, null)
                        selectedDay = null
                        data.postValue(timetable)
                    }
                }
            }
            else -> return ((target as ZipInputStream)).nextEntry
        }
        // Every branch except the ZIP read ends here.
        return Unit
    }

}
