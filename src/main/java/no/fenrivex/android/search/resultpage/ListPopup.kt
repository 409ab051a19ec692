/*
 * Shows a focusable popup for sheetView that dismisses on an outside touch, is wrap-content sized
 * and elevated, and is placed relative to the anchor view.
 */
package no.fenrivex.android.search.resultpage

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.charcoal.R
import no.fenrivex.dna.R as DNA

fun showListPopup(context: Context, sheetView: View, anchor: View): PopupWindow {
    // Passing 0 for both specs means UNSPECIFIED, so measuredHeight is the natural height of the
    // content, which the offset below needs before the popup is shown.
    sheetView.measure(0, 0)
    return PopupWindow(sheetView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        .apply {
            setBackgroundDrawable(context.getDrawableCompat(R.drawable.rounded_rectangle_primary_bg))
            isOutsideTouchable = true
            isFocusable = true

            elevation = context.resources.getDimension(DNA.dimen.elevation_large)
            // A negative y offset lifts the popup by its own height plus half the anchor's height.
            // With an anchor 48 px tall and content 200 px tall, yoff is -224, so the popup's
            // bottom edge lines up with the anchor's vertical middle.
            showAsDropDown(anchor, 0, -sheetView.measuredHeight - (anchor.height / 2))
        }
}
