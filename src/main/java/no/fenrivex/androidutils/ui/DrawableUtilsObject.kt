/*
 * Gives Java callers static DrawableUtils.x(...) access to the TextView and Drawable extensions of
 * this package, and every method only forwards. On the three setters with @JvmOverloads, Java may
 * leave out the colour, which is then null.
 */
package no.fenrivex.androidutils.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The drawable helpers of DrawableUtils.kt, for callers that name them through DrawableUtils.
 */
object DrawableUtils {
    @JvmStatic
    @JvmOverloads
    fun setCompoundDrawableLeft(textView: TextView, drawable: Drawable?, @ColorRes colorRes: Int? = null) =
        textView.setCompoundDrawableLeft(drawable, colorRes)

    @JvmStatic
    @JvmOverloads
    fun setCompoundDrawableRight(textView: TextView, drawable: Drawable?, @ColorRes colorRes: Int? = null) =
        textView.setCompoundDrawableRight(drawable, colorRes)

    @JvmStatic
    @JvmOverloads
    fun setCompoundDrawableRight(textView: TextView, @DrawableRes drawableRes: Int?, @ColorRes colorRes: Int? = null) =
        textView.setCompoundDrawableRight(drawableRes, colorRes)

    @JvmStatic
    fun setCompoundDrawable(
        textView: TextView,
        drawable: Drawable?,
        position: CompoundPosition,
        @ColorRes colorResource: Int?,
    ) = textView.setCompoundDrawable(drawable, position, colorResource)

    @JvmStatic
    fun tintByRes(drawable: Drawable, context: Context, @ColorRes res: Int): Drawable = drawable.tintByRes(context, res)

    /**
     * The color here is a packed colour value, not a resource id as in tintByRes.
     */
    @JvmStatic
    fun tintByColor(drawable: Drawable, @ColorInt color: Int): Drawable = drawable.tintByColor(color)
}
