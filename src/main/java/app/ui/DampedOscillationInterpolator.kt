/*
 * Maps progress t to 1 − e^(−t)·cos(10t): it gives 0 at t=0, swings around 1 with shrinking
 * amplitude, and gives about 1.31 at t=1.
 */
package app.ui

import android.view.animation.Interpolator
import kotlin.math.pow

class DampedOscillationInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val period = 1.0
        val damping = - Math.E.pow(-input.toDouble() / period)
        val oscillation = Math.cos(10 * input.toDouble())
        return (1 + damping * oscillation).toFloat()
    }
}
