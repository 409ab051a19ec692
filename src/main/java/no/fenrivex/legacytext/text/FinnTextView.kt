/*
 * Text view that styles itself from attributes, can route its text through
 * TextViewFormatter.makeClickable, and keeps selection offsets inside the text. setText remembers
 * the last text instance and buffer type, so repeating the same pair does nothing. Each real
 * change also sets the content description from the text that is shown. Font styling is skipped in
 * the layout editor, where empty text is replaced with placeholder text on attach.
 */
package no.fenrivex.legacytext.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import kotlin.math.max
import kotlin.math.min
import no.fenrivex.legacytext.R

/**
 * TextView that sets up the app's styles and formatting
 *
 */
open class FinnTextView : SamsungMitigatingTextView {

    private var _text: CharSequence? = null
    private var type: BufferType? = null
    var formatHash = -1
    /**
     * Read only after the superclass constructor has run. Any setText call made during that
     * constructor sees false.
     */
    private val hasClickableText: Boolean

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        if (!isInEditMode) {
            FinnFontify.styleView(this, attrs)
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.FinnTextView)
        hasClickableText = array.getBoolean(R.styleable.FinnTextView_hasClickableText, false)
        if (hasClickableText) {
            // Text from XML was set by the superclass before the flag was known, so it is set
            // again here to make it clickable.
            if (!TextUtils.isEmpty(text)) {
                setText(text)
            }
            // Pressing a link then shows no highlight colour.
            highlightColor = Color.TRANSPARENT
        }
        array.recycle()
    }

    /**
     * Keeps the selection within the bounds of the text.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // A start of -1 becomes 0, and an end past the text length becomes the length. On 10
        // characters, (-1, 12) is passed on as (0, 10).
        super.onSelectionChanged(max(0, selStart), max(0, min(text.length, selEnd)))
    }

    override fun getSelectionEnd(): Int {
        // Each getter tests the other bound's raw value for -1, so when there is no selection both
        // report -1. Otherwise the end is clamped to 0..length, and the start only from below.
        return if (super.getSelectionStart() != -1) {
            max(0, min(text.length, super.getSelectionEnd()))
        } else {
            -1
        }
    }

    override fun getSelectionStart(): Int {
        return if (super.getSelectionEnd() != -1) {
            max(0, super.getSelectionStart())
        } else {
            -1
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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // As in the checked variant, four pixels are added to the width unless the width is exact.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(measuredWidth + 4, measuredHeight)
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Skip repeated calls with the same text instance and buffer type
        if (this.type != type || _text !== text) {
            _text = text
            this.type = type

            val txt = if (hasClickableText && !text.isNullOrEmpty()) {
                TextViewFormatter.makeClickable(this, text)
            } else {
                text
            }

            super.setText(txt, type)

            // Spells out the square metre sign, so that "54 m²" is read as "54 kvadratmeter". A
            // null text gives a null description.
            val contentDescription: String? = txt?.toString()?.replace("m\u00b2", "kvadratmeter", false)
            setContentDescription(contentDescription)
        }
    }
}
