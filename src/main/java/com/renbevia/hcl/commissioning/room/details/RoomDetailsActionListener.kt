/*
 * Shows the view's node error for the captured node when invoked, whatever the kind or the
 * argument passed.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.Node

class RoomDetailsActionListener(
    private val owner: RoomDetailsPresenter,
    private val node: Node,
    private val kind: Int
) :
    Function1<Any?, Unit> {
    override fun invoke(fragmentOrNull: Any?) {
        when (kind)
        {
            0 ->
            {
                owner.view.showNodeError(node)
            }
            else ->
            {
                owner.view.showNodeError(node)
            }
        }
    }
}
