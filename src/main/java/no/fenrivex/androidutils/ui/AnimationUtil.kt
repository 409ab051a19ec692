/*
 * Animation helpers for views and value animators. animateHeight moves a view's layout height from
 * its current height to a target, with an accelerating interpolator. The two listener helpers each
 * attach a full AnimatorListener that forwards only one callback to a lambda. JvmName exposes
 * these to Java as static methods of AnimationUtil.
 */
@file:JvmName("AnimationUtil")

package no.fenrivex.androidutils.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator

/**
 * Sets the height to [targetHeight]
 * @param duration the duration of the animation (ms)
 * @param targetHeight the target height (px)
 */
fun View.animateHeight(duration: Long, targetHeight: Int) {
    // The animation starts from the view's current height, which is 0 if the view has not been
    // laid out yet.
    ValueAnimator.ofInt(height, targetHeight).apply {
        interpolator = AccelerateInterpolator()
        addUpdateListener { valueAnimator ->
            layoutParams.height = valueAnimator.animatedValue as Int
            // Once a frame reaches 0 the view becomes GONE. Later frames above 0 do not make it
            // visible again.
            if (layoutParams.height == 0) {
                visibility = View.GONE
            }
            // Without this call, the changed layoutParams height would not be applied on screen.
            requestLayout()
        }
        this.duration = duration
        start()
    }
}

/**
 * Each call adds another listener, and earlier listeners stay attached.
 */
fun ValueAnimator.onAnimationEnd(onAnimationEnd: (animator: Animator) -> Unit) = addListener(
    object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = Unit
        override fun onAnimationEnd(animator: Animator) = onAnimationEnd.invoke(animator)
        override fun onAnimationCancel(animator: Animator) = Unit
        override fun onAnimationStart(animator: Animator) = Unit
    }
)

fun ValueAnimator.onAnimationCancel(onAnimationCancel: (animator: Animator) -> Unit) = addListener(
    object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = Unit
        override fun onAnimationEnd(animator: Animator) = Unit
        override fun onAnimationCancel(animator: Animator) = onAnimationCancel.invoke(animator)
        override fun onAnimationStart(animator: Animator) = Unit
    }
)
