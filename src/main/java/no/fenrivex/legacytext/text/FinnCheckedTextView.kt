/*
 * Checked text view that takes its font, format and text colour from layout attributes through
 * FinnFontify outside the layout editor, and shows placeholder text inside the editor when empty.
 * Measuring and setting text both catch IndexOutOfBoundsException. On failure, measuring sets the
 * text again as a plain string and measures once more. Setting a SpannedString with more than one
 * StyleSpan retries without the first span that getSpans returns.
 */
package no.fenrivex.legacytext.text

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/**
 * Styles CheckedTextView based on attrs.
 */

class FinnCheckedTextView : AppCompatCheckedTextView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        if (!isInEditMode) {
            FinnFontify.styleView(this, attrs)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // TODO support i18n
        if (isInEditMode && TextUtils.isEmpty(text)) {
            text = "Lorem ipsum"
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (exception: IndexOutOfBoundsException) {
            // setText with a String passes text without spans, so the second measure works on
            // plain characters; an exception thrown there is not caught.
            setText(text.toString())
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        // Unless the parent fixes the width, four extra pixels are added: a measured width of 120
        // becomes 124, and the height stays as measured.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(measuredWidth + 4, measuredHeight)
        }
    }

    override fun setText(text: CharSequence, type: BufferType) {
        try {
            super.setText(text, type)
        } catch (exception: IndexOutOfBoundsException) {
            // Any other CharSequence type leaves the exception swallowed and the previous text
            // still shown.
            if (text is SpannedString) {
                val stringBuilder = SpannableStringBuilder(text)
                val spans = text.getSpans(
                    0, text.length,
                    StyleSpan::class.java
                )
                // With one StyleSpan or none, the copy is set unchanged.
                if (spans.size > 1) {
                    stringBuilder.removeSpan(spans[0])
                }
                super.setText(stringBuilder, type)
            }
        }
    }
}
