package com.oblera.nmp.companyprofile

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button in a company's colours: one background colour at rest and another while pressed.
 * Empty colour strings keep the button's own colours.
 */
class ColoredButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    fun setColors(backgroundColor: String, backgroundActiveColor: String, textColor: String) {
        if (backgroundColor.isNotEmpty()) {
            val background = Color.parseColor(backgroundColor)
            val pressed = if (backgroundActiveColor.isNotEmpty()) Color.parseColor(backgroundActiveColor) else background
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                intArrayOf(pressed, background),
            )
        }
        if (textColor.isNotEmpty()) {
            setTextColor(Color.parseColor(textColor))
        }
    }
}
