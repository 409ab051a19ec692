/*
 * Extension helpers for Android views and contexts: one unwraps context wrappers looking for an
 * Activity, two ask the input method manager to hide or show the soft keyboard, and one shows a
 * short custom toast placed relative to the calling view.
 */
package no.fenrivex.charcoal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import no.fenrivex.charcoal.ui.filter.inline.PillSegmentBackground

/**
 * Recurses through ContextWrapper base contexts and returns the first Activity found; if there is
 * none, it returns the innermost context reached, so the result is not always an Activity.
 */
internal fun Context.getActivity(): Context {
    if (this is Activity) return this

    var activity: Context? = this
    if (this is ContextWrapper) {
        activity = baseContext
        if (activity != null) {
            return activity.getActivity() ?: this
        }
    }

    // Not a ContextWrapper, or its baseContext is null
    return this
}

internal fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

internal fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@SuppressLint("InflateParams")
internal fun View.showToast(@StringRes stringResource: Int, callback: (() -> Unit)? = null) {
    // Inflated with no parent, so the layout's root must be a TextView or the cast fails.
    val layout = LayoutInflater.from(context).inflate(
        R.layout.custom_toast, null, false
    ) as TextView

    layout.background = PillSegmentBackground(
        segment = PillSegmentBackground.Segment.ONLY,
        strokeWidth = 0f,
        backgroundColor = ColorStateList.valueOf(
            ResourcesCompat.getColor(
                layout.resources,
                R.color.charcoal_bg_primary,
                layout.context.theme
            )
        ),
        strokeColor = ColorStateList.valueOf(Color.TRANSPARENT)
    )
    layout.text = layout.resources.getString(stringResource)
    layout.elevation = layout.resources.getDimension(R.dimen.menu_elevation)

    // Finds the distance from the view's bottom edge to the display bottom: a view top at 1500,
    // height 100 and display height 2000 give marginFromBottom 400.
    val array = IntArray(2)
    getLocationInWindow(array)
    val totalHeight = array[1] + height
    val marginFromBottom = resources.displayMetrics.heightPixels - totalHeight
    with(Toast(context)) {
        // Bottom gravity offsets upward, so adding margin_large (say 32, giving 432) lifts the
        // toast's bottom above the view's bottom edge.
        setGravity(
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
            marginFromBottom + resources.getDimensionPixelSize(R.dimen.margin_large)
        )
        duration = Toast.LENGTH_SHORT
        view = layout
        // The callback runs when the toast's view detaches from the window, once it stops being
        // shown.
        callback?.let {
            (view as TextView).addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    callback()
                }
            })
        }
        show()
    }
}
