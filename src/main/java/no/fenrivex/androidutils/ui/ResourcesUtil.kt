/*
 * Resolves theme attributes to drawable resource ids or to pixel dimensions, with both paths going
 * through getTypedValue.
 */
package no.fenrivex.androidutils.ui

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

@DrawableRes
fun Resources.Theme.getSelectableItemBackground(): Int =
    getResourceId(android.R.attr.selectableItemBackground)

@DrawableRes
fun Resources.Theme.getSelectableItemBackgroundBorderless(): Int =
    getResourceId(android.R.attr.selectableItemBackgroundBorderless)

fun Resources.Theme.getListPreferredItemHeight(context: Context): Int =
    getDimensionFromAttribute(context, android.R.attr.listPreferredItemHeight)

fun Resources.Theme.getListPreferredItemHeightSmall(context: Context): Int =
    getDimensionFromAttribute(context, android.R.attr.listPreferredItemHeightSmall)

fun Resources.Theme.getResourceId(@AttrRes attrId: Int): Int = getTypedValue(attrId).resourceId

/**
 * The Boolean from resolveAttribute is ignored, so an unresolved attribute returns a blank
 * TypedValue whose resourceId is 0.
 */
private fun Resources.Theme.getTypedValue(@AttrRes attrId: Int): TypedValue {
    return TypedValue().apply {
        resolveAttribute(attrId, this, true)
    }
}

/**
 * The attribute's data is read as a complex dimension and converted to whole pixels with the
 * default display's metrics, truncating any fraction; for example, 48dp at density 2.0 gives 96.
 * Any exception yields 0.
 */
private fun Resources.Theme.getDimensionFromAttribute(context: Context, @AttrRes attrId: Int): Int {
    return try {
        val displayMetrics: DisplayMetrics = getDefaultDisplayMetrics(context)
        val tv = getTypedValue(attrId)
        TypedValue.complexToDimension(tv.data, displayMetrics).toInt()
    } catch (e: Exception) {
        0
    }
}

/**
 * Uses the default display, not the display the context belongs to.
 */
private fun getDefaultDisplayMetrics(context: Context): DisplayMetrics {
    val displayMetrics = DisplayMetrics()
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics
}
