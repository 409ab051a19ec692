package no.fenrivex.expandcollapselist.expandcollapse

import android.animation.ValueAnimator

/**
 * Told how an expand or collapse animation goes; each callback does nothing unless overridden.
 */
interface ExpandAnimationListener {
    fun onAnimationUpdate(animator: ValueAnimator) = Unit

    fun onExpandStart() = Unit

    fun onExpandEnd() = Unit

    fun onCollapseEnd() = Unit
}
