package firmware

import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.ProgressStatusBinding
import com.renbevia.hcl.commissioning.R

/**
 * Shows the progress of a control unit firmware update. It cannot be cancelled: the screen closes
 * it when the update ends.
 */
class FirmwareUpdateDialog : DialogFragment() {

    /** Progress in percent, kept until the view exists. */
    var progress: Int = 0

    /** Message under the progress bar, kept until the view exists. */
    var message: CharSequence? = null

    /** The dialog's binding, null until its view is created. */
    var progressBinding: ProgressStatusBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ProgressStatusBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_firmware_update, container, false)
        binding.setProgress(progress)
        message?.let { binding.setMessage(SpannedString(it)) }
        binding.executePendingBindings()
        progressBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        progressBinding = null
        super.onDestroyView()
    }
}
