package tasks

import com.renbevia.hcl.commissioning.scanner.QRBanner
import com.renbevia.hcl.commissioning.scanner.QRScannerActivity
import com.renbevia.hcl.commissioning.scanner.QRScannerPresenter
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase

/**
 * Runs when the scan feedback's shake ends: the banner then tells what was added, the control unit
 * or the luminaires counted so far, and the done item follows the scanned nodes. The caller also
 * passes a kind number; this task has a single body, so it is not read.
 */
class BannerDismissTask(
    private val presenter: QRScannerPresenter,
    private val forControlUnit: Boolean,
    @Suppress("unused") private val kind: Int
) : Runnable {
    override fun run() {
        val activity = presenter.view as? QRScannerActivity ?: return
        // Adding to an existing room shows its own banner and menu state as each node is scanned.
        if (activity.isFinishing || presenter.useCase == QRScannerUseCase.ADD_NODES_TO_EXISTING_ROOM) return
        if (forControlUnit) {
            activity.showBanner(QRBanner.CU_ADDED)
        } else {
            activity.showAddedAnimation(presenter.nodes.size)
            presenter.menuItemEnabled = presenter.nodes.isNotEmpty()
            activity.updateMenuState()
        }
    }
}
