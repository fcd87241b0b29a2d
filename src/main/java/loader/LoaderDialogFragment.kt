package loader

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.LoaderBinding
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.loader.LoaderType

/**
 * The loader dialog: an animation and a message, chosen by [loaderType], shown while the app waits
 * for a device or a service. The user cannot dismiss it; its owner does.
 */
class LoaderDialogFragment : DialogFragment() {

    private var binding: LoaderBinding? = null

    // Runnables handed in before the dialog was on screen; they run once it is.
    private val pending = mutableListOf<Runnable>()

    var loaderType: LoaderType? = null
        set(value) {
            field = value
            binding?.setLoaderType(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val loaderBinding = DataBindingUtil.inflate<LoaderBinding>(inflater, R.layout.dialog_loader, container, false)
        loaderBinding.setLoaderType(loaderType)
        binding = loaderBinding
        return loaderBinding.root
    }

    override fun onResume() {
        super.onResume()
        pending.toList().forEach { it.run() }
        pending.clear()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs [action] now when the dialog is on screen, else as soon as it is.
     */
    fun runWhenReady(action: Runnable) {
        if (isResumed) action.run() else pending += action
    }

    /**
     * Dismisses the dialog after [delayMillis] on the main thread, then runs [then]. A dialog that
     * is no longer shown throws IllegalStateException here, as dismiss() does.
     */
    fun dismissDelayed(then: () -> Unit, delayMillis: Long) {
        if (!isAdded) throw IllegalStateException("Loader dialog is not shown")
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) dismissAllowingStateLoss()
            then()
        }, delayMillis)
    }
}
