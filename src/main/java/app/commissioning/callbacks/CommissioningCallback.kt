/*
 * Continues a commissioning or firmware clean-up job after one reply, with kind choosing the step.
 * Each secondary constructor fills the private slots its own way: the firmware one packs item,
 * manager and list into extra, the commissioner one keeps the device there, and the helper one
 * keeps the name. onResult casts the slots back by kind, so a kind must match the constructor that
 * built the object. Any kind other than 0 and 2 takes the name step.
 */
package app.commissioning.callbacks

import android.app.Activity
import app.commissioning.ControlUnitCommissioner
import app.commissioning.SensorController
import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommissioningHelper
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareItem
import com.renbevia.hcl.commissioning.logger.Logger
import util.CollectionUtils

/**
 * Steps of commissioning and of firmware clean-up; [kind] picks the step.
 *
 * Kind 0 - one firmware image was deleted on the unit: the next one of the list follows.
 * Kind 2 - the end of commissioning (resetDevice): the unit is marked commissioned and saved.
 * Kind 4 - the location was set and the unit's nodes added (ManagerCallback, mode 4): the name follows,
 * then the end step it was given.
 */
class CommissioningCallback private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val context: Activity?,
    private val unit: ControlUnit?,
    private val next: Any?,
    private val extra: Any?,
) : ResultCallback<Any?, Any?> {

    /**
     * Kind 0: extra holds item, manager and list in that order, which the destructuring in
     * onResult relies on. next is the callback that hears the first failure.
     */
    constructor(uploader: FirmwareUploader, item: FirmwareItem, manager: BIOLUXCommunicationManager,
                items: ArrayList<*>, callback: ResultCallback<*, *>, kind: Int) :
        this(kind, uploader, null, null, callback, listOf(item, manager, items))

    /**
     * Kind 2: the owner is the commissioner that marks the unit, and next is the DefaultCallback
     * that hears onFinished or onError.
     */
    constructor(commissioner: ControlUnitCommissioner, activity: Activity, unit: ControlUnit, device: BLEDevice,
                callback: SensorController.DefaultCallback, kind: Int) :
        this(kind, commissioner, activity, unit, callback, device)

    /**
     * The name step: extra is the name to set, and next is the end step that receives the result
     * of setName or this step's failure.
     */
    constructor(helper: BIOLUXCommissioningHelper, activity: Activity, name: String, unit: ControlUnit,
                next: CommissioningCallback, kind: Int) :
        this(kind, helper, activity, unit, next, name)

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Result2<*, *>) {
        when (kind) {
            0 -> {
                val uploader = owner as FirmwareUploader
                // Destructuring gives item, manager and items by their position in the packed
                // list.
                val (item, manager, items) = extra as List<Any>
                val callback = next as ResultCallback<*, *>
                // A failed delete stops the chain, so no later image is tried and the caller gets
                // this result unchanged.
                if (!result.isSuccess) {
                    Logger.log(Logger.LogType.ERROR, "Failed to delete firmware ${(item as FirmwareItem).transferId}")
                    callback.onResult(result)
                    return
                }
                // The deleted item is dropped from the uploader's list while the uploader's lock
                // is held.
                synchronized(uploader) { uploader.firmwareItems?.let { if (it is MutableList) it.remove(item) } }
                // deleteFirmwares gets the same list and callback again, so the next image is
                // handled with the next reply.
                uploader.deleteFirmwares(manager as BIOLUXCommunicationManager, items as ArrayList<*>, callback)
            }
            2 -> {
                val callback = next as SensorController.DefaultCallback
                if (!result.isSuccess) {
                    val error = result.error as BIOLUXCommunicationError?
                    val message = error?.description?.let { CollectionUtils.getString(R.string.commissioning_failed_with_reason, it) }
                        ?: CollectionUtils.getString(R.string.commissioning_failed_unknown)
                    callback.onError(CommissioningException(message, error))
                    return
                }
                // Marking the unit can throw; then onError runs and onFinished does not, so the
                // callback hears one outcome here.
                try {
                    (owner as ControlUnitCommissioner).applyStatus(unit, ControlUnitStatus.COMMISSIONED)
                } catch (e: CommissioningException) {
                    callback.onError(e)
                    return
                }
                callback.onFinished()
            }
            else -> {
                val end = next as CommissioningCallback
                // A failure without an error object still reaches the end step as
                // COMMISSIONING_FAILED, so the end step gets an error to describe.
                if (!result.isSuccess) {
                    end.onResult(Result2(null, result.error ?: BIOLUXCommunicationError(
                        BIOLUXCommunicationError.ErrorCode.COMMISSIONING_FAILED, R.string.commissioning_error_description)))
                    return
                }
                (owner as BIOLUXCommissioningHelper).setName(context!!, extra as String, end)
            }
        }
    }
}
