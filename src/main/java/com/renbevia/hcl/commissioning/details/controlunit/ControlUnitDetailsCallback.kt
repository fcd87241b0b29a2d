/*
 * Function object taking a FragmentActivity that asks the presenter to rebuild its details list;
 * every type value leads to buildDetails.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import androidx.fragment.app.FragmentActivity

class ControlUnitDetailsCallback(
        private val presenter: ControlUnitDetailsPresenter,
        private val type: Int
) : (FragmentActivity) -> Unit {

    override fun invoke(host: FragmentActivity) {
        when(type) {
            0 -> presenter.buildDetails()
            else -> presenter.buildDetails()
        }
    }
}
