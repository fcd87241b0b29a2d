/*
 * Screen for choosing a rotary unit's off mode, acting as the view for RotaryOffModePresenter. The
 * presenter is created in onAttach from the navigation arguments, so it exists before the view is
 * built. onViewCreated wires the list adapter and the bottom navigation and starts a scan, and
 * onResume2 asks the presenter to load the current off mode. The presenter reports back through
 * showItems, showLoader, postDelayed, showMessage, showNotConnected and refresh. loaderDialog
 * holds the most recently shown loader dialog.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.callbacks.CallbackDispatcher
import app.databinding.NavBinding
import loader.LoaderDialogFragment
import app.ui2.runOnUiThreadSafe
import app.ui2.setMenuIconEnabled

class OffModeRotaryFragment : Fragment(), RotaryOffModePresenter.RotaryOffModeView {

    private val argsLazy by navArgs<OffModeRotaryFragmentArgs>()
    internal lateinit var presenter: RotaryOffModePresenter
    internal lateinit var binding: NavBinding
    internal var loaderDialog: LoaderDialogFragment? = null

    // An off mode chosen here that is not yet confirmed by the unit; DispatchRunnable kind 20 clears it.
    var overriddenOffMode: Boolean? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = RotaryOffModePresenter(this, argsLazy.controlUnit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NavBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.setEnabledState(true)

        // A tapped off mode in the list goes straight to the presenter's selectOffMode.
        binding.listView.adapter = OffModeRotaryAdapter { offMode -> presenter.selectOffMode(offMode) }
        // Returning false for a disabled item keeps the navigation bar from selecting it. The
        // refresh item scans again and Save sends the value; other enabled items are just accepted.
        binding.navView.setOnItemSelectedListener { item ->
            if (item.isEnabled) {
                if (item.itemId == R.id.action_refresh) {
                    // After starting the scan, refresh also falls through to the dispatcher below.
                    presenter.startScan(null)
                }
                // The off-mode item sends the chosen value to the unit (CallbackDispatcher kind 22).
                CallbackDispatcher(22, this).onNavigationItemSelected(item)
                true
            }
            else {
                false
            }
        }
        // The first scan starts as soon as the view exists, without waiting for a tap on refresh.
        presenter.startScan(null)
    }

    override fun onResume2() {
        presenter.loadRotaryOffMode()
    }

    override fun showMessage(message: String) {
        runOnUiThreadSafe {
            context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
        }
    }

    override fun showNotConnected() {
        runOnUiThreadSafe {
            // Losing the connection leaves this screen by navigating up.
            findNavController().navigateUp()
        }
    }

    /**
     * With a runnable, the loader is dismissed after the delay and the runnable then runs on the
     * UI thread. With null, the dismissal only clears loaderDialog. Nothing happens when no loader
     * is tracked.
     */
    override fun postDelayed(runnable: Runnable?, delay: Long) {
        try {
            if (runnable != null) {
                loaderDialog?.dismissDelayed({ runOnUiThreadSafe { runnable.run() } }, delay)
            } else {
                loaderDialog?.dismissDelayed({ loaderDialog = null }, delay)
            }
        } catch (exc: IllegalStateException) {
            Logger.log(Logger.LogType.WARNING, "Try to dismiss loader dialog, but fragment was already dismissed")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun showItems(list: ArrayList<*>?) {
        // The enabled state, set to true in onViewCreated, switches to false once items arrive.
        binding.setEnabledState(false)
        // Only an OffModeRotaryAdapter receives the list; the cast is unchecked because the
        // element type is erased.
        when (val adapter = binding.listView.adapter) {
            is OffModeRotaryAdapter -> adapter.submitList(list as List<Nothing>)
        }
    }

    override fun showLoader(type: LoaderType) {
        // Dismiss a loader that may still be showing before creating a new one
        postDelayed(null, 0L)
        val dialog = LoaderDialogFragment()
        dialog.loaderType = type
        try {
            dialog.show(childFragmentManager, "Off mode rotary fragment loader")
        } catch (e: IllegalStateException) {
            Logger.log(Logger.LogType.WARNING, "Try to show loader dialog, but fragment was already dismissed")
        }
        loaderDialog = dialog
    }

    override fun refresh() {
        binding.navView.menu.findItem(R.id.action_autodim)?.let {
            // The autodim icon is enabled only when the presenter reports rotary off mode as
            // supported.
            it.setMenuIconEnabled(binding.navView.context, RotaryOffModePresenter.isRotaryOffModeSupported(), R.drawable.item_selector_lamps, false)
        }
    }

    override fun getFragment(): Fragment {
        return this
    }
}
