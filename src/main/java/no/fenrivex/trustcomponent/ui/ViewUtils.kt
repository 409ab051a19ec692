/*
 * Extension helpers for Android views covering visibility, lazy view lookup, colours, font styles,
 * dp conversion, a one-shot layout callback and a text listener.
 */
package no.fenrivex.trustcomponent.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import kotlin.math.roundToInt

/**
 * Only an explicit true shows the view; false and null both apply hiddenVisibility, which is GONE
 * by default.
 */
internal fun View.visible(visible: Boolean?, hiddenVisibility: Int = View.GONE) {
    this.visibility = if (visible == true) View.VISIBLE else hiddenVisibility
}

/**
 * The lookup runs on first access and the result is cached; mode NONE skips locking, so the Lazy
 * should be read from a single thread.
 */
internal fun <T : View> View.find(id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    findViewById(id)
}

fun Context.getColorCompat(@ColorRes id: Int) = ContextCompat.getColor(this, id)
fun View.getColorCompat(@ColorRes id: Int) = context.getColorCompat(id)

fun TextView.setFontStyle(fontStyle: Triple<Float?, Int?, Typeface?>) {
    fontStyle.first?.let { this.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    fontStyle.second?.let { this.setTextColor(it) }
    fontStyle.third?.let { this.setTypeface(it) }
}

fun Button.setFontStyle(fontStyle: Triple<Float?, Int?, Typeface?>) {
    fontStyle.first?.let { this.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    fontStyle.second?.let { this.setTextColor(it) }
    fontStyle.third?.let { this.setTypeface(it) }
}

fun TextView.setTextHideEmpty(s: CharSequence?, hiddenVisibility: Int = View.GONE) {
    text = s
    // Visibility is decided from the text the view holds after assignment, so null and empty
    // strings both hide it.
    visibility = if (text.isNullOrEmpty()) hiddenVisibility else View.VISIBLE
}

fun ViewGroup.forEachChild(action: (View) -> Unit) {
    this.children.forEach(action)
}

fun Context.dpToPixels(dp: Float): Int {
    // Example: 8 dp on a display with density 2.0 gives 16 px; fractional results are rounded to
    // the nearest int.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).roundToInt()
}

/**
 * Allows to perform an action after views layout
 */
inline fun <T : View> T.afterLayout(crossinline callback: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener first makes the callback run only once, on the first global
            // layout after registration.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}

inline fun EditText.onTextChanged(crossinline onTextChanged: (String) -> Unit) {
    addTextChangedListener(
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence is passed on as an empty string, so callers always receive a
                // non-null String.
                onTextChanged(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) = Unit
        }
    )
}
