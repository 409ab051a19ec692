/*
 * Applies the FinnTextView styleable attributes to a TextView. It runs each format string through
 * TextViewFormatter, gives the FinnType_Body text appearance to views that have no typeface, and
 * then applies any android:textColor. Because that colour is set after the appearance, an explicit
 * colour takes precedence over one from the style.
 */
package no.fenrivex.legacytext.text

import android.util.AttributeSet
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import no.fenrivex.legacytext.R

/**
 * Styles views based on attrs
 */
internal object FinnFontify {

    fun styleView(view: TextView, attrs: AttributeSet?) {
        val attributes =
            view.context.obtainStyledAttributes(attrs, R.styleable.FinnTextView)
        var index: Int
        val attrCount = attributes.indexCount
        // Only the indexes present in the attributes are visited, and a format attribute that
        // resolves to a null string is skipped.
        for (i in 0 until attrCount) {
            index = attributes.getIndex(i)
            if (index == R.styleable.FinnTextView_format) {
                attributes.getString(index)?.let { format ->
                    TextViewFormatter.format(view, format)
                }
            }
        }

        if (view.typeface == null) {
            TextViewCompat.setTextAppearance(view, no.fenrivex.dna.R.style.FinnType_Body)
        }

        if (attributes.hasValue(R.styleable.FinnTextView_android_textColor)) {
            view.setTextColor(attributes.getColorStateList(R.styleable.FinnTextView_android_textColor))
        }
        // The TypedArray is recycled after its last read and must not be used after this point.
        attributes.recycle()
    }
}
