/*
 * Shows the search button while the demo animation runs. At the end it hides the button and fades
 * the menu button back in.
 */
package com.renbevia.hcl.commissioning.demo

import android.animation.Animator
import android.view.View
import app.databinding.MainActivityBindingBase

class DemoAnimatorListener(
    private val binding: MainActivityBindingBase,
    private val activity: DemoActivity
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) = Unit

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationStart(animator: Animator) {
        binding.searchButton.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animator: Animator) {
        binding.searchButton.visibility = View.INVISIBLE
        binding.menuButton.animate().alpha(1F).setDuration(300).start()
        // At the natural end the demo is still flagged as running, so the unit is told to stop
        // and, on success, the animator is cleared.
        if (activity.presenter?.isDemoRunning == true) {
            activity.presenter?.updateDemoState(false) { activity.stopAnimation() }
        }
    }
}
