package com.oblera.nmp.realestate.itempage.newconstruction.highlights

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Walks up from this view to the nearest view group a snackbar can be shown in: a
 * CoordinatorLayout or the content frame, else the outermost FrameLayout passed. Null when there
 * is none, e.g. while the view is detached.
 */
internal fun View.findNearestViewGroup(): ViewGroup? {
    var current: View? = this
    var fallback: ViewGroup? = null
    while (current != null) {
        if (current is CoordinatorLayout) return current
        if (current is FrameLayout) {
            if (current.id == android.R.id.content) return current
            fallback = current
        }
        current = current.parent as? View
    }
    return fallback
}
