/*
 * Acts as one callback function whose behaviour is fixed at construction by index. Index 0 drives
 * an OffModeRotaryFragment, 1 a RoomDetailsRegularFragment, 2 a RoomDetailsUnidentifiedFragment,
 * and any other value a CyviRiaActivity. target is cast to the type its index expects, so target
 * and index must agree or invoke throws ClassCastException. For every index but 0, arg is a
 * Boolean gate and code chooses which QR scanner flow opens. Every branch returns Unit.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.replace.CyviRiaActivity
import com.renbevia.hcl.commissioning.room.details.RoomDetailsRegularFragment
import com.renbevia.hcl.commissioning.room.details.RoomDetailsUnidentifiedFragment
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import app.common.NavigationHelper
import app.ui.DialogHelper

// index selects the kind of target and the action taken for the given code
class ControlUnitCallbackDispatcher(
    private val code: Int,
    private val index: Int,
    private val target: Any
) : (Any?) -> Any {

    /**
     * Shortcut for the off-mode case: index 0, with the not-available string resource as code.
     */
    constructor(target: OffModeRotaryFragment) : this(R.string.functionality_is_not_available, 0, target)

    override fun invoke(arg: Any?): Any =
        when (index) {
            0 -> {
                // Disables the off-mode controls, then shows code as an error string; arg must be
                // a FragmentActivity or the cast throws.
                target as OffModeRotaryFragment
                target.binding.setEnabledState(false)

                DialogHelper.showErrorMessage(arg as androidx.fragment.app.FragmentActivity, code)
                Unit
            }
            // For a regular room with a true arg, code 100 opens the scanner to search for a
            // luminaire and code 101 opens it to add nodes to the existing room. Both stop the
            // presenter's scan first. A false arg or any other code does nothing.
            1 -> {
                val flag = arg as Boolean
                target as RoomDetailsRegularFragment
                val presenter = target.presenter
                if (flag) {
                    val view = presenter.view

                    when (code) {
                        100 -> {
                            presenter.stopScan()
                            NavigationHelper.openQrScannerForRoom(
                                view.getFragment(),
                                presenter.room,
                                QRScannerUseCase.SEARCH_FOR_LUMINAIRE
                            )
                        }
                        101 -> {
                            presenter.stopScan()
                            NavigationHelper.openQrScannerForRoom(
                                view.getFragment(),
                                presenter.room,
                                QRScannerUseCase.ADD_NODES_TO_EXISTING_ROOM
                            ) }
                    }
                }
                Unit
            }
            2 -> {
                val flag = arg as Boolean
                target as RoomDetailsUnidentifiedFragment
                val presenter = target.presenter
                if (flag) {
                    // Unlike the regular-room branch, no scan is stopped here, and code 101 goes
                    // through the presenter's own openQrScanner instead of NavigationHelper.
                    when (code) {
                        100 -> {
                            NavigationHelper.openQrScannerForRoom(
                                presenter.view.getFragment(),
                                presenter.room,
                                QRScannerUseCase.SEARCH_FOR_LUMINAIRE
                            )
                        }
                        101 -> presenter.openQrScanner()
                    }
                }
                Unit
            }
            else -> {
                val flag = arg as Boolean
                target as CyviRiaActivity
                val presenter = target.presenter

                // The replace scanner opens only when a current control unit exists, arg is true
                // and code is 1. Any other combination returns Unit without acting.
                val controlUnit = CommissioningController.controlUnit
                if (controlUnit != null &&
                    flag &&
                    code == 1
                ) {
                    // The current unit's Bluetooth MAC is set on the use case before it is handed
                    // to the scanner, together with the use case's own requestCode.
                    QRScannerUseCase.SEARCH_CU_FOR_REPLACE_CU.run {
                        setMacAddress(controlUnit.bluetoothMac)
                        NavigationHelper.openQrScanner(
                            presenter.replaceView.activity,
                            this,
                            requestCode
                        )
                    }
                }

                Unit
            }
        }
}
