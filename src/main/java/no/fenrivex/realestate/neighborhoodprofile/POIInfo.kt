/*
 * Builds a horizontal row in code, with no layout file: the icon at its own size, the name
 * stretched over the free width, and the distance at the end. Callers fill it through the setters.
 */
package no.fenrivex.realestate.neighborhoodprofile

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row of a neighbourhood card: an icon, a name and, unless hidden, a distance.
 */
class POIInfo(context: Context) : LinearLayout(context) {
    private val icon = ImageView(context)
    private val name = TextView(context)
    private val detail = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1 gives the name all the space the icon and distance leave, which
        // keeps the distance at the right edge.
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(detail, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPOITexts(poiName: String?, distance: String?) {
        name.text = poiName
        detail.text = distance
    }

    fun setText(text: String) {
        name.text = text
    }

    fun setDrawable(drawable: Drawable) {
        icon.setImageDrawable(drawable)
    }

    fun hidePOIDetail() {
        detail.visibility = GONE
    }
}
