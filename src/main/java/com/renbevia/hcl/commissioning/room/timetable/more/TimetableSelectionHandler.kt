/*
 * Applies a timetable picked in the load dialog. It first shows an update loader on the menu
 * fragment. For a commissioned unit it starts the device-side change by calling deleteTimetable
 * with a TimetableChangeCallback. Otherwise it stores the timetable in the local control unit and
 * reports success at once. Every outcome goes through one handler, which passes the result and
 * message to a new MultiCallbackHandler for this fragment.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.room.timetable.MultiCallbackHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import loader.LoaderDialogFragment

class TimetableSelectionHandler(
    private val activity: RoomTimetableMoreMenu,
) : (Timetable) -> Unit {
    override fun invoke(timetable: Timetable) {
        with(activity) {
            // Any loader still showing is dismissed before the field is replaced, so at most one
            // loader is tracked at a time.
            loaderDialog?.dismiss()
            loaderDialog = LoaderDialogFragment().apply {
                loaderType = LoaderType.UPDATE_TIMETABLE
            }
            loaderDialog?.show(childFragmentManager, "loader")

            val presenter = presenter ?: return
            // The host activity serves as the Android context for the device call and its
            // callback.
            val context = presenter.view.getHostActivity() ?: return

            val handler: (Boolean, Int?) -> Unit = { result, message -> MultiCallbackHandler(
                this,
                1,
                timetable
            )(result, message) }

            if (CommissioningController.isCommissioned()) {
                CommissioningController.communicationManager?.let { communicationManager ->
                    communicationManager.deleteTimetable(
                        context, TimetableChangeCallback(
                            context,
                            timetable,
                            handler,
                            presenter
                        ),
                    )
                } ?: MainScope().launch {
                    handleMissingManager(handler)
                }
            } else {
                // With no current control unit nothing is stored, yet success is still reported
                // below.
                CommissioningController.controlUnit?.let {
                    it.timetable = timetable
                    presenter.storage.saveControlUnit(it)
                }
                handler(true, null)
            }
        }
    }
}
