/*
 * Animation interpolator for a decaying oscillation, 1 − e^(−t/mAmplitude)·cos(mFrequency·t),
 * which starts at 0 (e⁰·cos 0 = 1) and overshoots and undershoots 1 before settling on it.
 */
package com.talrira.dimsvet.interpretor

import android.view.animation.Interpolator

class MyBounceInterpolator(internal val mAmplitude: Double, internal val mFrequency: Double) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return (-1 * Math.pow(Math.E, -input / mAmplitude) * Math.cos(mFrequency * input) + 1).toFloat()
    }
}
