/*
 * Empty AnimationListener base; subclasses override start or end, while repeat is final and
 * ignored.
 */
package app.ui

import android.view.animation.Animation

open class AnimationListenerAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    final override fun onAnimationRepeat(animation: Animation) {}
}
