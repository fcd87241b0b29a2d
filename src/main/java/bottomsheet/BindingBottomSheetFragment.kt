/*
 * Base bottom sheet that inflates a data-binding layout given by resource id and exposes the
 * binding to subclasses. onCreateDialog applies the dialog settings and, for full-screen
 * subclasses, attaches BottomSheetShowListener, which calls back into getScreenHeight to size the
 * sheet. The binding is null until onCreateView has run.
 */
package bottomsheet

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renbevia.hcl.commissioning.R

abstract class BindingBottomSheetFragment<T : ViewDataBinding>(@param:LayoutRes private val layoutResId: Int) :
    BottomSheetDialogFragment() {
    var binding: T? = null
        private set

    abstract val isFullScreen: Boolean

    override fun getTheme(): Int = R.style.TransparentDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Keeps the fragment instance across configuration changes instead of recreating it.
        retainInstance = true

        if (isFullScreen) {
            dialog.setOnShowListener(BottomSheetShowListener(dialog, this))
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.dismissWithAnimation = true

        return dialog
    }

    fun getScreenHeight(): Int {
        @Suppress("DEPRECATION")
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // With no attached context the metrics stay untouched, so the result is 0.
            val context = context ?: return displayMetrics.heightPixels
            context.display?.getRealMetrics(displayMetrics)
        } else {
            // Below Android R the real size comes from the activity's default display; a context
            // that is not an Activity leaves the height at 0.
            val activity = context
            if (activity is Activity) {
                val display = activity.windowManager?.defaultDisplay
                display?.getRealMetrics(displayMetrics)
            }
        }
        return displayMetrics.heightPixels
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dataBinding = DataBindingUtil.inflate<T>(inflater, layoutResId, container, false, null)
        // Ties binding observation to the view's lifecycle rather than the fragment's, so bound
        // LiveData stops updating once the view is destroyed.
        dataBinding.setLifecycleOwner(viewLifecycleOwner)
        binding = dataBinding
        return dataBinding.root
    }
}
