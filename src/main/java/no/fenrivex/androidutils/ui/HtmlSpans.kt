package no.fenrivex.androidutils.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.URLSpan
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import no.fenrivex.androidutils.R

/**
 * How fromHtmlToSpannable draws lists and paragraphs: with [useCustomSpacingHeight] paragraphs
 * and list items get a gap above and below; list items are indented by [listInsetResId]; numbers
 * of numbered lists take [accentedFontResId] and [accentColorResId] when given.
 */
data class HtmlStyleConfig(
    val useCustomSpacingHeight: Boolean = false,
    @DimenRes val listInsetResId: Int = R.dimen.html_list_inset,
    @FontRes val accentedFontResId: Int? = null,
    @ColorRes val accentColorResId: Int? = null,
)

/**
 * Adds a paragraph gap above the first line and below the last line of the text it covers. A span
 * that another span delegates to (a bullet, a number) measures its range through that parent.
 */
class FinnParagraphSpacingSpan(
    private val spaceAbove: Boolean = false,
    private val spaceBelow: Boolean = false,
) : LineHeightSpan {
    private var parentSpan: Any? = null
    private val space = (PARAGRAPH_SPACING_DP * Resources.getSystem().displayMetrics.density).toInt()

    fun setParentSpan(parent: Any) {
        parentSpan = parent
    }

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt,
    ) {
        val spanned = text as? Spanned ?: return
        val span = parentSpan ?: this
        if (spaceAbove && start == spanned.getSpanStart(span)) {
            fm.ascent -= space
            fm.top -= space
        }
        if (spaceBelow && end >= spanned.getSpanEnd(span)) {
            fm.descent += space
            fm.bottom += space
        }
    }

    private companion object {
        const val PARAGRAPH_SPACING_DP = 8f
    }
}

/**
 * Indents each line of the text it covers by the dimension [insetResId]; draws nothing itself.
 */
class FinnLeadingMarginSpan(
    context: Context,
    @DimenRes insetResId: Int = R.dimen.html_list_inset,
) : LeadingMarginSpan {
    private val inset = context.resources.getDimensionPixelSize(insetResId)

    override fun getLeadingMargin(first: Boolean): Int = inset

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) = Unit
}

/**
 * Draws "[number]." in the margin of a numbered list item's first line, in the accent font and
 * colour when given.
 */
internal class FinnNumberedSpan(
    context: Context,
    private val number: Int,
    @FontRes accentedFontResId: Int?,
    @ColorRes accentColorResId: Int?,
    lineHeightSpan: LineHeightSpan = FinnParagraphSpacingSpan(),
    leadingMarginSpan: LeadingMarginSpan = FinnLeadingMarginSpan(context),
) : LineHeightSpan by lineHeightSpan, LeadingMarginSpan by leadingMarginSpan {
    private val typeface: Typeface? = accentedFontResId?.let { ResourcesCompat.getFont(context, it) }
    private val color: Int? = accentColorResId?.let { ContextCompat.getColor(context, it) }

    init {
        (lineHeightSpan as? FinnParagraphSpacingSpan)?.setParentSpan(this)
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        if ((text as Spanned).getSpanStart(this) != start) return
        val label = "$number."
        val numberPaint = TextPaint(paint).apply {
            this@FinnNumberedSpan.typeface?.let { typeface = it }
            this@FinnNumberedSpan.color?.let { color = it }
        }
        val width = numberPaint.measureText(label)
        val textX = if (dir > 0) x.toFloat() else x - width
        canvas.drawText(label, textX, baseline.toFloat(), numberPaint)
    }
}

/**
 * A link span that draws its text without an underline.
 */
class UrlNoUnderlineSpan(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}

/**
 * The text [heading], then [items] as a bullet list, then [ending], each on its own lines.
 */
fun renderBulletList(
    heading: CharSequence? = null,
    items: Array<out CharSequence>?,
    ending: CharSequence? = null,
    context: Context,
): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    heading?.takeIf { it.isNotEmpty() }?.let { builder.append(it).append("\n") }
    items.orEmpty().forEachIndexed { index, item ->
        val start = builder.length
        builder.append(item)
        builder.setSpan(
            FinnBulletSpan(context, FinnParagraphSpacingSpan(spaceAbove = index == 0 && start != 0)),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        if (index < items.orEmpty().lastIndex) builder.append("\n")
    }
    ending?.takeIf { it.isNotEmpty() }?.let { builder.append("\n").append(it) }
    return builder
}
