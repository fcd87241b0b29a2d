package ui

import com.renbevia.hcl.commissioning.scanner.QRScannerActivity

/**
 * Runs when a dialog is dismissed; [kind] picks what happens and how [target] is cast.
 */
class DialogDismissListener(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The "device already scanned" question is gone: the scanner takes the next code again.
            else -> (target as QRScannerActivity).confirmDialog = null
        }
    }
}
