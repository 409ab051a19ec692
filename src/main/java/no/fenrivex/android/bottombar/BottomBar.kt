package no.fenrivex.android.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.fenrivex.android.AdInsertionMVVFeature
import no.fenrivex.android.navigation.R
import kotlin.math.abs

/**
 * Forwards first-pointer touches to the delegate as well as the bar. Once the delegate intercepts,
 * it gets the rest of the gesture and the bar only sees a cancel.
 */
class BottomBar(context: Context, attrs: AttributeSet) : BottomNavigationView(context, attrs) {

    /** The delegate a view that will receive the touch events after finishing the bottom bar
     * processing */
    var delegate: ViewGroup? = null
    private var isDelegating = false
    private var startX = 0f
    private var startY = 0f
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onFinishInflate() {
        super.onFinishInflate()

        val menu = if (AdInsertionMVVFeature.isSuppported()) {
            R.menu.menu_main_common_mvv_adinsertion
        } else {
            R.menu.menu_main_common
        }
        inflateMenu(menu)

        itemBackground = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_bb_item, null /* theme */)

        // Setting this listener replaces the view's own inset handling. The insets are returned
        // unconsumed so other views still receive them.
        setOnApplyWindowInsetsListener { v, insets ->
            // Do not add padding bottom for edge-to-edge on navigation bar
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                v.paddingBottom
            )
            insets
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val delegate = this.delegate
        // If no delegate is set or if the event is not related to the first pointer we execute the
        // default implementation
        if (delegate == null || ev.getPointerId(ev.actionIndex) != 0) {
            return super.dispatchTouchEvent(ev)
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Not delegating yet; let the action through, but keep track of the down position
                startX = ev.x
                startY = ev.y
                super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // Cancel the bottom bar's own handling when the gesture crossed the touch slop
                // threshold.
                if (abs(ev.x - startX) > touchSlop || abs(ev.y - startY) > touchSlop) {
                    // A copy is used because ev itself is still passed to the delegate below with
                    // its original action.
                    val obtain: MotionEvent = MotionEvent.obtain(ev)
                    obtain.action = MotionEvent.ACTION_CANCEL
                    super.dispatchTouchEvent(obtain)
                    obtain.recycle()
                }
            }
            MotionEvent.ACTION_UP -> {
                // The touch slop was not exceeded, so this is a tap on the bottom bar:
                // cancel the gesture on the delegate
                if (abs(ev.x - startX) < touchSlop && abs(ev.y - startY) < touchSlop) {
                    val obtain: MotionEvent = MotionEvent.obtain(ev)
                    obtain.action = MotionEvent.ACTION_CANCEL
                    delegate.dispatchTouchEvent(obtain) // Cancel event
                    obtain.recycle()
                    isDelegating = false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Propagate the cancellation to the delegate
                delegate.dispatchTouchEvent(ev)
                // Gesture done
                isDelegating = false
            }
        }
        // Adjust the MotionEvent for the offset of the delegate
        ev.offsetLocation(left.toFloat(), top.toFloat())
        // The delegate is polled through onInterceptTouchEvent on every event until it returns
        // true. Its onTouchEvent is then called directly instead of through dispatch.
        if (isDelegating) {
            // Already delegating; keep delegating as long as the delegate handles the events
            isDelegating = delegate.dispatchTouchEvent(ev)
        } else {
            // Check if the delegate would intercept
            isDelegating = delegate.onInterceptTouchEvent(ev)
            if (isDelegating) {
                // Delegate intercepts, so pass the touch event
                delegate.onTouchEvent(ev)
            }
        }
        // Adjust ev for the current view
        ev.offsetLocation(-left.toFloat(), -top.toFloat())
        // While delegating, the bar reports the event as handled without super seeing it, so it
        // keeps receiving the stream.
        val result: Boolean = if (isDelegating) {
            if (ev.actionMasked == MotionEvent.ACTION_UP) {
                // ACTION_UP is also the final event
                isDelegating = false
            }
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
        return result
    }
}
