/*
 * Shows the room list as a RecyclerView fed by RoomListPresenter, and serves as that presenter's
 * view. The presenter is created in onCreate and the adapter in onViewCreated. onResume reloads
 * rooms and starts the periodic scan that onPause cancels, so the list refreshes itself only while
 * the fragment is resumed. Choosing a room action pauses those refreshes until refresh or
 * onFactoryResetFailed runs.
 */
package com.renbevia.hcl.commissioning.room.list

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.room.timetable.MultiCallbackHandler
import app.common.CameraPermissions
import app.common.NavigationHelper
import app.databinding.NavListBinding
import app.callbacks.CallbackDispatcher as NavigationListener
import loader.LoaderDialogFragment
import app.commissioning.rooms.RoomActionRunnable
import app.commissioning.rooms.RoomCancelRunnable
import app.commissioning.rooms.RoomDividerDecoration
import app.ui.DialogHelper
import app.ui.SwipeDeleteDecorator
import app.uimodel.RoomListRow

class RoomListFragment : Fragment(), RoomListPresenter.RoomListView, RoomListAdapter.RoomItemCallback,
    RoomListAdapter.RoomClickListener {

    /**
     * The presenter reads getHostActivity() in its constructor, so if it were built before the
     * fragment had an activity, its archive and storage services would stay null.
     */
    lateinit var presenter: RoomListPresenter
    private var loadingDialog: LoaderDialogFragment? = null

    /**
     * In the code here, only confirmRoomAction sets this, and only refresh and
     * onFactoryResetFailed clear it.
     */
    override var isPendingRefresh: Boolean = false

    override fun showLoader() {
        // Any loader already shown is dismissed first, so at most one loader dialog is tracked in
        // loadingDialog.
        loadingDialog?.dismiss()
        loadingDialog = LoaderDialogFragment().apply {
            loaderType = LoaderType.FACTORY_RESET
            show(this@RoomListFragment.childFragmentManager, "loader")
        }
    }

    override fun hideLoader() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun refreshRooms() {
        // The whole item list is rebuilt from the presenter's current rooms and the adapter
        // redraws every row; no per-item change is computed.
        val items = presenter.buildItems()
        roomListAdapter.items = items
        roomListAdapter.notifyDataSetChanged()
    }

    override fun getHostActivity(): FragmentActivity? = activity

    /** The factory reset went through: the loader goes and the paused refreshes resume. */
    override fun refresh() {
        hideLoader()
        isPendingRefresh = false
    }

    /** The removal or factory reset failed: the loader goes and the paused refreshes resume. */
    override fun onFactoryResetFailed() {
        hideLoader()
        isPendingRefresh = false
    }


    /**
     * Asks whether to delete or factory-reset the room's device; scanning and
     * automatic refreshes are stopped meanwhile.
     */

    override fun confirmRoomAction(context: Context, roomRow: RoomListRow.RoomRow, action: Int) {
        val room = roomRow.room

        isPendingRefresh = true

        val deleteButtonTask = RoomActionRunnable(this, room, 0)
        val resetButtonTask = RoomActionRunnable(this, room, 1)
        val cancelButtonTask = RoomCancelRunnable(this, action)

        // Stopping the timer keeps a scan from reloading the list behind the open dialog; this
        // method does not restart scanning.
        presenter.scanTimer?.cancel()
        presenter.scanTimer = null

        // Rooms that allow a factory reset get a three-button choice of reset, delete or cancel.
        // Archived rooms get a plain delete confirmation. All others get the delete-device dialog
        // in the child fragment manager.
        if (room.canApplyFactoryReset()) {

            DialogHelper.showThreeButtonDialog(
                context,
                resetButtonTask,
                deleteButtonTask,
                cancelButtonTask
            )
        } else if (room.isArchived) {
            DialogHelper.createDialog(
                context,
                R.style.AlertDialogTheme,
                R.string.delete_device_title,
                R.string.delete_device_message,
                R.string.btn_ok,
                deleteButtonTask,
                R.string.btn_cancel,
                cancelButtonTask,
                null
            )
        } else {
            DialogHelper.showDeleteDeviceDialog(
                childFragmentManager,
                deleteButtonTask,
                cancelButtonTask
            )
        }
    }


    override fun onRoomClick(room: Room) {
        // This goes through the presenter's view, which is this fragment, so nothing opens once
        // the fragment has no host activity.
        presenter.view.getHostActivity()?.let {
            NavigationHelper.openRoomDetails(it, room, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RoomListPresenter(this)
    }

    lateinit var roomListAdapter: RoomListAdapter

    override fun onResume() {
        super.onResume()

        // Rooms are loaded before the timer starts; the timer's first run is immediate, so a
        // nearby scan begins right after this load.
        presenter.loadRooms()
        presenter.startScanning()
    }

    override fun onPause() {
        super.onPause()
        // Nulling the field lets startScanning create a new timer on the next resume, since it
        // returns early while a timer is set.
        presenter.scanTimer?.cancel()
        presenter.scanTimer = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CameraPermissions.requestCode) {
            // The QR scanner opens only for the camera request code and only when the first result
            // is a grant; an empty result array is ignored.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (granted) {
                presenter.openQrScanner()
            }
        }
    }

    private lateinit var binding: NavListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NavListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On first creation the presenter's lists are still empty, so the adapter starts empty
        // until onResume's loadRooms calls refreshRooms.
        roomListAdapter = RoomListAdapter(presenter.buildItems(), this)
        val appContext = view.getContext()
        with(binding.listView) {
            RoomDividerDecoration(
                appContext,
                resources.getDimensionPixelSize(R.dimen.roomlist_divider_header_inset_start),
                resources.getDimensionPixelSize(R.dimen.roomlist_divider_header_inset_end),
                MultiCallbackHandler(binding, 3, this@RoomListFragment)
            ).run {
                addItemDecoration(this)
            }

            adapter = roomListAdapter
            val appContext = view.getContext()
            val swipeHandler = SwipeDeleteDecorator(appContext, roomListAdapter)
            ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.listView)
        }
        with(binding.navigationView) {

            // A null tint list keeps the navigation icons in their own colours.
            itemIconTintList = null
            setOnItemSelectedListener(NavigationListener(8, this@RoomListFragment))
        }

    }


}
