/*
 * An editable text field whose bold and bullet formats are spans on its text. contains tests the
 * selection for a format, and bold and bullet add or remove spans over the selection or the lines
 * it touches. fromHtml and toHtml move the text in and out as HTML. Each format method reads the
 * selection at the moment it is called.
 */
package no.fenrivex.richtexteditor

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.text.HtmlCompat

/**
 * A text input for rich text: the selection can be made bold and lines can become bullet points;
 * the text goes in and out as HTML.
 */
class FinnText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Whether the selection (or the character before the cursor) has [format]: 1 bold, 5 bullet. */
    fun contains(format: Int): Boolean {
        val text = text ?: return false
        val (start, end) = selectionRange()
        return when (format) {
            FORMAT_BOLD -> text.getSpans(start, end, StyleSpan::class.java).any { it.style == Typeface.BOLD }
            FORMAT_BULLET -> text.getSpans(start, end, BulletSpan::class.java).isNotEmpty()
            else -> false
        }
    }

    /** Makes the selection bold, or plain again. */
    fun bold(valid: Boolean) {
        val text = text ?: return
        val start = selectionStart
        val end = selectionEnd
        // A caret or empty selection leaves bold untouched.
        if (start >= end) return
        // Each bold span overlapping the selection is cut, its parts before start and after end
        // are added back, and the inside is dropped. Example: bold 0..10 with selection 3..6
        // leaves bold 0..3 and 6..10.
        text.getSpans(start, end, StyleSpan::class.java)
            .filter { it.style == Typeface.BOLD }
            .forEach { span ->
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                text.removeSpan(span)
                if (spanStart < start) text.setSpan(StyleSpan(Typeface.BOLD), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                if (spanEnd > end) text.setSpan(StyleSpan(Typeface.BOLD), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        // SPAN_EXCLUSIVE_INCLUSIVE makes text typed at the end of the bold run bold too.
        if (valid) text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    /** Makes each line the selection touches a bullet point, or a plain line again. */
    fun bullet(valid: Boolean) {
        val text = text ?: return
        lineRanges(text).forEach { (lineStart, lineEnd) ->
            text.getSpans(lineStart, lineEnd, BulletSpan::class.java).forEach { text.removeSpan(it) }
            // SPAN_INCLUSIVE_EXCLUSIVE keeps text typed at the start of the line inside the
            // bullet.
            if (valid) text.setSpan(BulletSpan(), lineStart, lineEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    fun fromHtml(html: String?) {
        // Null reads as empty text, and trailing whitespace left by the parse is trimmed.
        setText(HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).trimEnd())
    }

    fun toHtml(): String =
        HtmlCompat.toHtml(text ?: "".toSpannable(), HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)

    private fun selectionRange(): Pair<Int, Int> {
        val start = selectionStart
        val end = selectionEnd
        // With a caret the range is the one character before it; a caret at 0 gives 0..0.
        return if (start == end) (start - 1).coerceAtLeast(0) to start else start to end
    }

    private fun lineRanges(text: CharSequence): List<Pair<Int, Int>> {
        var start = selectionStart.coerceAtLeast(0)
        val end = selectionEnd.coerceAtLeast(start)
        // Moves start back to the beginning of its line.
        while (start > 0 && text[start - 1] != '\n') start--
        val ranges = mutableListOf<Pair<Int, Int>>()
        var lineStart = start
        while (true) {
            var lineEnd = lineStart
            while (lineEnd < text.length && text[lineEnd] != '\n') lineEnd++
            ranges.add(lineStart to lineEnd)
            if (lineEnd >= end || lineEnd >= text.length) break
            lineStart = lineEnd + 1
        }
        return ranges
    }

    private fun String.toSpannable(): Spannable = android.text.SpannableString(this)

    companion object {
        const val FORMAT_BOLD = 1
        const val FORMAT_BULLET = 5
    }
}
