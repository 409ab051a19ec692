/*
 * Animates a view's height to expand or collapse it, and rotates views, using a duration given at
 * construction or a 250 ms default. Each animated step is a ValueAnimator that writes the animated
 * value into layoutParams.height and requests a layout on every frame. A boolean tag on the view
 * records whether an animation is running: it is set in onAnimationStart and cleared on end or
 * cancel. Animated expand or collapse calls on a busy view return false and change nothing.
 * Non-animated calls apply the final height and visibility at once and skip the busy check.
 */
package no.fenrivex.expandcollapselist.expandcollapse

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import no.fenrivex.expandcollapselist.R

internal class ExpandAnimationUtils(animationTime: Int?) {

    /**
     * A null argument falls back to the default. For example, null gives 250 ms and 400 gives 400
     * ms.
     */
    private val animationTime: Long = animationTime?.toLong() ?: DEFAULT_ANIMATION_TIME

    fun rotate(view: View, degrees: Int, animate: Boolean) {
        if (animate) {
            // rotationBy and the instant branch both add to the current angle rather than setting
            // it. Two calls with 180 from 0 end at 360.
            view.animate().rotationBy(degrees.toFloat())
                .setDuration(animationTime)
                .start()
        } else {
            view.rotation = view.rotation + degrees
        }
    }

    fun expand(
        view: View,
        listener: ExpandAnimationListener? = null,
        animate: Boolean,
        targetHeight: Int,
        action: ((isAnimated: Boolean) -> Unit)? = null
    ): Boolean {
        // Only animated calls are rejected while busy. A non-animated expand still runs during an
        // animation.
        if (animate && isAnimating(view)) {
            return false
        }

        if (!animate) {
            view.layoutParams.height = targetHeight
            view.visibility = View.VISIBLE
            view.requestLayout()
            action?.invoke(false)
        } else {
            // set height to 0
            view.layoutParams.height = 0

            // make visible again
            view.visibility = View.VISIBLE

            // The height starts at 0 before the view is made visible, so it grows from nothing to
            // targetHeight. For example, 0 to 300 px over 250 ms with an accelerating curve.
            val animator = ValueAnimator.ofInt(0, targetHeight)
            animator.addUpdateListener { valueAnimator ->
                view.layoutParams.height = valueAnimator.animatedValue as Int
                view.requestLayout()
                listener?.onAnimationUpdate(valueAnimator)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    setAnimating(view, true)
                    listener?.onExpandStart()
                }

                override fun onAnimationEnd(animation: Animator) {
                    setAnimating(view, false)
                    action?.invoke(false)
                    listener?.onExpandEnd()
                }

                // On cancel only the busy flag is cleared; action and listener callbacks are not
                // called.
                override fun onAnimationCancel(animation: Animator) {
                    setAnimating(view, false)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // ignore
                }
            })
            animator.interpolator = AccelerateInterpolator()
            animator.duration = animationTime
            animator.start()
        }
        return true
    }

    /**
     * Collapse and hide view
     */
    fun collapse(
        view: View,
        listener: ExpandAnimationListener? = null,
        animate: Boolean,
        action: ((isAnimated: Boolean) -> Unit)? = null
    ): Boolean {
        if (animate) {
            if (isAnimating(view)) {
                return false
            }

            // The busy check happens before the animator exists, since the flag is only set once
            // the animation starts.
            animatedCollapse(view, listener, action)
        } else {
            instantCollapse(view, action)
        }
        return true
    }

    private fun animatedCollapse(
        view: View,
        listener: ExpandAnimationListener? = null,
        action: ((isAnimated: Boolean) -> Unit)? = null
    ) {
        // The start height comes from customMeasuredHeight for a MeasureLayout, otherwise
        // measuredHeight. A 300 px view animates 300 to 0, then becomes GONE.
        val animator: ValueAnimator = ValueAnimator.ofInt(
            when (view) {
                is MeasureLayout -> view.customMeasuredHeight
                else -> view.measuredHeight
            },
            0
        )
        animator.addUpdateListener { valueAnimator ->
            view.layoutParams.height = valueAnimator.animatedValue as Int
            view.requestLayout()
            listener?.onAnimationUpdate(valueAnimator)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                setAnimating(view, true)
            }

            // The view is hidden only after the height reaches 0, and action then receives true.
            override fun onAnimationEnd(animation: Animator) {
                setAnimating(view, false)
                view.visibility = View.GONE
                action?.invoke(true)
                listener?.onCollapseEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
                setAnimating(view, false)
            }

            override fun onAnimationRepeat(animation: Animator) {
                // ignore
            }
        })
        animator.interpolator = AccelerateInterpolator()
        animator.duration = animationTime
        animator.start()
    }

    private fun instantCollapse(view: View, action: ((Boolean) -> Unit)? = null) {
        // The measured height becomes the fixed layout height before the view is hidden, and
        // action receives true.
        view.layoutParams.height = view.measuredHeight
        view.requestLayout()
        view.visibility = View.GONE
        action?.invoke(true)
    }

    private fun setAnimating(view: View, animating: Boolean) {
        view.setTag(R.id.view_animating, animating)
    }

    private fun isAnimating(view: View): Boolean {
        val res = view.getTag(R.id.view_animating)
        // Returns true only when the tag is exactly Boolean true. A missing tag or any other value
        // counts as idle.
        if (res == null || res != true) {
            return false
        }
        return true
    }

    companion object {
        private const val DEFAULT_ANIMATION_TIME: Long = 250
    }
}
