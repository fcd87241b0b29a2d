/*
 * Keeps the presenter's rotaryOffMode equal to an observable boolean by copying the value on every
 * change callback.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import androidx.databinding.ObservableBoolean

class RotaryOffModeObserver(
    val presenter: RotaryOffModePresenter,
    val rotaryOffModeObservable: ObservableBoolean
) :
    androidx.databinding.Observable.OnPropertyChangedCallback() {
    // Mirrors the switch state into the presenter
    override fun onPropertyChanged(observable: androidx.databinding.Observable?, propertyId: Int) {
        // Both arguments are ignored, and the value is always read from rotaryOffModeObservable.
        presenter.rotaryOffMode = rotaryOffModeObservable.get()
    }
}
