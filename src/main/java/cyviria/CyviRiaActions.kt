package cyviria

/**
 * The steps of the replace flow that the screen and the bottom sheet's items start.
 */
interface CyviRiaActions {
    val newDeviceAddress: String?
    fun onManualReset()
    fun commission()
    fun startOldCuScan()
    fun scanQrCode()
    fun scanNewQrCode()
    fun resetOldCu()
    fun resetNewCu()
    fun checkOldCuReset()
    fun checkNewCuReset()
    fun cancelScan()
}
