package ui

import android.view.animation.Animation
import app.ui.AnimationListenerAdapter
import com.renbevia.hcl.commissioning.scanner.QRScannerActivity

/**
 * Acts when an animation ends; [kind] picks what happens and how [target] is cast.
 */
class AnimationEndListener(private val kind: Int, private val target: Any?) : AnimationListenerAdapter() {

    override fun onAnimationEnd(animation: Animation) {
        when (kind) {
            // The scanner's refused-code shake is over: the panel settles back in place.
            0 -> (target as QRScannerActivity).rightPanel.clearAnimation()
            // The action waiting for the end of the animation, such as the added-devices bounce.
            else -> (target as Runnable).run()
        }
    }
}
