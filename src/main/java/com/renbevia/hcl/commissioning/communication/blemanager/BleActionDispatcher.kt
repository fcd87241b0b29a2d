/*
 * Runs one of several unrelated two-argument actions chosen by the constructor's kind, acting on
 * the object held in target. Kind 0 hands a BLE scan result to its observer, and kind 1 decides
 * whether a control unit details row gets a divider. Kinds 2 and 4 react to the outcome of a
 * timetable import or creation, kind 3 saves timetable entries, and any other kind shows a picked
 * time. Arguments and target are cast to the types each kind expects, so a mismatch throws
 * ClassCastException, and only kind 1 returns something other than Unit.
 */
package com.renbevia.hcl.commissioning.communication.blemanager

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.common.NavigationHelper
import app.result.Result2 as CallbackResult
import app.ui.DialogHelper
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsAdapter
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsFragment
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportFragment
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import create.CreateTimetableFragment
import ui.timetable.TimetableEntryFragment
import java.util.Locale

class BleActionDispatcher(private val kind: Int, private val target: Any?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Reports the scan result held in target to the observer passed as p2, then spends one of
        // the observer's retries. The decrement comes after the callback in every case, and
        // RecyclerItemPredicate kind 0 treats an observer whose count reaches zero as finished.
        0 -> {
            p1 as Long
            val observer = p2 as BleScanObserver
            val result = target as BleScanResult
            when (observer) {
                is BleScanObserver.NearbyScanObserver -> {
                    when (result) {
                        is BleScanResult.Success -> observer.callback.onDevicesFound(result.devices.toList())
                        is BleScanResult.Error -> observer.callback.onError(result.error)
                    }
                    observer.numOfRetries.decrement()
                }
                is BleScanObserver.SingleScanObserver -> {
                    when (result) {
                        is BleScanResult.Success -> {
                            // Takes the first found device whose address matches the observer's
                            // MAC, ignoring case. If no device matches, the result is
                            // DEVICE_NOT_FOUND, and a scan error becomes SCAN_ERROR without its
                            // Throwable.
                            val device = result.devices.firstOrNull {
                                it.address.equals(observer.mac, ignoreCase = true)
                            }
                            if (device != null) {
                                observer.callback.onResult(CallbackResult(device, null))
                            } else {
                                observer.callback.onResult(CallbackResult(null, BLEError.DEVICE_NOT_FOUND))
                            }
                        }
                        is BleScanResult.Error -> {
                            observer.callback.onResult(CallbackResult(null, BLEError.SCAN_ERROR))
                        }
                    }
                    observer.numOfRetries.decrement()
                }
            }
            Unit
        }
        1 -> {
            val parent = p1 as RecyclerView
            val child = p2 as View
            val fragment = target as ControlUnitDetailsFragment
            val position = parent.getChildAdapterPosition(child)
            val adapter = fragment.rcDeviceDetails.adapter as? ControlUnitDetailsAdapter
            // When the fragment's list doesn't hold a ControlUnitDetailsAdapter, the answer
            // defaults to true.
            if (adapter == null) {
                true
            } else {
                // View types are used as indexes into ViewType, so a type outside that range
                // throws here. With rows HEADER, A, A, HEADER, A (A being any other type),
                // position 1 gives true. Position 2 gives false because a header follows, and
                // position 4 gives false as the last row.
                val type = ControlUnitDetailsAdapter.ViewType.values()[adapter.getItemViewType(position)]
                if (type == ControlUnitDetailsAdapter.ViewType.TITLE ||
                    type == ControlUnitDetailsAdapter.ViewType.HEADER
                ) {
                    false
                } else {
                    val itemCount = parent.adapter?.itemCount ?: 0
                    val nextPosition = position + 1
                    // no divider before a header or after the last item
                    nextPosition < itemCount &&
                        ControlUnitDetailsAdapter.ViewType.values()[adapter.getItemViewType(nextPosition)] !=
                        ControlUnitDetailsAdapter.ViewType.HEADER &&
                        itemCount - 1 != position
                }
            }
        }
        2 -> {
            val success = p1 as Boolean
            val messageRes = p2 as Int?
            val fragment = target as TimetableImportFragment
            if (success) {
                fragment.activity?.let { NavigationHelper.navigateBack(it, false) }
            } else {
                val context = fragment.activity
                if (context != null) {
                    val name = fragment.binding?.timetableName?.text?.toString() ?: ""
                    // When no message resource is given, a fixed fallback resource id is used. The
                    // format argument is the timetable name, or an empty string when the binding
                    // is gone.
                    val message = context.getString(messageRes ?: 2131951952, name)
                    DialogHelper.showMessageDialog(context, message, null)
                }
            }
            Unit
        }
        3 -> {
            @Suppress("UNCHECKED_CAST")
            val entries = p1 as List<TimetableEntry>
            val flag = p2 as Boolean
            val fragment = target as TimetableDetailFragment
            // Nothing is saved when the fragment has no view model, and the first argument of
            // saveEntry is always null here.
            fragment.viewModel?.saveEntry(null, entries, flag)
            Unit
        }
        4 -> {
            val success = p1 as Boolean
            val messageRes = p2 as Int?
            val fragment = target as CreateTimetableFragment
            if (success) {
                fragment.dismiss()
            } else if (messageRes != null) {
                val context = fragment.context
                if (context != null) {
                    val name = fragment.binding?.timetableName?.text?.toString() ?: ""
                    DialogHelper.showMessageDialog(context, context.getString(messageRes, name), null)
                }
            }
            Unit
        }
        else -> {
            val hour = p1 as Int
            val minute = p2 as Int
            val fragment = target as TimetableEntryFragment
            val viewModel = fragment.viewModel
            // Each part is zero-padded to two digits, so 7 and 5 give "07:05". Locale.ROOT keeps
            // the digits the same under any device locale, and postValue allows this to run off
            // the main thread.
            viewModel.time.postValue(String.format(Locale.ROOT, "%02d:%02d", hour, minute))
            Unit
        }
    }
}
