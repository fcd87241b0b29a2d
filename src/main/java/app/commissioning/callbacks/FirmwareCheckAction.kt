package app.commissioning.callbacks

import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.logger.Logger
import util.CollectionUtils

/**
 * Outcome of the secure connection opened for a firmware check: once connected, the unit's
 * firmware versions are read and compared with the catalogue (ManagerCallback mode [kind], 1);
 * without a connection the check is given up and the listener hears onStarted.
 */
class FirmwareCheckAction(
    private val uploader: FirmwareUploader,
    private val controlUnit: ControlUnit,
    private val manager: BIOLUXCommunicationManager,
    private val listener: FirmwareUploader.UploadListener,
    private val kind: Int,
) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        if (!result.isSuccess) {
            Logger.log(Logger.LogType.ERROR, "No connection for the firmware check: ${result.error}")
            listener.onStarted()
            return
        }
        manager.getFirmwareVersion(CollectionUtils.context, ManagerCallback(uploader, controlUnit, manager, listener, kind))
    }
}
