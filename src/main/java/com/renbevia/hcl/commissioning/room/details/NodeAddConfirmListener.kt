/*
 * Handles a confirming dialog click by adding the given node to the room's control unit: the node
 * is saved through the presenter's devices service, appended to the unit's node list when one
 * exists, and renumbered, and then the list and the presenter are refreshed.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.DialogInterface
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Nodes

class NodeAddConfirmListener(
    val fragment: RoomDetailsRegularFragment,
    val node: Node
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val presenter: RoomDetailsPresenter = this.fragment.presenter
        val controlUnit: ControlUnit? = presenter.room.getControlUnit()
        // Without a control unit the click does nothing, and the clicked button index is not
        // checked.
        if (null != controlUnit) {
            presenter.devices().saveNode(this.node)
            val nodes: Nodes? = controlUnit.getNodes()
            if (null != nodes) {
                nodes.add(this.node)
            }
            controlUnit.fillNodesWithSequenceNumbers()
            presenter.view.refreshList()
            presenter.onNodesChanged()
        }
    }
}
