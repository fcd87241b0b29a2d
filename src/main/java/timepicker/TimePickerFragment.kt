package timepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.TimePickerBinding
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.room.timetable.TimetableClickListener
import java.util.Locale

/**
 * Dialog for picking a time of day in 24-hour format. The picked time reaches [onTimeSelected] as
 * "HH:mm", e.g. "07:05".
 */
class TimePickerFragment(private val onTimeSelected: (String) -> Unit) : DialogFragment() {

    /** Receives hour and minute when the confirm button is tapped (see [TimetableClickListener]). */
    val onTimeSet: (Int, Int) -> Unit = { hour, minute -> onTimeSelected(String.format(Locale.ROOT, "%02d:%02d", hour, minute)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<TimePickerBinding>(inflater, R.layout.dialog_time_picker, container, false)
        binding.timePicker.setIs24HourView(true)
        // hourLabel confirms the picked time, minuteLabel cancels.
        binding.hourLabel.setOnClickListener(TimetableClickListener(this, 10, binding))
        binding.minuteLabel.setOnClickListener { dismiss() }
        return binding.root
    }
}
