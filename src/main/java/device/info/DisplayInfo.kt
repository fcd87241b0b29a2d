package device.info

import androidx.core.view.T_2

object DisplayInfo {
    /**
     * Read from T_2 on every access; the value is never cached here.
     */
    val status: Int get() = T_2.m()
}
