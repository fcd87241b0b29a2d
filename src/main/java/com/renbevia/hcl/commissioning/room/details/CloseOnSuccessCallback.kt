/*
 * Hides the room-details loader when invoked, ignoring the argument it receives.
 */
package com.renbevia.hcl.commissioning.room.details

class CloseOnSuccessCallback(private val owner: RoomDetailsPresenter) :
    Function1<Any?, Unit> {
    override fun invoke(fragmentOrNull: Any?) {
        owner.view.hideLoader()
    }


}
