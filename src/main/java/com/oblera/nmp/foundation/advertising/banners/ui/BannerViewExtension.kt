/*
 * Helpers for banner views: running an action once a view has a settled layout, detaching a view
 * from its parent, shrinking a container to zero minimum size and zero vertical padding, and
 * converting between dp and pixels using the screen density.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import no.fenrivex.android.util.crashes.AssertUtils
import kotlin.math.roundToInt

/**
 * Executes a block of code after the view has been laid out.
 */
internal fun View.executeWhenLaidOut(action: () -> Unit) {
    // If the view is already laid out and no layout pass is pending, the action only needs
    // posting; otherwise it waits for the next layout change.
    if (isLaidOut && isLayoutRequested.not()) {
        post {
            action()
        }
        return
    }
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            // Removing the listener first makes the action run once, not after every later layout.
            view.removeOnLayoutChangeListener(this)
            post {
                action()
            }
        }
    })
}

internal fun View.removeFromParent() {
    val parent = parent ?: return
    try {
        (parent as ViewGroup).removeView(this)
    }catch (e: NullPointerException) {
        AssertUtils.sendException(e)
    }
}

internal fun View.collapseBannerContainer() {
    minimumHeight = 0
    minimumWidth = 0
    setPadding(
        paddingLeft,
        0,
        paddingRight,
        0,
    )
    invalidate()
    // The zeroed minimums and padding only take effect after a new measure pass.
    requestLayout()
}

/**
 * Converts density-independent pixels to pixels on this context's screen.
 */
internal fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

/**
 * Converts pixels on this context's screen to density-independent pixels.
 */
internal fun Context.pxToDp(px: Int): Int = (px / resources.displayMetrics.density).roundToInt()
