/*
 * Slides a button in once the list scrolls past its first item and slides it back out when the
 * first item returns. While the button moves, the list's bottom margin grows or shrinks by the
 * button height so the last rows stay uncovered. A scroll listener decides when to animate. One
 * shared isAnimating flag blocks a new animation until the running one ends, and the optional
 * callbacks report the start and end of each show or hide.
 */
package no.fenrivex.android.pacman

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.favorites.R

/**
 * Callbacks should be assigned before scrolling begins, because they are read when each animation
 * starts or ends.
 */
class PacManHelper {
    var onShowPacManDone: (() -> Unit)? = null
    var onHidePacManDone: (() -> Unit)? = null
    /**
     * The start callbacks fire right after the animator is started. The done callbacks fire from
     * onAnimationEnd after the final margin and visibility are applied.
     */
    var onShowPacManStart: (() -> Unit)? = null
    var onHidePacManStart: (() -> Unit)? = null
    /**
     * This flag is set before an animation starts and cleared only in onAnimationEnd. Scroll
     * events in between are ignored.
     */
    var isAnimating = false

    /**
     * Each call adds another scroll listener, so calling this twice on the same list animates
     * twice. The list's layout params must be FrameLayout.LayoutParams, or updateBottomMargin
     * fails on its cast.
     */
    fun handlePacManButton(
        recyclerView: RecyclerView,
        pacManButton: View,
        context: Context,
    ) {
        // The button height is read once, truncated to an Int, and reused as both the slide
        // distance and the margin.
        val pacManHeight = context.resources.getDimension(R.dimen.create_new_favorite_folder_height).toInt()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // With any layout manager other than LinearLayoutManager the listener does
                // nothing.
                val manager = recyclerView.layoutManager as? LinearLayoutManager
                manager?.let {
                    val visibleItem = manager.findFirstVisibleItemPosition()

                    if (isAnimating) return

                    // Hiding happens only when the first item is visible and the button is
                    // showing. Showing happens only when the list has scrolled past item 0 and the
                    // button is not visible.
                    if (visibleItem == 0 && pacManButton.visibility == View.VISIBLE) {
                        isAnimating = true
                        pacManAnimation(pacManButton, recyclerView, pacManHeight.toFloat(), show = false).start()
                        onHidePacManStart?.invoke()
                    } else if (visibleItem > 0 && pacManButton.visibility != View.VISIBLE) {
                        isAnimating = true
                        pacManAnimation(pacManButton, recyclerView, pacManHeight.toFloat(), show = true).start()
                        onShowPacManStart?.invoke()
                    }
                }
            }
        })
    }

    /**
     * The motion starts at the list's bottom edge. For example, with bottom 1000 and height 56,
     * showing moves y from 1000 to 944 while the margin grows from 0 to 56. Hiding moves y from
     * 1000 to 1056 while the margin shrinks from 56 to 0.
     */
    private fun pacManAnimation(
        pacManButton: View,
        recyclerView: RecyclerView,
        pacManHeight: Float,
        show: Boolean,
    ): ValueAnimator {
        // requestLayout only schedules a pass, so the bottom read next is the value from the
        // current layout.
        recyclerView.requestLayout()
        val currentBottom = recyclerView.bottom.toFloat()
        val endY = if (show) currentBottom - pacManHeight else currentBottom + pacManHeight
        val endMargin = if (show) pacManHeight else 0f
        val startMargin = if (show) 0f else pacManHeight

        return ValueAnimator.ofFloat(currentBottom, endY).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animation ->
                pacManButton.y = animation.animatedValue as Float
                // Forcing VISIBLE on every frame keeps the button drawn throughout a hide
                // animation. GONE is applied only at the end.
                pacManButton.visibility = View.VISIBLE
                updateBottomMargin(
                    recyclerView,
                    interpolate(startMargin, endMargin, animation.animatedFraction).toInt()
                )
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The exact end margin is applied again because the last frame's rounded value may
                // fall short of it.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    updateBottomMargin(recyclerView, endMargin.toInt())
                    pacManButton.visibility = if (show) View.VISIBLE else View.GONE
                    if (show) {
                        onShowPacManDone?.invoke()
                    } else {
                        onHidePacManDone?.invoke()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Assigning the params back to the view makes it lay out again with the new margin.
     */
    private fun updateBottomMargin(recyclerView: RecyclerView, newMargin: Int) {
        val layoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = newMargin
        recyclerView.layoutParams = layoutParams
    }

    /**
     * The result is a linear blend; for example, start 0, end 56 and fraction 0.5 give 28.
     */
    private fun interpolate(start: Float, end: Float, fraction: Float): Float {
        return start + fraction * (end - start)
    }

}
