/*
 * Holds the adapter's view-type ids, placed at the top of the Int range so they stay distinct, an
 * aspect-ratio multiplier, and a TextView helper.
 */
@file:JvmName("DiscoverListAdapterKt")

package no.fenrivex.android.recommendations

import android.view.View
import android.widget.TextView

const val DISCOVER_NATIVE_ITEM = Int.MAX_VALUE
const val DISCOVER_EXTERNAL_ITEM = Int.MAX_VALUE - 3
const val DISCOVER_AD_ITEM = Int.MAX_VALUE - 1
const val DISCOVER_AD_ITEM_JOB = Int.MAX_VALUE - 2
const val ASPECT_RATIO_WIDTH_MULTIPLIER = 0.5

/**
 * Null or empty text sets GONE, so the view takes no layout space.
 */
fun TextView.showAndSetTextOrHideIfEmpty(text: String?) {
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}
