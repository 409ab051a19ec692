/*
 * Turns dimension resources into whole pixel sizes from a View or a Context, and wraps a click
 * callback in SingleClickListener.
 */
package no.fenrivex.androidutils.ui

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes

fun View.getPx(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun Context.getPx(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
}


fun View.setOnSingleClickListener(listener: (() -> Unit)?) {
    // A null listener leaves the current click listener in place.
    listener?.let { setOnClickListener(SingleClickListener(it)) }
}
