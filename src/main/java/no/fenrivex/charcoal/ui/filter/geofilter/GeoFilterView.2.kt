package no.fenrivex.charcoal.ui.filter.geofilter

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

private const val NAME_SUGGESTION_INTERVAL = 200L
private const val MAP_RADIUS_UPDATE_INTERVAL = 500L

/**
 * Returns null when the drawable cannot be loaded. The tint color is resolved without a theme, and
 * the tint is applied before mutate().
 */
fun tintedDrawable(resources: Resources, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? {
    return ResourcesCompat.getDrawable(resources, drawableRes, null)?.apply {
        DrawableCompat.setTint(this, ResourcesCompat.getColor(resources, colorRes, null))
    }?.mutate()
}
