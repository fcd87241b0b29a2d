package app.commissioning.callbacks

import android.app.Activity
import app.callbacks.MultiCallback
import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.NodeFetchCallback
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.logger.Logger

/**
 * Continues a walk over a list after one element is done; two walks share it.
 *
 * Nodes: "get node" answered for nodeIds[index]. A sensor's configuration is read next
 * (NodeFetchCallback), any other node is collected at once; then the next id follows. A failure
 * ends the walk with that error.
 *
 * Firmwares: firmwares[index] was uploaded (and upgraded where needed); the next one follows. A
 * failure ends the upload and is reported to the upload listener.
 */
class NodeListCallback private constructor(
    private val owner: Any,
    private val activity: Activity,
    private val list: List<*>,
    private val index: Int,
    private val manager: BIOLUXCommunicationManager,
    private val collected: ArrayList<Node>?,
    private val nodeId: String?,
    private val callback: Any,
    private val progressReporter: ProgressReporter?,
) : ResultCallback<Any?, Any?> {

    constructor(manager: BIOLUXCommunicationManager, activity: Activity, nodeId: String, nodes: ArrayList<Node>,
                nodeIds: List<String>, index: Int, callback: CommandResultHandler) :
        this(manager, activity, nodeIds, index, manager, nodes, nodeId, callback, null)

    constructor(uploader: FirmwareUploader, activity: Activity, firmwares: ArrayList<*>, index: Int,
                manager: BIOLUXCommunicationManager, progressReporter: ProgressReporter, listenerCallback: MultiCallback) :
        this(uploader, activity, firmwares, index, manager, null, null, listenerCallback, progressReporter)

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Result2<*, *>) {
        if (owner is FirmwareUploader) {
            val listenerCallback = callback as MultiCallback
            if (!result.isSuccess) {
                Logger.log(Logger.LogType.ERROR, "Firmware upload failed: ${result.error}")
                (listenerCallback.payload as FirmwareUploader.UploadListener).onError()
                return
            }
            owner.uploadFirmwareAt(activity, list as ArrayList<*>, index + 1, manager, progressReporter, listenerCallback)
            return
        }
        val handler = callback as CommandResultHandler
        val nodes = collected!!
        if (!result.isSuccess) {
            handler.onResult(Result2(null, result.error))
            return
        }
        val node = result.result as Node
        if (node is Sensor) {
            manager.getSensorOccupancyEnabled(activity, node,
                NodeFetchCallback(node, nodeId!!, result, nodes, manager, activity, list as List<String>, index, handler))
        } else {
            nodes.add(node)
            manager.getNodesFrom(activity, list as List<String>, nodes, index + 1, handler)
        }
    }
}
