/*
 * Forwards each animator callback to an optional wrapped listener and hides the view when an
 * animation ends without being canceled; end and cancel reach the wrapped listener later, through
 * view.post.
 */
package no.fenrivex.android.ui.util.effects

import android.animation.Animator
import android.view.View

class AnimatorAutoHideListener(private val view: View, private val listener: Animator.AnimatorListener?) :
    Animator.AnimatorListener {

    /**
     * Set by onAnimationCancel, which Animator calls before onAnimationEnd, so a canceled run
     * leaves the view visible; nothing resets it.
     */
    private var canceled = false

    override fun onAnimationStart(animation: Animator) {
        listener?.onAnimationStart(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        view.post {
            if (!canceled) {
                view.visibility = View.GONE
            }
            this@AnimatorAutoHideListener.listener?.onAnimationEnd(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        canceled = true

        view.post {
            this@AnimatorAutoHideListener.listener?.onAnimationCancel(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        listener?.onAnimationRepeat(animation)
    }
}
