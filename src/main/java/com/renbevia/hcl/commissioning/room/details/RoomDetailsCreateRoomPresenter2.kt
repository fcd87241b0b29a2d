/*
 * Drives the create-room screen for one room's control unit. It saves the unit on construction,
 * builds the list rows, and gets a location either from the last known position or from a map
 * picker. It then stores that location and commissions the unit over the inherited BLE device.
 * Results come back through LocationResultCallback and CallbackHandler, which reach the screen
 * through roomView, room and the lazy services held here. saveLocation calls commissionControlUnit
 * only after the store succeeds, so the unit is saved with its location before upload.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import app.common.BleManagerCache
import app.common.LocationPermissions
import app.commissioning.SensorController
import app.ui.base.CommissioningController
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.data.backup.CallbackHandler
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.map.LocationSelectorActivity

/**
 * Presenter for room details info view. This presenter handles creating room.
 */
class RoomDetailsCreateRoomPresenter2 (view: RoomDetailsCreateRoomView, @JvmField val room: Room,
                                       context: Context
) : CommissioningController(view, room.controlUnit)
{
    /**
     * Callbacks the presenter needs from its screen; openLocationSelector also expects the
     * implementation to be a RoomDetailsCreateRoomFragment.
     */
    interface RoomDetailsCreateRoomView : CommissioningController.CommissioningCallback {
        fun getActivity(): Activity?
        fun stopLoading()
        fun showLoader(loaderType: LoaderType)
        fun getFragment(): Fragment
        fun showBleUnavailable()
        fun showError(message: Int)
        fun onUploadFinished()
        fun showLocation(location: Location)
        fun showMessage(message: String?)
        fun onCreationFinished()
        fun showLocationError()
        fun disconnectDevice()
        fun refreshRoom()
        fun showLocationDisabled()
        fun requestLocationPermission()
    }

    /**
     * Assigned from the constructor's view in init; LocationResultCallback reads it to reach the
     * screen.
     */
    val roomView: RoomDetailsCreateRoomView

    // Services are created lazily on first use.
    val storageService : Lazy<StorageService> =
        lazy(ServiceProviderFactory(context, 1)) as Lazy<StorageService>
    /**
     * In ServiceProviderFactory, index 2 yields SensorController and 3 yields AnalyticsService;
     * these unchecked casts rely on that mapping.
     */
    val commissioningService : Lazy<SensorController> =
        lazy(ServiceProviderFactory(context, 2)) as Lazy<SensorController>
    val analyticsService : Lazy<AnalyticsService> =
        lazy(ServiceProviderFactory(context, 3)) as Lazy<AnalyticsService>

    init {
        roomView = view
        // Local, and read at once when a control unit exists, so DeviceService is created during
        // construction and saves the unit before startScan is called.
        val deviceService : Lazy<DeviceService> =
            lazy(ServiceProviderFactory(context, 0)) as Lazy<DeviceService>
        room.controlUnit?.let { controlUnit ->
            deviceService.value.saveControlUnit(controlUnit)
        }
        startScan(RoomDetailsMenuListener(1, this))
    }

    fun requestLocation() {
        // Without an activity the request is dropped silently.
        val activity = roomView.getActivity() ?: return

        // The BLE device is checked first, so without one the user sees showBleUnavailable even if
        // location permission is also missing.
        if (bleDevice != null) {
            if (LocationPermissions.hasLocationPermission(activity)) {
                // The activity is fetched again; if it became null meanwhile, no location is
                // requested.
                roomView.getActivity()?.let { activity ->
                    LocationPermissions.fetchLastLocation(activity, LocationResultCallback(this, 0))
                }
            } else {
                roomView.requestLocationPermission()
            }
        } else {
            roomView.showBleUnavailable()
        }
    }

    @Synchronized
    fun connectDevice() {
        // Stops the scan first, then resets the BLE manager or, without one, disconnects the
        // device directly, and finally calls the inherited reset().
        stopScan()
        // Null when the room has no control unit or there is no BLE device; an already cached
        // manager is preferred over creating one.
        val bleManager = room.controlUnit?.let { controlUnit ->
            bleDevice?.let { bleDevice ->
                BleManagerCache.getManager(bleDevice) ?: BleManagerCache.getOrCreateManager(controlUnit, bleDevice)
            }
        }

        if (bleManager != null) {
            bleManager.reset()
        } else {
            bleDevice?.disconnect()
        }

        reset()
    }

    /**
     * Rows come in display order: control-unit header and row, then luminaires and sensors, each
     * group with its header only if it has entries. For example, a unit with two lights and no
     * sensors gives five rows: header, unit, header, light, light. Without a control unit the list
     * is empty.
     */
    fun buildAdapterItems(): ArrayList<RoomDetailsItem> {

        val items = ArrayList<RoomDetailsItem>()

        room.controlUnit?.let { controlUnit ->
            items.add(RoomDetailsItem.HeaderItem(RoomDetailsCreateRoomAttributeHeader.CONTROL_UNIT))
            items.add(RoomDetailsItem.ControlUnitItem(controlUnit, hasBleDevice()))

            if (!controlUnit.nodes.lights.isNullOrEmpty()) {
                items.add(RoomDetailsItem.HeaderItem(RoomDetailsCreateRoomAttributeHeader.LUMINAIRES))
                for (luminaire in controlUnit.nodes.lights){
                    items.add(RoomDetailsItem.LuminairesItem(luminaire))
                }
            }
            if (!controlUnit.nodes.sensors.isNullOrEmpty()) {
                items.add(RoomDetailsItem.HeaderItem(RoomDetailsCreateRoomAttributeHeader.SENSORS))
                for (sensor in controlUnit.nodes.sensors){
                    items.add(RoomDetailsItem.SensorsItem(sensor))
                }
            }
        }
        return items
    }

    fun openLocationSelector() {
        // Throws ClassCastException if roomView is not a RoomDetailsCreateRoomFragment; request
        // code 12 tags the result the fragment receives.
        val intent = Intent((roomView as RoomDetailsCreateRoomFragment).requireContext(), LocationSelectorActivity::class.java)
        roomView.getFragment().startActivityForResult(intent, 12)
    }

    /**
     * A null control unit or null location only logs and shows a location error.
     */
    fun saveLocation(location: Location?) {
        val controlUnit = room.controlUnit
        val view = roomView
        if (controlUnit != null) {
            if (location != null) {
                controlUnit.location = location
                try {

                    storageService.value.saveControlUnit(controlUnit)
                    // Reached only when saving did not throw, so a storage failure shows an error
                    // and commissioning does not start.
                    commissionControlUnit()
                } catch (e: StorageServiceException) {
                    Logger.log(Logger.LogType.ERROR, "Failed to store control unit.")
                    view.showError(R.string.room_details_info_error)
                }
            } else {
                Logger.write(Logger.LogType.ERROR, "Failed to update location in control unit.")
                view.showLocationError()
            }
        } else {
            Logger.write(Logger.LogType.ERROR, "Failed to update location in control unit.")
            view.showLocationError()
        }
    }

    fun commissionControlUnit() {
        val activity = roomView.getActivity() ?: return
        // Control unit and BLE device are needed for data upload.
        val controlUnit = room.controlUnit
        // Copies the inherited bleDevice into a local so the null check below still holds for the
        // reset call and the callback.
        val bleDevice = bleDevice
        if (controlUnit != null && bleDevice != null) {
            roomView.showLoader(LoaderType.COMMISSION)
            commissioningService.value.resetDevice(activity , controlUnit, bleDevice, object : SensorController.DefaultCallback() {
                override fun onFinished() {
                    analyticsService.value.trackCommissioned(controlUnit)
                    // Index 2 stops the loader and disconnects the device, on the UI thread.
                    roomView.getFragment().runOnUiThreadSafe(LocationResultCallback(this@RoomDetailsCreateRoomPresenter2,2))
                }

                override fun onError(e: CommissioningException) {
                    super.onError(e)
                    // super.onError runs first on the calling thread; the error then goes to
                    // CallbackHandler with index 3 on the UI thread.
                    roomView.getFragment().runOnUiThreadSafe { CallbackHandler(this@RoomDetailsCreateRoomPresenter2,3,e).invoke(it) }
                }
            })
        } else if (controlUnit == null) {
            Logger.write(Logger.LogType.ERROR, "Room or control unit is not available at data upload.")
        } else {
            Logger.write(Logger.LogType.ERROR, "BleDevice is not available at data upload.")
        }
    }

    /**
     * The view type of the row at position, as the list's adapter reports it, or -1 for a row
     * without adapter or position.
     */
    /** Asks Android for the location permission; the fragment gets the answer with code 2. */
    fun requestLocationPermissions() {
        LocationPermissions.requestLocationPermissionFromFragment(roomView.getFragment())
    }

    fun onDetectViewType(parent: RecyclerView, itemView: View, position: Int): Int {
        if (position == RecyclerView.NO_POSITION) return -1
        return parent.adapter?.getItemViewType(position) ?: -1
    }
}
