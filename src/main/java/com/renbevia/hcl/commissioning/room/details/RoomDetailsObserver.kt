/*
 * Reacts to changes observed on the room details screen, applying each one to the fragment; the
 * mode picks the reaction. Mode 1 builds the room list adapter on the first call and only submits
 * new items on later calls. Mode 2 keeps the name field in step with the room. The last branch
 * handles a rename: it saves the control unit locally, then either pushes the name to the device
 * or just refreshes the view.
 */
package com.renbevia.hcl.commissioning.room.details

import android.text.Editable
import androidx.recyclerview.widget.ItemTouchHelper
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.view.BioluxEditText
import app.ui.base.CommissioningController
import app.ui.SwipeDeleteDecorator

class RoomDetailsObserver(
    private val fragment: RoomDetailsRegularFragment,
    private val mode: Int
) : (Any?) -> Unit {

    /**
     * `o` is a FragmentActivity in modes 0–2, a nullable Boolean in mode 3 and a non-null String
     * (the new name) in every other mode.
     */
    override fun invoke(o: Any?) {
        val fragment = this.fragment
        when (mode) {
            0 -> {
                o as androidx.fragment.app.FragmentActivity
                val presenter = fragment.presenter
                val status: ControlUnitStatus = presenter.room.controlUnit.status
                // Node state is checked only for units past the uncommissioned state. The menu,
                // add-node visibility and state observation are updated in all cases.
                if (status != ControlUnitStatus.UNCOMMISSIONED) {
                    fragment.presenter.checkNodesState()
                }
                fragment.updateMenuState()
                fragment.updateAddNodeVisibility()
                fragment.observeState()
            }
            1 -> {
                o as androidx.fragment.app.FragmentActivity
                // The adapter is created only once. The swipe-to-delete helper and the divider
                // decoration are attached only if the fragment still has a context, but the
                // adapter is set regardless.
                if (fragment.roomAdapter == null) {
                    val list = fragment.presenter.getRoomItems()
                    val adapter = RoomDetailsRegularRoomAdapter(list, fragment)
                    fragment.context?.let {
                        val swipeCallback = SwipeDeleteDecorator(it, adapter)
                        val itemTouchHelper = ItemTouchHelper(swipeCallback)
                        itemTouchHelper.attachToRecyclerView(fragment.binding.roomList)
                    }
                    fragment.roomAdapter = adapter
                    fragment.binding.roomList.setAdapter(adapter)
                    fragment.context?.let {
                        val binding = fragment.binding
                        val dimensionPixelSize = fragment.resources.getDimensionPixelSize(2131100454)
                        val dimensionPixelSize2 = fragment.resources.getDimensionPixelSize(2131100453)
                        val dividerPredicate = RoomDetailsItemDividerPredicate(1, fragment)
                        val decoration = FilteredDividerDecoration(it, dimensionPixelSize, dimensionPixelSize2, dividerPredicate)
                        binding.roomList.addItemDecoration(decoration)
                    }
                } else {
                    // Later emissions reuse the existing adapter and hand it the fresh item list.
                    val list2 = fragment.presenter.getRoomItems()
                    fragment.roomAdapter?.submitList(list2)
                }
            }
            2 -> {
                o as androidx.fragment.app.FragmentActivity
                val binding = fragment.binding
                val keyboardCtrl: BioluxEditText = binding.roomName
                // While the user is typing in the focused field it is left alone. Otherwise
                // setText runs only if the text differs, so equal text does not reset the cursor.
                if (!keyboardCtrl.isFocused()) {
                    val roomName: String? = fragment.presenter.room.roomName
                    val text: Editable? = keyboardCtrl.text
                    if (roomName != text?.toString()) {
                        keyboardCtrl.setText(fragment.presenter.room.roomName)
                    }
                }
                fragment.observeState()
                fragment.updateMenuState()
            }
            3 -> {
                // A null value is stored as is.
                val b = o as Boolean?
                fragment.restoreFlag = b
            }
            else -> {
                val s = o as String
                val presenter = fragment.presenter
                val roomDetailsView: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                // Nothing happens if the view has no activity or the room has no control unit.
                roomDetailsView.getActivity()?.let {
                    val roomDetails: ControlUnit? = presenter.room.controlUnit
                    if (roomDetails != null) {
                        // Bluetooth enabling is requested before the rename is saved.
                        BLEScanManager.requestBluetoothEnable()
                        roomDetails.name = s
                        try {
                            // If the local save throws, updateModifiedTime and the device update
                            // are skipped and only the error message below is shown.
                            presenter.onRoomDeleted().saveControlUnit(roomDetails)
                            presenter.getCommissioningService().updateModifiedTime(roomDetails, true)
                            // An uncommissioned unit without a connected device is only renamed locally
                            if (roomDetails.status !== ControlUnitStatus.UNCOMMISSIONED || CommissioningController.bleDevice != null) {
                                roomDetailsView.showLoader(LoaderType.UPDATE_NAME)
                                // The loader stays visible until UpdateControlUnitNameCallback
                                // reacts to the fetch with the new name.
                                presenter.getCommissioningService().fetchRoomDetails(it, roomDetails, UpdateControlUnitNameCallback(s, presenter, roomDetails))
                            } else {
                                roomDetailsView.refreshRoom()
                            }
                        } catch (e2: StorageServiceException) {
                            Logger.log(Logger.LogType.ERROR, "Failed to save room.")
                            roomDetailsView.showErrorMessage(2131951901)
                        } catch (e3: CommissioningException) {
                            Logger.log(Logger.LogType.ERROR, "Failed to save room.")
                            roomDetailsView.showErrorMessage(2131951902)
                        }
                    }
                }
            }
        }
    }
}
