/*
 * Wraps an optional callback as an Animator.AnimatorListener and runs it only when the animation
 * ends; start, cancel and repeat do nothing, so a cancelled animation never runs the callback.
 */
package com.ralvedex.salahsambung2.landing

import android.animation.Animator

class AnimationEndListener(
    private val alphaFrom: Float,
    private val xFrom: Float,
    private val alphaTo: Float,
    private val xTo: Float,
    private val action: (() -> Unit)?
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator?) {
        // no-op
    }

    override fun onAnimationEnd(animation: Animator?) {
        action?.invoke()
    }

    override fun onAnimationCancel(animation: Animator?) {
        // no-op
    }

    override fun onAnimationRepeat(animation: Animator?) {
        // no-op
    }
}
