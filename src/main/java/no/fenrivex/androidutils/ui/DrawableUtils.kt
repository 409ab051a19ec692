/*
 * Puts a drawable, tinted if a color is given, into one compound slot of a TextView and keeps the
 * other three slots as they are. The position wrappers, and the variant that turns a resource id
 * into a drawable, all route to setCompoundDrawable. That function tints through tintByRes and
 * then tintByColor, and reinstalls all four slots in one call.
 */
@file:JvmName("DrawableUtilsKt")

package no.fenrivex.androidutils.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.CompoundPosition.BOTTOM
import no.fenrivex.androidutils.ui.CompoundPosition.LEFT
import no.fenrivex.androidutils.ui.CompoundPosition.RIGHT
import no.fenrivex.androidutils.ui.CompoundPosition.TOP

fun TextView.setCompoundDrawableLeft(drawable: Drawable?, @ColorRes colorRes: Int? = null) {
    setCompoundDrawable(drawable, CompoundPosition.LEFT, colorRes)
}

fun TextView.setCompoundDrawableRight(@DrawableRes drawableRes: Int?, @ColorRes colorRes: Int? = null) {
    // A null id gives a null drawable, which clears the right slot.
    val drawable = drawableRes?.let { context.getDrawableCompat(it) }
    setCompoundDrawableRight(drawable, colorRes)
}

fun TextView.setCompoundDrawableRight(drawable: Drawable?, @ColorRes colorRes: Int? = null) {
    setCompoundDrawable(drawable, CompoundPosition.RIGHT, colorRes)
}

/**
 * Set image drawable at the specified compound drawable position
 *
 * @param drawable The drawable. Should have respected bounds already (@see [Drawable.getIntrinsicWidth])
 * @param position The position where to put the drawable
 * @param colorResource Optional color resource to tint image.
 */
fun TextView.setCompoundDrawable(drawable: Drawable?, position: CompoundPosition, @ColorRes colorResource: Int?) {

    // The array is indexed by CompoundPosition ordinal, so this works only while that enum is
    // declared as left, top, right, bottom, the order the array is returned in.
    val compoundDrawables = compoundDrawables

    // Tinting happens only when both the color and the drawable are non-null; otherwise the
    // untinted drawable, or null, is installed.
    val finalDrawable = colorResource?.let {
        drawable?.tintByRes(context, it)
    } ?: drawable

    when (position) {
        CompoundPosition.LEFT -> {
            // The intrinsic-bounds setter also resets the kept drawables to their intrinsic sizes.
            setCompoundDrawablesWithIntrinsicBounds(
                finalDrawable,
                compoundDrawables[TOP.ordinal],
                compoundDrawables[RIGHT.ordinal],
                compoundDrawables[BOTTOM.ordinal])
        }

        CompoundPosition.TOP -> {
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[LEFT.ordinal],
                finalDrawable,
                compoundDrawables[RIGHT.ordinal],
                compoundDrawables[BOTTOM.ordinal])
        }

        CompoundPosition.RIGHT -> {
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[LEFT.ordinal],
                compoundDrawables[TOP.ordinal],
                finalDrawable,
                compoundDrawables[BOTTOM.ordinal])
        }

        CompoundPosition.BOTTOM -> {
            setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[LEFT.ordinal],
                compoundDrawables[TOP.ordinal],
                compoundDrawables[RIGHT.ordinal],
                finalDrawable)
        }
    }
}

/**
 * Tint drawable with color resource
 */
fun Drawable.tintByRes(context: Context, @ColorRes res: Int): Drawable {
    // ContextCompat resolves the resource id to a color int through the given context.
    return tintByColor(ContextCompat.getColor(context, res))
}

/**
 * Tint drawable with color integer
 */
fun Drawable.tintByColor(@ColorInt color: Int): Drawable {
    // mutate keeps the tint from reaching other drawables that share the same constant state; the
    // returned wrapper may be a different object from the receiver, so callers must use the return
    // value.
    val wrappedDrawable = DrawableCompat.wrap(this).mutate()
    DrawableCompat.setTint(wrappedDrawable, color)
    // SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint.
    DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
    return wrappedDrawable
}
