/*
 * Shows a sensor's details screen and passes user actions to a SensorDetailsFragmentPresenter
 * built from the fragment arguments. onCreate decodes the control unit and sensor from JSON
 * arguments and then either creates the presenter or finishes the activity, so later lifecycle
 * methods treat the presenter as optional. The bottom navigation opens a popup of advanced
 * actions. The list adapter sends row clicks back to the presenter or to settings navigation. The
 * presenter calls back through the view interface to show loaders, errors, the countdown dialog
 * and the removal result. A SensorConfiguration returned under the "sensorConfiguration"
 * saved-state key is observed between onStart and onStop and replaces the sensor's configuration.
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import app.databinding.BaseNodeDetailsBinding
import loader.LoaderDialogFragment
import app.ui2.getSavedStateLiveData
import app.ui.base.CommissioningController as BasePresenter
import app.ui.DialogHelper
import app.ui.DividerItemDecoration
import app.ui.JsonUtils
import app.ui.CodecUtils

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import app.uimodel.SensorRow
import com.renbevia.hcl.commissioning.data.uimodels.SensorSettingsAttributeName
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode
import com.renbevia.hcl.commissioning.sensor.details.SensorDetailsAdapter.ViewType

import java.util.Locale
import java.util.concurrent.TimeUnit

class SensorDetailsFragment : Fragment(), SensorDetailsFragmentPresenter.SensorDetailsView {

  /**
   * Stays null when onCreate could not decode both arguments; every later use is null-checked.
   */
  var presenter: SensorDetailsFragmentPresenter? = null

  var binding: BaseNodeDetailsBinding? = null

  /**
   * Read from the arguments; where it is null, both the presenter and the layout fall back to
   * EDITABLE.
   */
  var mode: NodeDetailsMode? = null

  /**
   * At most one loader is kept, because showLoader dismisses the previous one before showing
   * another.
   */
  var loaderDialog: LoaderDialogFragment? = null

  /**
   * Non-null while the countdown dialog is open; showCountdown uses it as the guard against
   * opening a second one.
   */
  var countdownDialog: AlertDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val currentControlUnit = CodecUtils.getJsonExtra(arguments, "controlUnit", ControlUnit::class.java)
    // A separate sequenceNumber argument overrides the one decoded from JSON; containsKey is
    // checked because getInt returns 0 when the key is absent.
    val currentNodeId = CodecUtils.getJsonExtra(arguments, "node", Sensor::class.java)?.apply {
      if (arguments?.containsKey("sequenceNumber") == true) {
        sequenceNumber = requireArguments().getInt("sequenceNumber")
      }
    }
    mode = (arguments?.getSerializable("nodeDetailsMode") as? NodeDetailsMode)
    // Without either decoded model no presenter is made, and the host activity is finished with a
    // left-to-right slide.
    if (currentControlUnit != null && currentNodeId != null) {
      presenter = SensorDetailsFragmentPresenter(this, currentControlUnit, currentNodeId, mode ?: NodeDetailsMode.EDITABLE)
    } else {
      activity?.apply {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
      }
    }

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = BaseNodeDetailsBinding.inflate(inflater, container, false).apply {
      mode = this@SensorDetailsFragment.mode ?: NodeDetailsMode.EDITABLE
      isEmpty = true
    }
    return binding!!.root
  }

  override fun onStart() {
    super.onStart()
    // The observer is registered on each start and removed in onStop, so registrations do not pile
    // up across restarts.
    val savedDataLiveData = getSavedStateLiveData<SensorConfiguration>("sensorConfiguration")
    savedDataLiveData?.observe(viewLifecycleOwner, Observer { sensorConfiguration ->
      if (sensorConfiguration != null) {
        presenter?.apply {
          // The returned configuration replaces the sensor's own before populateDetails runs with
          // it in place.
          sensor.configuration = sensorConfiguration
          populateDetails()
        }
      }
    })
  }

  /**
   * Each resume asks for fresh sensor info and recomputes which menu items are enabled.
   */
  override fun onResume2() {
    presenter?.requestSensorInfo()
    updateMenuState()
  }

  override fun onStop() {
    super.onStop()
    val savedDataLiveData = getSavedStateLiveData<SensorConfiguration>("sensorConfiguration")
    savedDataLiveData?.removeObservers(viewLifecycleOwner)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding?.let { binding ->
      val sensorDetailsAdapter = SensorDetailsAdapter({ presenter?.requestNodeInfo() }, ::navigateToSettings)
      with(binding.nodeList) {
        adapter = sensorDetailsAdapter
        addItemDecoration(DividerItemDecoration(
          divider = ResourcesCompat.getDrawable(resources, R.drawable.item_divider, activity?.theme),
          leftOffset = resources.getDimension(R.dimen.padding).toInt(),
          rightInset = resources.getDimension(R.dimen.padding).toInt()
        ) { parent, child ->
          val position = parent.getChildAdapterPosition(child)
          // If the adapter is not a SensorDetailsAdapter, every child gets a divider.
          val viewType = (adapter as? SensorDetailsAdapter)?.getItemViewType(position)
            ?: return@DividerItemDecoration true
          // View types are ViewType ordinals, so they index values() directly. With 5 items and a
          // HEADER at 3, position 2 gets no divider because a header follows, and position 4 gets
          // none because it is last.
          when (ViewType.values()[viewType]) {
            // titles and headers get no divider
            ViewType.TITLE, ViewType.HEADER -> false
            else -> {
              // the last item in the group, before a header or at the end, gets no divider
              val itemCount = parent.adapter?.itemCount ?: 0
              (position + 1) < itemCount &&
                  (adapter as? SensorDetailsAdapter)?.getItemViewType(position + 1) != ViewType.HEADER.ordinal &&
                  itemCount - 1 != position
            }
          }
        })
      }
      // Each selection builds a fresh popup anchored at the tapped item's view; returning false
      // leaves the item unselected in the bar.
      binding.bottomNav.setOnItemSelectedListener { item ->
        val popup = PopupMenu(view.context, view.findViewById<View>(item.itemId))
        popup.setOnMenuItemClickListener {
          // Configuration, delete and details are handled here; any other id goes to
          // SensorDetailsMenuListener.
          return@setOnMenuItemClickListener when (it.itemId) {
            R.id.configuration -> {
              presenter?.turnAdvanceConfiguration()
              true
            }
            R.id.delete -> {
              presenter?.sensor?.apply {
                // The dialog appears only when the presenter and its sensor exist, and deletion
                // runs only on the yes button.
                DialogHelper.createDialog(requireContext(), R.style.red_button_dialog_style, R.string.delete_sensor_title, R.string.delete_sensor_description, R.string.delete_sensor_yes, DeleteSensorRunnable(this@SensorDetailsFragment), R.string.delete_sensor_no, null, null)
              }
              true
            }
            R.id.details -> {
              presenter?.apply {
                requestNodeInfo()
              }
              true
            }
            else -> SensorDetailsMenuListener(this, view).onMenuItemClick(it)
          }
        }
        popup.inflate(R.menu.menu_advanced)
        popup.show()
        false
      }
    }
    presenter?.startScan(null)
  }

  fun showLoader(loaderType: LoaderType) {
    // The old dialog is dismissed first so loaders never stack; the new one is kept for
    // hideProgress.
    loaderDialog?.dismiss()
    val newLoaderDialog = LoaderDialogFragment()
    newLoaderDialog.apply {
      this.loaderType = loaderType
    }.show(childFragmentManager, "loader")
    loaderDialog = newLoaderDialog
  }

  fun setLoading() {
    binding?.isEmpty = true
  }

  override fun hideProgress() {
    loaderDialog?.dismiss()
    // Clearing the field turns a later hideProgress or showLoader dismissal into a no-op.
    loaderDialog = null
  }

  override val fragment: Fragment get() = this@SensorDetailsFragment

  override fun showError(message: String) {
    // The message is dropped when the fragment has no context.
    context?.let {
      DialogHelper.showMessageDialog(it, message, null)
    }
  }

  fun updateMenuState() {
    // Both checks read shared state through BasePresenter; this fragment's presenter only has to
    // exist. Every item is enabled only when the device is reachable and the control unit is
    // COMMISSIONED.
    val deviceReachable = presenter != null && BasePresenter.isDeviceReachable()
    val canEdit = presenter != null && BasePresenter.controlUnit?.status == ControlUnitStatus.COMMISSIONED
    binding?.bottomNav?.menu?.let { menu ->
      for (i in 0 until menu.size()) {
        menu.getItem(i).isEnabled = deviceReachable && canEdit
      }
    }
  }

  private fun navigateToSettings(settings: SensorRow.SensorNavigationRow) {
    // Only an enabled ROOM_OCCUPANCY row navigates. The control unit and sensor are serialized to
    // JSON for the directions, and nothing happens without a control unit.
    if (settings.name == SensorSettingsAttributeName.ROOM_OCCUPANCY && settings.enabled && presenter != null) {
      val controlUnitJson = BasePresenter.controlUnit?.let { JsonUtils.getGson().toJson(it) }
      if (controlUnitJson != null) {
        presenter?.let { presenter ->
          val nodeJson = JsonUtils.getGson().toJson(presenter.sensor)
          if (nodeJson != null) {
            findNavController().navigate(ToSensorConfigurationAction(controlUnitJson, nodeJson))
          }
        }
      }
    }
  }

  override fun onSensorRemoved(sensor: Node) {
    activity?.let {
      // The removed node goes back as JSON under "node" with RESULT_OK before the activity closes.
      it.setResult(RESULT_OK, Intent().apply {
        putExtra("node", JsonUtils.getGson().toJson(sensor))
      })
      it.finish()
    }
  }

  override fun showCountdown(remainingTimeMillis: Long) {
    // While a dialog exists, repeat calls stop here, and showRemainingTime updates its message
    // instead.
    if (countdownDialog != null) return

    val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle).apply {
      // The title shows total seconds, for example 90 for 90000 ms, while the message uses the
      // mm:ss form.
      setTitle(getString(R.string.sensor_status_desc, TimeUnit.MILLISECONDS.toSeconds(remainingTimeMillis)))
      setMessage(formatDuration(remainingTimeMillis))
      // The dialog is not cancelable, so it closes only through its button, which also requests
      // node info, or through onTestCompleted.
      setCancelable(false)
      setPositiveButton(R.string.dismiss_dialog) { _, _ ->
        presenter?.requestNodeInfo()
      }
    }

    countdownDialog = builder.create().apply {
      show()
      // Enlarging runs after show(), once the dialog's views exist.
      DialogHelper.enlargeMessageText(this)
    }
  }

  override fun showRemainingTime(remainingTimeMillis: Long) {
    countdownDialog?.setMessage(formatDuration(remainingTimeMillis))
  }

  override fun onTestCompleted() {
    countdownDialog?.dismiss()
    // Nulling the field lets the next showCountdown build a new dialog.
    countdownDialog = null
  }

  fun formatDuration(millis: Long): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
    // Whole minutes are removed first, so seconds are the remainder: 125000 ms gives 2 and 5,
    // shown as "02:05" inside the remaining-time string.
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(minutes))
    val timerText = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    return String.format(Locale.getDefault(), getString(R.string.remaining_time_mm_desc), timerText)
  }
}
