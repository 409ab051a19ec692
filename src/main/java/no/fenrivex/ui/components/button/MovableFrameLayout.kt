/*
 * Lets a frame layout be dragged around inside its parent while still acting as a clickable view.
 * Both onInterceptTouchEvent and onTouchEvent pass events to handleTouchEvent, which records the
 * down point, moves the view on each move event and decides on release whether the gesture was a
 * click. The fields hold the state of one gesture and are reset on each down event. isMoving is
 * shared with onInterceptTouchEvent, so once a drag passes the tolerance the layout takes the
 * events away from its children. A click also briefly shows the background's pressed state.
 */
package no.fenrivex.ui.components.button

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A FrameLayout that can be dragged around within its parent
 * and still reacts to clicks.
 */
public open class MovableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Offset from the touch's raw screen position to the view's x, taken on down, so the view
     * keeps the same spot under the finger while dragged.
     */
    private var dX: Float = 0f
    private var dY: Float = 0f
    private var downRawX: Float = 0f
    private var downRawY: Float = 0f
    /**
     * Becomes true once the finger has gone more than CLICK_DRAG_TOLERANCE pixels from the down
     * point; onInterceptTouchEvent reads it.
     */
    private var isMoving: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // Actions that handleTouchEvent does not claim, such as cancel, fall back to the framework
        // handling.
        return if (handleTouchEvent(motionEvent, intercepted = false)) {
            true
        } else {
            super.onTouchEvent(motionEvent)
        }
    }

    override fun performClick(): Boolean {
        val superResult = super.performClick()
        forceRippleAnimation()
        return superResult
    }

    private fun forceRippleAnimation() {
        val background = background ?: return

        // force ripple animation by setting the pressed state
        background.state = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)

        // reset the state after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            // Reads background again through a null-safe call, because it may be gone when the
            // delayed reset runs.
            this.background?.state = intArrayOf()
        }, resources.getInteger(android.R.integer.config_shortAnimTime)
            .toLong())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The return value is ignored here; whether to take the gesture from the children depends
        // only on isMoving.
        handleTouchEvent(ev, intercepted = true)
        return if (isMoving) {
            // we are in dragging mode and we consume touch events
            true
        } else {
            // default behaviour for child views
            super.onInterceptTouchEvent(ev)
        }
    }

    private fun handleTouchEvent(motionEvent: MotionEvent, intercepted: Boolean): Boolean {
        // The cast throws unless the layout params carry margins; those margins bound where the
        // view may be dragged.
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                isMoving = false
                downRawX = motionEvent.rawX
                downRawY = motionEvent.rawY
                // Example: a view at x 100 touched at rawX 300 gives dX -200, so a move to rawX
                // 350 places it at 150.
                dX = x - downRawX
                dY = y - downRawY
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val movedEnough =
                    abs(downRawX - motionEvent.rawX) > CLICK_DRAG_TOLERANCE ||
                        abs(downRawY - motionEvent.rawY) > CLICK_DRAG_TOLERANCE
                isMoving = movedEnough

                val viewWidth = width
                val viewHeight = height

                // Clamp example: a parent 1000 px wide, a view 200 px wide and 16 px side margins
                // keep newX between 16 and 784.
                val viewParent = parent as View
                val parentWidth = viewParent.width
                val parentHeight = viewParent.height

                // keep the view inside the parent, respecting its margins
                val newX = (motionEvent.rawX + dX)
                    .coerceAtLeast(layoutParams.leftMargin.toFloat())
                    .coerceAtMost((parentWidth - viewWidth - layoutParams.rightMargin).toFloat())
                val newY = (motionEvent.rawY + dY)
                    .coerceAtLeast(layoutParams.topMargin.toFloat())
                    .coerceAtMost((parentHeight - viewHeight - layoutParams.bottomMargin).toFloat())

                // A zero-duration animation sets x and y at once.
                animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()
                return true
            }

            MotionEvent.ACTION_UP -> {
                val upRawX = motionEvent.rawX
                val upRawY = motionEvent.rawY

                val upDXEvent = upRawX - downRawX
                val upDYEvent = upRawY - downRawY

                // Only a release within tolerance of the down point, seen in onTouchEvent, counts
                // as a click; a release seen while intercepting is consumed without clicking.
                return if (!intercepted && abs(upDXEvent) < CLICK_DRAG_TOLERANCE &&
                    abs(upDYEvent) < CLICK_DRAG_TOLERANCE
                ) {
                    // a click
                    isMoving = false
                    performClick()
                } else {
                    true
                }
            }

            else -> {
                // Ends any drag and leaves the event unhandled.
                isMoving = false
                return false
            }
        }
    }

    companion object {
        private const val CLICK_DRAG_TOLERANCE = 10f
    }
}
