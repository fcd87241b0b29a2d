// Stands for the phone's back camera, which this machine lacks: a camera on Robolectric's Camera
// shadow whose preview frames show the QR code held in front of it (drawn by zxing's encoder from
// the text a run gives), so the scanner's own decoder reads and parses it. Test scope.
package standin.camera

import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera

/**
 * Brings the camera up for a test: `@Config(shadows = [CameraStandIn::class])` on the test class,
 * `CameraStandIn.install()` in each test (Robolectric resets its camera list between tests), then
 * `CameraStandIn.show(screen, text)` holds a code in front of it and `show(screen, null)` takes it
 * away. Each preview frame the app asks for is an NV21 picture of what is in view at that moment.
 */
@Implements(Camera::class)
class CameraStandIn : ShadowCamera() {

    /** The next frame comes at once, on the camera thread that asked; the scanner asks after each decode. */
    @Implementation
    override fun setOneShotPreviewCallback(callback: Camera.PreviewCallback?) {
        super.setOneShotPreviewCallback(callback)
        if (callback != null && isPreviewing) {
            val size = parameters.previewSize
            invokePreviewCallback(frame(inView, size.width, size.height))
        }
    }

    companion object {
        /** The text of the code in front of the camera, or null for an empty view. */
        @Volatile
        @JvmStatic
        var inView: String? = null

        @JvmStatic
        fun install() {
            inView = null
            addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 0 })
        }

        /**
         * Holds the code of [text] in front of the camera. Robolectric draws no hardware layers,
         * so the preview's TextureView on [screen] never gets its surface: it is handed one here,
         * as the window's renderer would on the first frame.
         */
        @JvmStatic
        fun show(screen: Activity, text: String?) {
            inView = text
            textureViews(screen.window.decorView).filter { it.surfaceTexture == null }.forEach { view ->
                val texture = SurfaceTexture(false)
                view.setSurfaceTexture(texture)
                view.surfaceTextureListener?.onSurfaceTextureAvailable(texture, view.width, view.height)
            }
        }

        private fun textureViews(view: View): List<TextureView> = when (view) {
            is TextureView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { textureViews(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** A grey picture with the code, black on white, in its middle at half the shorter side. */
        private fun frame(text: String?, width: Int, height: Int): ByteArray {
            val data = ByteArray(width * height * 3 / 2) { 0x80.toByte() }
            if (text == null) return data
            val side = minOf(width, height) / 2
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, mapOf(EncodeHintType.MARGIN to 2))
            val left = (width - code.width) / 2
            val top = (height - code.height) / 2
            for (y in 0 until code.height) {
                for (x in 0 until code.width) {
                    data[(top + y) * width + left + x] = if (code.get(x, y)) 0x10 else 0xF0.toByte()
                }
            }
            return data
        }
    }
}
