/*
 * Reacts to each change of the presenter's demo-running flag. When the demo starts, the menu
 * button fades out and the search button moves along an arc across the content area for two
 * minutes, with DemoAnimatorListener handling the start and end. When the demo stops, any running
 * animation is ended. In both cases the bottom menu is refreshed afterwards.
 */
package com.renbevia.hcl.commissioning.demo

import android.animation.ObjectAnimator
import android.graphics.Path
import android.view.View
import android.view.animation.LinearInterpolator
import com.renbevia.hcl.commissioning.R
import java.util.concurrent.TimeUnit
import app.ui.DialogHelper

class DemoActionHandler(private val activity: DemoActivity) : (Boolean) -> Unit {
    override fun invoke(demoRunning: Boolean) {
        if (demoRunning) {
            activity.binding?.run {
                menuButton.animate().alpha(0F).setDuration(300).start()
                val path = Path()
                val offset = root.context.resources.getDimensionPixelSize(R.dimen.margin_x4)
                // View.X and View.Y place the button's top-left corner, so the bounds leave room
                // for its size. Android angles run clockwise from three o'clock, so 140° plus a
                // 130° sweep ends at the top, at 270°.
                path.arcTo(
                    (contentFrame.left + offset).toFloat(),
                    contentFrame.top.toFloat(),
                    (contentFrame.right - searchButton.width - offset).toFloat(),
                    (contentFrame.bottom - searchButton.height).toFloat(),
                    140F,
                    130F,
                    true
                )
                // This arc continues from 270° to 400°, which is 40°, so the button travels over
                // the top from lower left to lower right.
                path.arcTo(
                    (contentFrame.left + offset).toFloat(),
                    contentFrame.top.toFloat(),
                    (contentFrame.right - searchButton.width - offset).toFloat(),
                    (contentFrame.bottom - searchButton.height).toFloat(),
                    270F,
                    130F,
                    true
                )
                val animator = ObjectAnimator.ofFloat(searchButton, View.X, View.Y, path).apply {
                    duration = TimeUnit.MINUTES.toMillis(2)
                    interpolator = LinearInterpolator()
                    addListener(DemoAnimatorListener(this@run, activity))
                }
                activity.animator = animator
                animator.start()
            }
        } else {
            // The back, menu and animation-end stops call stopAnimation before the posted false
            // arrives. So this dialog appears only when the animator is still set, for example
            // when polling reports that the unit stopped.
            if (null != activity.animator) {
                DialogHelper.showErrorMessage(activity, R.string.error_message_demo_mode_stopped)
            }
            activity.stopAnimation()
        }
        activity.updateMenuState()
    }
}
