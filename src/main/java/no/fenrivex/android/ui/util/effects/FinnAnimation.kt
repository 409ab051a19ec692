package no.fenrivex.android.ui.util.effects

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Fades a view in or out. A fade in makes the view visible first; a fade out hides the view
 * (GONE) when it ends, unless autohide(false) is set or the fade is cancelled.
 */
class FinnAnimation(private val view: View) {
    private var fadeIn = true
    private var duration = DEFAULT_DURATION_MS
    private var autohide = true
    private var listener: Animator.AnimatorListener? = null

    fun fadeIn(): FinnAnimation = apply { fadeIn = true }

    fun fadeOut(): FinnAnimation = apply { fadeIn = false }

    fun duration(durationMs: Long): FinnAnimation = apply { duration = durationMs }

    fun autohide(autohide: Boolean = true): FinnAnimation = apply { this.autohide = autohide }

    fun listener(listener: Animator.AnimatorListener?): FinnAnimation = apply { this.listener = listener }

    fun start(): Animator {
        val animator = if (fadeIn) {
            if (view.visibility != View.VISIBLE) {
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
            ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, 1f)
        } else {
            ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, 0f)
        }
        animator.duration = duration
        val endListener = if (!fadeIn && autohide) AnimatorAutoHideListener(view, listener) else listener
        endListener?.let { animator.addListener(it) }
        animator.start()
        return animator
    }

    private companion object {
        const val DEFAULT_DURATION_MS = 300L
    }
}
