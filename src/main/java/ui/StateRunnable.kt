package ui

import com.renbevia.hcl.commissioning.scanner.QRBanner
import com.renbevia.hcl.commissioning.scanner.QRScannerActivity
import com.renbevia.hcl.commissioning.scanner.QRScannerPresenter

/**
 * Shows, on the UI thread, why a scan was refused while looking for an unidentified control unit:
 * kind 0, the device is no control unit; kind 1 (already commissioned) and kind 2 (not yet
 * commissioned), the control unit is not the one in range.
 */
class StateRunnable(private val presenter: QRScannerPresenter, private val kind: Int) : Runnable {
    override fun run() {
        val activity = presenter.view as QRScannerActivity
        when (kind) {
            0 -> activity.showBanner(QRBanner.NEED_TO_SCAN_CU)
            else -> activity.showBanner(QRBanner.DIFFERENT_CU_SCANNED)
        }
    }
}
