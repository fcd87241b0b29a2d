/*
 * Reports a failed node deletion: it hides the progress and loader, logs the failure and shows an
 * error title that names the kind of node.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.logger.Logger
import resources.ResIdWrapper

class DeleteNodeErrorHandler(
    private val owner: RoomDetailsPresenter,
    private val exception: CommissioningException,
    private val node: Node
) :
    Function1<Any?, Unit> {
    override fun invoke(fragmentOrNull: Any?) {
        val view = owner.view
        view.hideProgress()
        view.hideLoader()
        Logger.log(Logger.LogType.ERROR, "Failed to delete node")
        val hardware = node.hardware
        // Picks the noun for the message: a node with hardware is called a sensor or a luminaire
        // by its isSensor flag, and one without hardware is just a node.
        val i = if (hardware != null) {
            if (hardware.isSensor) {
                R.string.sensor
            } else {
                R.string.luminaire
            }
        } else {
            R.string.node
        }
        view.showTitle(
            ResIdWrapper.from(
                R.string.error_unable_to_remove_node,
                ResIdWrapper.from(i)
            )
        )
    }
}
