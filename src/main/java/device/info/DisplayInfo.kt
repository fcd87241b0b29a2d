package device.info

import androidx.core.view.WindowInsetsCompat

object DisplayInfo {
    /**
     * Read from WindowInsetsCompat.Type.statusBars() on every access; the value is never cached here.
     */
    val status: Int get() = WindowInsetsCompat.Type.statusBars()
}
