/*
 * Offers the view helpers under the name ViewUtil, with each member forwarding to an extension or
 * top-level function of this package. The members carry no @JvmStatic, so Java reaches them
 * through ViewUtil.INSTANCE. The top-level find and setCursorToEnd give Java static access
 * instead, under their own JVM names.
 */
package no.fenrivex.androidutils.ui

import android.graphics.drawable.Drawable
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** [View.find] with the view passed as the first argument. */
fun <T : View> find(view: View, id: Int): Lazy<T> = view.find(id)

/**
 * The view helpers of ViewUtil.kt, for callers that name them through ViewUtil.
 */
object ViewUtil {
    fun <T : View> find(view: View, id: Int): Lazy<T> = view.find(id)

    /** [View.find] for callers that import `ViewUtil.find` and call it on a view. */
    @JvmName("findOnView")
    fun <T : View> View.find(id: Int): Lazy<T> = lazy(mode = LazyThreadSafetyMode.NONE) {
        findViewById<T>(id)
    }

    // The callback is marked crossinline because it is handed on to the extension rather than run
    // here, so it may not return from the caller.
    inline fun <T : View> afterLayout(view: T, crossinline callback: (T) -> Unit) = view.afterLayout(callback)

    fun forEachChild(viewGroup: ViewGroup, action: (View) -> Unit) = viewGroup.forEachChild(action)

    fun showViews(vararg views: View) = no.fenrivex.androidutils.ui.showViews(*views)

    fun hideViews(vararg views: View) = no.fenrivex.androidutils.ui.hideViews(*views)

    fun setTextHideEmpty(textView: TextView, s: CharSequence?, hiddenVisibility: Int = View.GONE) =
        textView.setTextHideEmpty(s, hiddenVisibility)

    fun setTextVisible(textView: TextView, s: String) = textView.setTextVisible(s)

    fun setTextWithCursorEnd(editText: EditText, s: String?) = editText.setTextWithCursorEnd(s)

    fun setTextWithCursorEnd(editText: EditText, editable: Editable?) = editText.setTextWithCursorEnd(editable)

    fun setCursorToEnd(editText: EditText) = editText.setCursorToEnd()

    /** For callers that import `ViewUtil.setCursorToEnd` and call it on an edit text. */
    @JvmName("setCursorToEndOfText")
    fun EditText.setCursorToEnd() = setSelection(length())

    fun getColorCompat(view: View, @ColorRes id: Int): Int = view.getColorCompat(id)

    fun getDrawableCompat(view: View, @DrawableRes id: Int): Drawable? = view.getDrawableCompat(id)

    fun getBackgroundColor(view: View): Int = view.backgroundColor

    fun wasNotInflated(viewStub: ViewStub): Boolean = viewStub.wasNotInflated()

    fun runWhenVisible(view: View, whenVisible: () -> Unit) = view.runWhenVisible(whenVisible)
}

@JvmName("setCursorToEndOf")
fun setCursorToEnd(editText: EditText) = editText.setCursorToEnd()
