package com.renbevia.hcl.commissioning.room.details

class RoomDetailsDismissHandler(
    val presenter: RoomDetailsCreateRoomPresenter,
    val kind: Int
) : (androidx.fragment.app.FragmentActivity) -> Unit {
    override fun invoke(p1: androidx.fragment.app.FragmentActivity) {
        // Kind 0 only reports the dismissal. Any other kind hides the loader and shows an error
        // message.
        when (kind) {
            0 -> {
                presenter.view.showCancelled()
            }
            else -> {
                presenter.view.hideProgress()
                presenter.view.showErrorResource(2131951910)
            }
        }
    }
}
