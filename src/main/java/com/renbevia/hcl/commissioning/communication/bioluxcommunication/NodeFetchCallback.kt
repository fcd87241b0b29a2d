/*
 * Handles one node's fetch result while walking a list of node ids. It attaches any received
 * configuration to the node, logs, appends the node to the shared list, then asks the manager to
 * continue at index + 1, so nodes are added in the order of nodeIds.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import android.app.Activity
import app.result.Result2
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.logger.Logger
import app.commissioning.callbacks.CommandResultHandler

class NodeFetchCallback(
    val node: Node,
    val nodeId: String,
    val result: Result2<*, *>,
    val currentList: ArrayList<Node>,
    val manager: BIOLUXCommunicationManager,
    val context: Activity,
    val nodeIds: List<String>,
    val index: Int,
    val callback: CommandResultHandler
) : (Result2<*, *>) -> Unit {

    /**
     * A non-null result needs node to be a Sensor and the value a SensorConfiguration; otherwise a
     * ClassCastException is thrown before the next index is requested.
     */
    override fun invoke(result: Result2<*, *>) {
        // A received result is the sensor's configuration
        result.result?.let { (node as Sensor).configuration = it as SensorConfiguration }
        // The log prints the result given to the constructor, not the one passed to invoke.
        Logger.log(
            Logger.LogType.DEBUG,
            "Node data received for: $nodeId with sensor information. Result: ${this.result}"
        )
        currentList.add(node)
        manager.getNodesFrom(
            context,
            nodeIds,
            currentList,
            index + 1,
            callback
        )
    }
}
