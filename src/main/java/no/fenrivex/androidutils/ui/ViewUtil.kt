/*
 * Extension helpers for Android views: one-shot layout and pre-draw callbacks, lazy view lookup,
 * visibility toggling, setting text that hides when empty or moves the cursor to the end,
 * background colour lookup, and a callback that fires once the view shows on screen. The one-shot
 * helpers and runWhenVisible register ViewTreeObserver listeners that unregister themselves after
 * their first useful call. runWhenVisible pairs a scroll listener with an attach-state listener,
 * and each can remove the other, so neither outlives the view's time in the window.
 */
@file:JvmName("ViewUtilKt")

package no.fenrivex.androidutils.ui

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.children
import com.google.android.material.shape.MaterialShapeDrawable
import kotlin.LazyThreadSafetyMode
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.getDrawableCompat

inline fun <T : View> T.afterLayout(crossinline callback: (T) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unregistered before the callback runs, so the callback fires once even if it
            // triggers another layout pass.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback(this@afterLayout)
        }
    })
}

inline fun <T : View> T.doOnPreDraw(crossinline callback: (T) -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            callback(this@doOnPreDraw)
            // Returning true lets the current frame draw as normal.
            return true
        }
    })
}

/**
 * The lookup is deferred until first access and then cached. NONE mode takes no lock, so the value
 * must be read from one thread.
 */
fun <T : View> View.find(id: Int): Lazy<T> = lazy(mode = LazyThreadSafetyMode.NONE) {
    findViewById<T>(id)
}

fun View.showIfAnyVisible(vararg dependencies: View) {
    // With no dependencies, any() is false and the view becomes GONE.
    visibility = if (dependencies.any { it.visibility == View.VISIBLE }) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

@JvmName("showIfAnyVisibleOf")
fun View.showIfAnyVisible(dependencies: Array<out View>) = showIfAnyVisible(*dependencies)

fun ViewGroup.forEachChild(action: (View) -> Unit) {
    for (view in children) {
        action(view)
    }
}

fun showViews(vararg views: View) {
    setViewsVisibility(View.VISIBLE, *views)
}

fun hideViews(vararg views: View) {
    setViewsVisibility(View.GONE, *views)
}

private fun setViewsVisibility(visibility: Int, vararg views: View) {
    views.forEach { view -> view.visibility = visibility }
}

fun TextView.setTextHideEmpty(s: CharSequence?, hiddenVisibility: Int = View.GONE) {
    text = s
    // Checks the text the view now holds, so null or empty input gives hiddenVisibility, which is
    // GONE by default.
    visibility = if (!text.isNullOrEmpty()) View.VISIBLE else hiddenVisibility
}

fun TextView.setTextVisible(s: String) {
    text = s
    visibility = View.VISIBLE
}

fun EditText.setTextWithCursorEnd(s: String?) {
    setText(s)
    setCursorToEnd()
}

fun EditText.setTextWithCursorEnd(editable: Editable?) {
    setText(editable)
    setCursorToEnd()
}

fun EditText.setCursorToEnd() {
    // Index length() puts the cursor after the last character.
    setSelection(length())
}

fun View.getColorCompat(@ColorRes id: Int): Int = context.getColorCompat(id)

fun View.getDrawableCompat(@DrawableRes id: Int): Drawable? = context.getDrawableCompat(id)

val View.backgroundColor: Int
    get() = when (val background = this.background) {
        is ColorDrawable -> background.color
        is MaterialShapeDrawable -> background.fillColor?.defaultColor ?: Color.TRANSPARENT
        else -> Color.TRANSPARENT
    }

fun View.findParentBackgroundRecursively(): Drawable? {
    return with(parent) {
        // Climbs through View parents and returns the first non-null background. It stops with
        // null at a parent that is not a View.
        if (this is View) background ?: findParentBackgroundRecursively()
        else null
    }
}

/**
 * A ViewStub removes itself from its parent when it is inflated, so a non-null parent means it has
 * not been inflated yet.
 */
fun ViewStub.wasNotInflated(): Boolean = parent != null

fun View.runWhenVisible(whenVisible: () -> Unit) {
    fun removeScrollChangeListener(
        view: View,
        observer: ViewTreeObserver,
        listener: ViewTreeObserver.OnScrollChangedListener,
    ) = if (observer.isAlive) {
        observer.removeOnScrollChangedListener(listener)
    } else {
        view.viewTreeObserver.removeOnScrollChangedListener(listener)
    }

    viewTreeObserver?.let { observer ->
        val onScrollListener = object : ViewTreeObserver.OnScrollChangedListener {
            val hitRect = Rect()
            var attachListener: View.OnAttachStateChangeListener? = null
            override fun onScrollChanged() {
                // True when any part of the view is on screen. The same hitRect is reused on every
                // scroll event.
                if (getLocalVisibleRect(hitRect)) {
                    removeScrollChangeListener(this@runWhenVisible, observer, this)
                    // Also drops the attach listener, so a later detach does not try to remove the
                    // scroll listener a second time.
                    attachListener?.let { this@runWhenVisible.removeOnAttachStateChangeListener(it) }
                    whenVisible()
                }
            }
        }
        // Only scroll-changed events trigger the check, so a view that is already visible waits
        // for the next scroll before whenVisible runs.
        observer.addOnScrollChangedListener(onScrollListener)
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) { /* do nothing */ }

            // If the view leaves the window before it becomes visible, both listeners are removed
            // and whenVisible never runs.
            override fun onViewDetachedFromWindow(v: View) {
                removeScrollChangeListener(
                    this@runWhenVisible,
                    observer,
                    onScrollListener,
                )
                v.removeOnAttachStateChangeListener(this)
            }
        }
        // Stored on the scroll listener so that a visible hit can unregister it.
        onScrollListener.attachListener = attachListener
        addOnAttachStateChangeListener(attachListener)
    }
}
