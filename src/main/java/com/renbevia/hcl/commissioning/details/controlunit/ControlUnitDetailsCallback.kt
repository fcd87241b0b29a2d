package com.renbevia.hcl.commissioning.details.controlunit

import androidx.fragment.app.i_2

class ControlUnitDetailsCallback(
        private val presenter: ControlUnitDetailsPresenter,
        private val type: Int
) : (i_2) -> Unit {

    /**
     * Any type value rebuilds the details. The host argument is not read.
     */
    override fun invoke(host: i_2) {
        when(type) {
            0 -> presenter.buildDetails()
            else -> presenter.buildDetails()
        }
    }
}
