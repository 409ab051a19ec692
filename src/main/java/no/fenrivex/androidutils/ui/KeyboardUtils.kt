/*
 * Helpers that hide the soft keyboard when a RecyclerView is flung and show it on a view after
 * focusing that view.
 */
package no.fenrivex.androidutils.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

object KeyboardUtils {
    @SuppressLint("ClickableViewAccessibility")
    fun hideKeyboardOnFling(recyclerView: RecyclerView, action: (() -> Unit)?) {
        // Both onFling and the touch listener return false, so the touch stream still reaches the
        // RecyclerView and it keeps scrolling normally while the listener only watches. Setting
        // the listener replaces any OnTouchListener the view already had.
        val gestureDetector =
            GestureDetector(
                recyclerView.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                        recyclerView.hideKeyboard()
                        action?.invoke()
                        return false
                    }
                }
            )
        // As GestureDetector does not consume event a dummy touchListener can be created for listening to fling event
        recyclerView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            false
        }
    }

    /**
     * Requests focus on [viewToFocus] after a short delay and shows the soft keyboard.
     */
    fun showKeyboardLegacy(viewToFocus: View) {
        // The keyboard is only requested if requestFocus succeeds after the 100 ms delay, and
        // SHOW_IMPLICIT marks it as not explicitly asked for by the user.
        val showButtonDelay = 100L
        viewToFocus.postDelayed(
            {
                if (viewToFocus.requestFocus()) {
                    val inputMethodManager =
                        viewToFocus.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(viewToFocus, InputMethodManager.SHOW_IMPLICIT)
                }
            },
            showButtonDelay
        )
    }
}
