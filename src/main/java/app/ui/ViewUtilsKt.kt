/*
 * Kotlin extensions and data-binding adapters map bound values to view state: booleans to
 * visibility, resource ids to images, text and colors, and integers to Lottie progress and
 * playback. Another adapter drives a spinning joining indicator. Most resource adapters treat 0 as
 * "keep the current value", while setTextOrHide hides the view instead. fadeVisibility animates
 * alpha and sets the final visibility when the animation ends.
 */
@file:JvmName("ViewUtilsKt")

package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import androidx.core.content.ContextCompat as ColorUtils
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textview.MaterialTextView
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator
import java.util.concurrent.TimeUnit

/**
 * GONE rather than INVISIBLE, so hidden views take no layout space.
 */
fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE

fun View.fadeVisibility(visible: Boolean) {
    // The view must be visible while either fade runs, so it is made visible first and hidden only
    // at the end.
    visibility = View.VISIBLE
    val animator = ObjectAnimator.ofFloat(this, View.ALPHA, if (visible) 0f else 1f,
            if (visible) 1f else 0f)
    // Auto-cancel stops any running ObjectAnimator on the same view and property, so quick toggles
    // do not fight.
    animator.setAutoCancel(true)
    animator.addListener(object: AnimatorListenerAdapter() {

        var cancelled = false

        override fun onAnimationStart(anim: Animator) {
        }

        override fun onAnimationCancel(anim: Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(anim: Animator) {
            // A cancelled fade leaves the final state to the animation that replaced it; alpha is
            // reset to 1 so a later plain visibility change shows the view fully.
            if (!cancelled) {
                alpha = 1f
                visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    })
    animator.start()
}

@BindingAdapter("imgRes")
fun ImageView.setImageRes(@DrawableRes resId: Int) {
    setImageResource(resId)
}

@BindingAdapter("imgByName")
fun ImageView.setImageByName(name: String?) {
    var resIds = 0
    with(context) {
        name?.takeIf { it.isNotEmpty() }?.let {
            // getIdentifier returns 0 when no drawable has that name, and the next step then
            // leaves the image unchanged.
            resIds = resources.getIdentifier(it, "drawable", applicationInfo.packageName)
        }
        resIds
                .takeIf { it != 0 }
                ?.let {
                    setImageResource(it)
                }
    }
}

@BindingAdapter("android:tintCompoundDrawables")
fun MaterialTextView.tintCompoundDrawables(@ColorRes colorRes: Int) {
    // Tints each compound drawable slot that holds a drawable; SRC_IN replaces its colors but
    // keeps its alpha.
    compoundDrawables
            .forEach {
                it?.colorFilter = PorterDuffColorFilter(
                    ColorUtils.getColor(context, colorRes),
                    PorterDuff.Mode.SRC_IN
                )
            }
}

@BindingAdapter("lottieProgress")
fun LottieAnimationView.setLottieProgress(progress: Float) {
    this.progress = progress
}

@BindingAdapter("android:text")
fun TextView.setTextOrHide(@StringRes textRes: Int) {
    // A 0 resource hides the view instead of clearing its text.
    visibility = if (textRes == 0) View.GONE else View.VISIBLE
    if (textRes != 0) {
        setText(textRes)
    }
}

@BindingAdapter("spinning")
fun JoiningIndicator.setIndicatorSpinning(spinning: Boolean) {
    if (spinning) {
        visibility = View.VISIBLE
        // Spins a full turn around the view's center every two seconds, repeating forever at
        // constant speed.
        val rotate = RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = TimeUnit.SECONDS.toMillis(2)
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()
        this.indicatorView.startAnimation(rotate)
    } else {
        // The animation is cleared before hiding, so no spin keeps running on the hidden view.
        this.indicatorView.clearAnimation()
        visibility = View.GONE
    }
}

/**
 * Gives the same mapping as toVisibility as a plain function.
 */
fun visibilityOf(visible: Boolean) = visible.toVisibility()

@BindingAdapter("visible")
fun View.bindVisibility(visible: Boolean) {
    visibility = visible.toVisibility()
}

@BindingAdapter("textRes")
fun TextView.setTextRes(@StringRes textRes: Int) {
    // Unlike setTextOrHide, a missing text leaves the view as it is.
    if (textRes != 0) setText(textRes)
}

@BindingAdapter("textColorRes")
fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    // A 0 resource keeps the current text color.
    if (colorRes != 0) setTextColor(ColorUtils.getColor(context, colorRes))
}

/**
 * Inside, setImageResource resolves to ImageView's member function, since members take precedence
 * over extensions, so this does not call itself.
 */
@BindingAdapter("imageResource")
fun ImageView.setImageResource(@DrawableRes resId: Int) {
    // Zero keeps the current image.
    if (resId != 0) setImageResource(resId)
}

/**
 * The commissioned state (1) plays the success animation once; any other state shows its start.
 */
@BindingAdapter("commissioned")
fun LottieAnimationView.bindAnimation(commissioned: Int) {
    if (commissioned == 1) {
        playAnimation()
    } else {
        // Cancelling alone would leave the last frame shown, so progress is reset to the first
        // frame.
        cancelAnimation()
        progress = 0f
    }
}

/**
 * A check mark state of 0 hides the check mark; any other state shows it, played from the start.
 */
@BindingAdapter("checkMarkPlaying")
fun LottieAnimationView.setCheckMarkPlaying(checkMarkState: Int) {
    visibility = (checkMarkState != 0).toVisibility()
    if (checkMarkState != 0) playAnimation() else cancelAnimation()
}

/**
 * Like setCheckMarkPlaying, but a shown check mark appears at once in its final frame.
 */
@BindingAdapter("checkMarkState")
fun LottieAnimationView.setCheckMarkState(checkMarkState: Int) {
    visibility = (checkMarkState != 0).toVisibility()
    progress = if (checkMarkState != 0) 1f else 0f
}

/**
 * Delegates to setIndicatorSpinning, so "joiningVisible" and "spinning" behave the same.
 */
@BindingAdapter("joiningVisible")
fun JoiningIndicator.setJoiningVisible(visible: Boolean) = setIndicatorSpinning(visible)
