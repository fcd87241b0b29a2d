package com.renbevia.hcl.commissioning.details.controlunit

import androidx.databinding.ObservableBoolean

class RotaryOffModeObserver(
    val presenter: RotaryOffModePresenter,
    val rotaryOffModeObservable: ObservableBoolean
) :
    androidx.databinding.i_2.a_2() {
    // Mirrors the switch state into the presenter
    override fun d(propertyId: Int, observable: androidx.databinding.i_2?) {
        // Reads the observable itself. The propertyId and the observable passed in are ignored.
        presenter.rotaryOffMode = rotaryOffModeObservable.get()
    }
}
