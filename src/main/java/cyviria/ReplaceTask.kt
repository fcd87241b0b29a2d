package cyviria

import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter
import com.renbevia.hcl.commissioning.replace.CyviRiaState

/**
 * mType selects the action: 0 commissions, 1 moves to the QR code scan, and any other value asks
 * whether to leave the replacement (the reset dialog).
 */
class ReplaceTask(val mOwner: CyviRiaPresenter, val mType: Int) : Runnable {

    override fun run() {
        when (mType) {
            0 -> mOwner.commission()
            1 -> mOwner.setState(CyviRiaState.SCAN_NEW_CONTROL_UNIT_QR_CODE)
            else -> mOwner.replaceView.showResetDialog()
        }
    }
}
