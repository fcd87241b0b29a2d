/*
 * Provides a single function object whose action is chosen by the integer kind, with target
 * holding the object that action works on, so one class can serve as many different callbacks.
 * invoke casts target and data to the types the chosen branch expects, so pairing a kind with the
 * wrong target fails with ClassCastException only when it is invoked. Kind 1 returns a Boolean
 * comparing two timetable entries; every other kind returns Unit. Any kind not between 0 and 13,
 * negative ones included, falls to the last branch, which enables or disables a menu item on a
 * timetable entry screen.
 */
package app.ui.base

import app.commissioning.callbacks.CommandResultHandler
import commands.CommandMessage
import app.common.LanguagePreferences
import app.common.NavigationHelper
import callbacks.CallbackWrapper
import app.databinding.TimetableDetailBinding
import androidx.navigation.fragment.NavHostFragment as NavigationUtils
import ui.timetable.TimetableEntryFragment
import app.ui2.setMenuIconEnabled
import app.ui2.setPreviousEntryValue
import app.uimodel.MoreMenuItem
import app.uimodel.SettingsRow

import android.location.Location

import androidx.databinding.ObservableBoolean

import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.Language
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsFragment
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitMoreMenuPresenter
import com.renbevia.hcl.commissioning.details.controlunit.RotaryOffModeObserver
import com.renbevia.hcl.commissioning.details.controlunit.RotaryOffModePresenter
import com.renbevia.hcl.commissioning.detecting.DetectingActivity
import com.renbevia.hcl.commissioning.language.LanguageSelectionActivity
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.map.LocationPresenter
import com.renbevia.hcl.commissioning.menu.MenuFragment as MenuEntriesFragment
import com.renbevia.hcl.commissioning.menu.MenuEntry
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationFragment
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportFragment
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter

/**
 * Callback which dispatches to one of several targets, selected by [kind].
 */
class CallbackHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST", "UNUSED_EXPRESSION")
    override fun invoke(data: Any?): Any? {
        when (kind) {
            // Kind 0 forwards a selected more-menu item to the menu fragment.
            0 -> (target as MenuFragment).onItemSelected(data as MoreMenuItem)
            1 -> {
                // Kind 1 treats entries as the same when day and time match and ignores all other
                // fields, so an entry moved to a new time counts as different even if its other
                // values match.
                val oldEntry = data as TimetableEntry
                val newEntry = target as TimetableEntry
                return oldEntry.day == newEntry.day && oldEntry.time == newEntry.time
            }
            2 -> {
                val presenter = (target as DetectingActivity).presenter
                // Kind 2 opens the QR scanner to create a new room only on true; false does
                // nothing.
                if (data as Boolean) {
                    NavigationHelper.openQrScanner(
                        presenter.view.activity,
                        QRScannerUseCase.CREATE_NEW_ROOM,
                        0
                    )
                }
            }
            3 -> {
                // Kind 3 loads control unit details; when the fragment has no activity nothing is
                // loaded, but updateMenu below still runs.
                val presenter = (target as ControlUnitDetailsFragment).controlUnitDetailsPresenter

                val view = presenter.view
                val context = view.getActivity()
                if (context != null) {
                    val commManager = CommissioningController.communicationManager
                    if (commManager == null) {
                        // Without a communication manager the details are built without network info.
                        presenter.buildDetails()
                    } else {
                        // Setting loaded before sending the NETWORK_INFO request makes a second
                        // call that arrives before the reply take the else branch instead of
                        // sending a duplicate request.
                        if (!presenter.loaded) {
                            presenter.loaded = true
                            val messageCallback = CallbackWrapper(presenter, commManager, context, 10)
                            commManager.sendRequest(context, CommandMessage(CommandName.NETWORK_INFO), CommandResultHandler(messageCallback, 5))
                        } else {
                            Logger.log(Logger.LogType.DEBUG, "Control Unit info call already requested.")
                            // If the BLE connection was lost, rebuild the details and allow a new request.
                            val connectedDevice = CommissioningController.bleDevice
                            // When the BLE link has dropped, the details are rebuilt and loaded is
                            // reset, so the next call sends the request again.
                            if (connectedDevice != null && !connectedDevice.gattConnection.isConnected()) {
                                presenter.buildDetails()
                                view.showLoading()
                                view.showTitle(2131951732)
                                presenter.loaded = false
                            }
                        }
                    }
                }

                (target as ControlUnitDetailsFragment).updateMenu()
            }
            4 -> {
                // Kind 4 handles a failed factory reset: the loader is hidden, the error is logged
                // and an error message is shown.
                val view = (target as ControlUnitMoreMenuPresenter).view
                view.hideLoader()
                Logger.log(Logger.LogType.ERROR, "Failed to factory reset control unit!")
                view.showErrorResource(2131951824)
            }
            5 -> {
                val presenter = target as RotaryOffModePresenter
                val view = presenter.view

                // Kind 5 builds the rotary off-mode screen as a title, a description, a divider
                // and an on/off row; each text becomes empty if the view has no activity.
                val rows = arrayListOf<SettingsRow>()

                rows.add(SettingsRow.SettingTitleRow(view.getActivity()?.getString(2131952018).orEmpty()))
                rows.add(SettingsRow.DescriptionRow(view.getActivity()?.getString(2131952016).orEmpty()))
                rows.add(SettingsRow.DividerRow)

                val off = view.getActivity()?.getString(2131952017).orEmpty()
                val isOn = ObservableBoolean(presenter.rotaryOffMode)
                // The observer passes each toggle of the switch to the presenter; the row's last
                // argument comes from isRotaryOffModeSupported.
                isOn.addOnPropertyChangedCallback(RotaryOffModeObserver(presenter, isOn))
                rows.add(SettingsRow.SettingOnOffRow(off, isOn, RotaryOffModePresenter.isRotaryOffModeSupported()))

                view.showItems(rows)
                view.refresh()
            }
            6 -> {
                data as SensorConfiguration?
                val fragment = target as SensorConfigurationFragment
                // Kind 6 does nothing on a null configuration; otherwise the result is stored
                // under "sensorConfiguration" for the previous screen before navigating up.
                data?.let {
                    fragment.setPreviousEntryValue("sensorConfiguration", it)
                    NavigationUtils.findNavController(fragment).navigateUp()
                }
            }
            7 -> {
                val fragment = target as TimetableImportFragment
                val recyclerView = fragment.binding?.recyclerView
                // Kind 7 uses a safe cast, so with no binding, no adapter or an adapter of another
                // type the list is dropped silently.
                val adapter = recyclerView?.adapter as? TimetableDetailAdapter
                data as List<*>?
                adapter?.submitList(data as List<Nothing>?)
            }
            8 -> {
                val presenter = (target as LanguageSelectionActivity).presenter
                data as Language
                val view = presenter.view
                val languagePreferences = LanguagePreferences.getInstance(view.getActivity())
                val currentLanguage = languagePreferences.currentLanguage
                // Kind 8 writes the language code under "language" only when it differs from the
                // current one; apply writes the change asynchronously, and the view is closed
                // either way.
                if (currentLanguage == null || currentLanguage != data) {
                    languagePreferences.preferences.edit().putString("language", data.locale.language).apply()
                }
                view.close()
            }
            9 -> {
                // Kind 9 stores the language the same way as kind 8, but finishes the activity
                // directly, which requires the presenter's view to be the
                // LanguageSelectionActivity itself.
                val presenter = (target as LanguageSelectionActivity).presenter
                data as Language
                val view = presenter.view
                val languagePreferences = LanguagePreferences.getInstance(view.getActivity())
                val currentLanguage = languagePreferences.currentLanguage
                if (currentLanguage == null || currentLanguage != data) {
                    languagePreferences.preferences.edit().putString("language", data.locale.language).apply()
                }
                (view as LanguageSelectionActivity).finish()
            }
            10 -> {
                // Kind 10 keeps only latitude and longitude from the platform Location, passes
                // null through unchanged and hands the result to the wrapped function in target.
                val location = (data as Location?)?.let {
                    com.renbevia.hcl.commissioning.data.models.Location(it.latitude, it.longitude)
                }
                (target as (Any?) -> Any?).invoke(location)
            }
            11 -> {
                (target as LocationPresenter).view.moveCameraTo(data as com.renbevia.hcl.commissioning.data.models.Location?)
            }
            12 -> {
                (target as MenuEntriesFragment).listener?.onMenuEntryClicked(data as MenuEntry)
            }
            13 -> {
                // Kind 13 submits a list to the timetable detail adapter reached through the
                // binding, with the same safe cast as kind 7.
                val adapter = (target as TimetableDetailBinding).recyclerView.adapter
                (adapter as? TimetableDetailAdapter)?.submitList(data as List<Nothing>?)
            }
            else -> {
                // Any other kind switches a menu item and its icon on or off, and does nothing
                // when the fragment has no binding or the item is missing.
                val enabled = data as Boolean
                val binding = (target as TimetableEntryFragment).binding
                if (binding != null) {
                    val item = binding.navigation.menu.findItem(2131296373)
                    if (item != null) {
                        item.isEnabled = enabled
                        item.setMenuIconEnabled(
                            binding.switchView.context,
                            enabled, 2131165396, false
                        )
                    }
                }
            }
        }
        return Unit
    }

}
