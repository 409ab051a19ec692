/*
 * A button that slides down out of view and back up. It starts invisible and, after its first
 * layout, is moved down by its height plus its bottom margin. animateVisibility then either snaps
 * to the target state or animates translationY over LONG_ANIMATION_TIME milliseconds. isOpened
 * records the last completed state and changes only when a snap or an animation finishes.
 */
package no.fenrivex.ui.components.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator

import androidx.appcompat.widget.AppCompatButton

@Suppress("unused")
class HideableButton : AppCompatButton {

    private var isOpened = false

    constructor(context: Context) : super(context) {
        if (!isInEditMode) {
            visibility = View.INVISIBLE
        }
        // Height is zero before layout, so the hidden offset is applied on the first global
        // layout, unless the button was opened by then. The listener then removes itself, so this
        // runs once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!isOpened) {
                    translationY = calculateHiddenTranslationY()
                }
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) {
            visibility = View.INVISIBLE
        }
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!isOpened) {
                    translationY = calculateHiddenTranslationY()
                }
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!isInEditMode) {
            visibility = View.INVISIBLE
        }
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!isOpened) {
                    translationY = calculateHiddenTranslationY()
                }
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Shows or hides the button, animating the change when the button is laid out.
     * @param visible whether the button should be shown
     */
    fun animateVisibility(visible: Boolean) {
        val translationY: Float
        if (visible) {
            translationY = 0f
        } else {
            translationY = calculateHiddenTranslationY()
        }

        // Snaps without animating when already in the target state or not yet laid out. Cancelling
        // a running animation also keeps its end action from changing isOpened later.
        if (visible == isOpened || !isLaidOut) {
            animate().cancel()
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
            isOpened = visible
            setTranslationY(translationY)
        } else {
            // Made visible before sliding so the motion shows in both directions. The final
            // visibility and isOpened are set only when the animation ends.
            visibility = View.VISIBLE
            animate()
                .translationY(translationY)
                .setDuration(LONG_ANIMATION_TIME.toLong())
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    visibility = if (visible) View.VISIBLE else View.INVISIBLE
                    isOpened = visible
                }
                .start()
        }
    }

    private fun calculateHiddenTranslationY(): Float {
        // Example: height 48 and bottom margin 16 give 64f, moving the button down by the space it
        // and its margin occupy.
        var translationY = height

        if (layoutParams is ViewGroup.MarginLayoutParams) {
            translationY += (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        }

        return translationY.toFloat()
    }

    companion object {
        const val LONG_ANIMATION_TIME = 200
    }
}
