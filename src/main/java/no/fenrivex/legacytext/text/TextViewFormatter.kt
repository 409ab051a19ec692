package no.fenrivex.legacytext.text

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Applies the text formats the item page data names to TextViews, and makes texts tappable.
 */
object TextViewFormatter {
    /**
     * Applies one format by name: "bold", "italic", "underline" or "strikethrough", in any case.
     * Other names change nothing.
     */
    @JvmStatic
    fun format(textView: TextView, format: String) {
        when (format.lowercase()) {
            "bold" -> textView.setTypeface(textView.typeface, textView.typeface.styleWith(Typeface.BOLD))
            "italic" -> textView.setTypeface(textView.typeface, textView.typeface.styleWith(Typeface.ITALIC))
            "underline" -> textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            "strikethrough" -> textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /** Applies each format in [formats] (names as for the single format); null does nothing. */
    @JvmStatic
    fun format(textView: TextView, formats: List<*>?) {
        formats?.forEach { format -> (format as? String)?.let { format(textView, it) } }
    }

    /** [text] underlined in the link colour of [textView], which becomes clickable. */
    @JvmStatic
    fun makeClickable(textView: TextView, text: CharSequence): CharSequence {
        textView.isClickable = true
        textView.setTextColor(textView.linkTextColors)
        return SpannableString(text).apply {
            setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** [phoneNumber] as a link that dials it. */
    @JvmStatic
    fun getPhoneSpannable(textView: TextView, phoneNumber: CharSequence): CharSequence {
        textView.isClickable = true
        val digits = phoneNumber.filter { it.isDigit() || it == '+' }
        return SpannableString(phoneNumber).apply {
            setSpan(URLSpan("tel:$digits"), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Shows [text] in [textView] with its links (<a> in the text) calling [onClick]; a text
     * without links is a link as a whole.
     */
    @JvmStatic
    fun setClickableText(textView: TextView, text: String, onClick: () -> Unit) {
        val spanned = SpannableString(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
        val links = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        val clickable = {
            object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }
        }
        if (links.isEmpty()) {
            spanned.setSpan(clickable(), 0, spanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            links.forEach { link ->
                val start = spanned.getSpanStart(link)
                val end = spanned.getSpanEnd(link)
                spanned.removeSpan(link)
                spanned.setSpan(clickable(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = spanned
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun Typeface?.styleWith(style: Int): Int = (this?.style ?: Typeface.NORMAL) or style
}
