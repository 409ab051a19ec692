/*
 * A button that tints its compound drawables with its current text color. When gravity is exactly
 * center, it also pads both sides equally so the drawables and text sit together in the middle.
 * Every setter that can change content width reruns updatePadding, as does onSizeChanged; the text
 * color setters refresh the tint. Padding is written through super.setPadding so the overridden
 * setPadding does not recurse.
 */
package no.fenrivex.ui.components.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.TextViewCompat

import com.oblera.nmp.android.log.NmpLog

import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.roundToInt

import no.fenrivex.androidutils.ui.CompoundPosition

/**
 * A AppCompatButton that uses the ColorStateList of it's text as the DrawableTintList for any set drawable.
 * Also, if drawables are added on both sides, and the button is set with android:gravity="center",
 * the drawables and text will be centered.
 */
class FinnDrawableButton : AppCompatButton {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        updateDrawableTintList()
    }

    /**
     * The padding present when these fields are initialized. It acts as a lower bound, so
     * centering never shrinks padding below it.
     */
    private var minPaddingStart = paddingStart
    private var minPaddingEnd = paddingEnd

    private fun getTextWidth(): Int {
        // Takes the larger of the advance width and the glyph bounds width, so neither measure
        // undercounts the space the text needs.
        return max(paint.measureText(text.toString()).roundToInt(), getTextBoundsWidth())
    }

    private fun updateDrawableTintList() {
        try {
            // ColorStateList.valueOf makes a single-color list, so every drawable state gets the
            // same tint. A NullPointerException is logged instead of thrown.
            TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(currentTextColor))
        } catch (e: NullPointerException) {
            NmpLog.e(this, e)
        }
    }

    override fun setCompoundDrawablesRelative(start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawablesRelative(start, top, end, bottom)
        // measuredWidth is zero before the first measure, so updatePadding does nothing here and
        // onSizeChanged applies it later.
        updatePadding(measuredWidth)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        updatePadding(measuredWidth)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        super.setText(text, type)
        updatePadding(measuredWidth)
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        updateDrawableTintList()
    }

    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
        updateDrawableTintList()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePadding(w)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        updatePadding(measuredWidth)
    }

    override fun setCompoundDrawablePadding(pad: Int) {
        super.setCompoundDrawablePadding(pad)
        updatePadding(measuredWidth)
    }

    private fun updatePadding(width: Int) {
        // Gravity must equal Gravity.CENTER exactly; a combination such as center with start skips
        // the adjustment.
        if (width != 0 && gravity == Gravity.CENTER) {
            val leftImage = compoundDrawables[CompoundPosition.LEFT.ordinal]
            val rightImage = compoundDrawables[CompoundPosition.RIGHT.ordinal]
            // getCompoundDrawables returns left, top, right and bottom in that order. A side
            // counts compoundDrawablePadding only when it has a drawable.
            val drawableLeftWidth = (leftImage?.intrinsicWidth ?: 0) + if (leftImage == null) 0 else compoundDrawablePadding
            val drawableRightWidth = (rightImage?.intrinsicWidth ?: 0) + if (rightImage == null) 0 else compoundDrawablePadding

            // Example: width 300, a 24px left icon with 8px padding, 100px text and no right icon
            // give (300 - 132) / 2 = 84 on each side, unless a minimum padding is larger.
            val paddingPreLeft = (width - (drawableLeftWidth + getTextWidth() + drawableRightWidth)) / 2
            val paddingStartDirected = max(minPaddingStart, paddingPreLeft)
            val paddingEndDirected = max(minPaddingEnd, paddingPreLeft)
            super.setPadding(paddingStartDirected, paddingTop, paddingEndDirected, paddingBottom)
        }
    }

    private fun getTextBoundsWidth(): Int {
        val textBoundsRect = Rect()

        paint.typeface = typeface
        paint.textSize = textSize
        paint.getTextBounds(text.toString(), 0, text.length, textBoundsRect)

        return textBoundsRect.width()
    }
}
