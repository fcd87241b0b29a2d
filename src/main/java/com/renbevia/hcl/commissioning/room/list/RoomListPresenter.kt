/*
 * Builds the room list's model by joining control units kept in storage with BLE devices found by
 * the scan manager, and drives periodic rescans. loadRooms fills an active list and an
 * out-of-range archived list, sorts them and asks the view to redraw; buildItems turns those lists
 * into header and row items. startScanning runs RoomListScanTask on a Timer, and each finished
 * scan calls loadRooms again unless the view reports a pending refresh.
 */
package com.renbevia.hcl.commissioning.room.list

import androidx.fragment.app.FragmentActivity
import app.archive.ArchiveManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.archive.ArchiveException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.data.uimodels.RoomListUIHeaderAttributeName
import com.renbevia.hcl.commissioning.detecting.DetectingActivity
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import app.common.NavigationHelper
import app.commissioning.rooms.ComparatorAdapter as RoomComparator
import app.commissioning.rooms.RoomSortFunction
import app.uimodel.RoomListRow
import java.util.Timer
import java.util.concurrent.TimeUnit

class RoomListPresenter(
    val view: RoomListView,
) {

    /**
     * Both services come from the host activity at construction time. Without an activity they
     * stay null, and archiving, unarchiving and loading stored control units are then skipped.
     */
    private val archiver = view.getHostActivity()?.let { ArchiveManager.getInstance(it) }
    val storage = view.getHostActivity()?.let { StorageService.getInstance(it) }

    private val rooms: MutableList<Room> = mutableListOf()
    private val archivedRooms: MutableList<Room> = mutableListOf()
    private val scanPeriodMillis: Long = TimeUnit.SECONDS.toMillis(10L)
    var scanTimer: Timer? = null

    interface RoomListView : RoomListAdapter.RoomItemCallback {

        fun refreshRooms()
        fun refresh()
        fun showLoader()
        fun hideLoader()
        fun onFactoryResetFailed()
        fun getHostActivity(): FragmentActivity?
        val isPendingRefresh: Boolean
    }

    fun loadRooms() {

        rooms.clear()
        archivedRooms.clear()

        archiver?.run {
            try {
                archiveStale()
            } catch (e: ArchiveException) {
                Logger.log(Logger.LogType.ERROR, "Failed to archive rooms.")
            }
        }

        val scannedDevices: List<BLEDevice> = BLEScanManager.devices

        // This stays empty when storage is missing or throws, so in that case only scanned devices
        // can produce rooms.
        var storedControlUnits: Iterable<ControlUnit> = mutableSetOf()
        try {
            storage?.deviceIds
                ?.let { storedControlUnits = it }
        } catch (e: StorageServiceException) {
            Logger.log(Logger.LogType.ERROR, "Failed to get stored control units.")
        }

        for (controlUnit in storedControlUnits) {

            var bleDevice: BLEDevice? = null
            val room = Room()

            for (scannedDevice in scannedDevices) {
                val macAddress = scannedDevice.address ?: ""
                val controlUnitBluetoothMac = controlUnit.bluetoothMac
                // A device matches only when it has a non-empty address equal to the control
                // unit's Bluetooth MAC, ignoring case; the first match wins.
                if (macAddress.isNotEmpty()
                    && macAddress.equals(controlUnitBluetoothMac, ignoreCase = true)
                ) {
                    applyDeviceState(controlUnit, scannedDevice)
                    bleDevice = scannedDevice
                    break
                }
            }

            if (bleDevice != null) {
                room.bleDevice = bleDevice.address
                val deviceDate = bleDevice.createdAt
                val updateDate = controlUnit.lastUpdateDate
                // The state is applied again only when both dates exist and the device's createdAt
                // is later than the control unit's lastUpdateDate.
                if ((deviceDate != null && updateDate != null) && deviceDate.compareTo(updateDate) > 0) {
                    applyDeviceState(controlUnit, bleDevice)
                }
            }

            room.controlUnit = controlUnit
            // Out-of-range archived rooms are listed separately
            if (!room.isInRange && room.isArchived) {
                archivedRooms.add(room)
                continue
            }

            archiver?.run {
                try {
                    // Every room kept in the active list has its control unit unarchived; a
                    // failure is only logged, and the room is still listed.
                    unarchive(room.controlUnit!!, true)
                } catch (e: ArchiveException) {
                    Logger.log(Logger.LogType.ERROR, "Failed to unarchive room's control unit.")
                }
            }
            rooms.add(room)
        }

        archivedRooms.sortWith(
            RoomComparator(
                0,
                RoomSortFunction(this, 0)
            )
        )

        // Scanned devices without a stored control unit become new rooms
        for (scannedDevice in scannedDevices) {
            // Each room that has a control unit overwrites roomExists, and the loop stops at the
            // first match. Rooms without a control unit, including ones this loop adds, leave it
            // unchanged.
            var roomExists = false
            for (room: Room in rooms) {
                val macAddress = scannedDevice.address ?: ""
                val controlUnit = room.controlUnit
                if (controlUnit != null) {
                    roomExists = (
                            !controlUnit.bluetoothMac.isNullOrEmpty() && controlUnit.bluetoothMac.equals(
                                macAddress,
                                ignoreCase = true
                            ))

                }

                if (roomExists) {
                    break
                }
            }

            if (!roomExists) {
                val room = Room()
                room.bleDevice = scannedDevice.address
                rooms.add(room)
            }
        }

        rooms.sortWith(
            RoomComparator(
                1,
                RoomSortFunction(this, 1)
            )
        )

        view.refreshRooms()

        if (rooms.isEmpty() && archivedRooms.isEmpty()) {
            view.getHostActivity()?.let { activity ->
                NavigationHelper.startActivityClearTop(
                    activity,
                    DetectingActivity::class.java,
                    true,
                    true
                )
            }
        }
    }


    fun buildItems(): ArrayList<RoomListRow> {
        val items = ArrayList<RoomListRow>()
        // Each section gets a header only when it has rooms. For example, two active rooms and one
        // archived room yield a header, two room rows, a header and one archived row.
        if (rooms.isNotEmpty()) {
            items.add(RoomListRow.RoomListHeaderRow(RoomListUIHeaderAttributeName.ROOMS))
            rooms.forEach {
                items.add(RoomListRow.RoomRow(it, view))
            }
        }
        if (archivedRooms.isNotEmpty()) {
            items.add(RoomListRow.RoomListHeaderRow(RoomListUIHeaderAttributeName.ARCHIVED_ROOMS))
            val sdf =
                view.getHostActivity()?.let { android.text.format.DateFormat.getDateFormat(it) }
            // Without a host activity there is no date format, so the archived header is added
            // with no rows under it.
            if (sdf != null) {
                archivedRooms.forEach {
                    val date = sdf.format(it.controlUnit!!.archiveTime)
                    // The row label is the formatted archive time, followed by " - " and the city
                    // when the control unit's location has one.
                    val city = it.controlUnit!!.location?.city?.let { " - $it" } ?: ""
                    items.add(RoomListRow.ArchivedRoomRow(it, view, date + city))
                }
            }
        }
        return items
    }


    fun startScanning() {

        // Calling this while a timer exists does nothing, which keeps repeated calls from onResume
        // and the commissioning error callback from stacking timers.
        if (scanTimer != null) {
            return
        }

        val timer = Timer()
        // The first run starts immediately, then repeats every 10 000 ms on the java.util.Timer's
        // own background thread.
        timer.scheduleAtFixedRate(RoomListScanTask(this), 0, scanPeriodMillis)
        scanTimer = timer
    }


    fun openQrScanner() {
        view.getHostActivity()?.let {
            NavigationHelper.openQrScanner(
                it,
                QRScannerUseCase.CREATE_NEW_ROOM,
                0
            )
        }
    }

    companion object {

        fun applyDeviceState(controlUnit: ControlUnit, bleDevice: BLEDevice) {
            // Uncommissioned devices set UNCOMMISSIONED and leave the name alone. Commissioned
            // ones copy their name and report COMMISSIONING while the Zigbee radio is joining or
            // forming a network, otherwise COMMISSIONED.
            if (bleDevice.isCommissioned()) {
                controlUnit.setName(bleDevice.name)
                when (bleDevice.status.radioStatus) {
                    BLEDevice.ZigbeeRadioStatus.JOINING_IN_PROGRESS, BLEDevice.ZigbeeRadioStatus.NETWORK_FORMING -> controlUnit.status =
                        ControlUnitStatus.COMMISSIONING
                    else -> controlUnit.status =
                        ControlUnitStatus.COMMISSIONED
                }
            } else controlUnit.status = ControlUnitStatus.UNCOMMISSIONED
        }

        fun compareRooms(room1: Room, room2: Room): Int {
            val name1: String? = room1.roomName
            val name2: String? = room2.roomName

            // Null names sort after non-null ones: "A" vs null gives -1, null vs "A" gives 1, two
            // nulls give 0, and two names compare with String.compareTo.
            return if (name1 != null) if (name2 != null) name1.compareTo(name2) else -1 else if (name2 != null) 1 else 0
        }
    }
}
