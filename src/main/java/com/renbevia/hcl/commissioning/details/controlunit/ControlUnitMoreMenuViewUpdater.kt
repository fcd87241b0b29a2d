/*
 * Function object that refreshes parts of the more menu's binding from the fragment's presenter
 * and the shared CommissioningController state.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import app.ui2.setDrawableAlpha

// index 0 sets the title label, any other index updates the enabled state of the menu icons
class ControlUnitMoreMenuViewUpdater(
    private val fragment: ControlUnitMoreMenuFragment,
    private val index: Int
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any =
        when (index) {
            0 -> {
                // Falls back to a fixed English label when the view has no activity to resolve the
                // string resource.
                fragment.binding.label.text =
                    fragment.presenter.view.getActivity()?.getString(R.string.control_unit) ?: "HCL Control Unit"
                Unit
            }
            else -> {
                val presenter = fragment.presenter
                // All three icons are dimmed unless the device is reachable and commissioned. The
                // on/off icon also needs a valid BLE app version and the off-mode rotary feature,
                // so a reachable, commissioned unit without that feature still shows it dimmed.
                val enabled = CommissioningController.isDeviceReachable() && CommissioningController.isCommissioned()

                with(fragment.binding) {
                    icon3.setDrawableAlpha(enabled, R.drawable.ic_fill_21)
                    icon.setDrawableAlpha(enabled, R.drawable.ic_remove_device_standard)
                    icon2.setDrawableAlpha(
                        enabled
                                && CommissioningController.controlUnit
                            ?.firmwareVersion
                            ?.bleAppVersion
                            ?.isValid() == true
                                && ControlUnitMoreMenuPresenter.isOffModeRotaryAvailable(),
                        R.drawable.ic_on_off_41
                    )
                }
                Unit
            }
        }
}
