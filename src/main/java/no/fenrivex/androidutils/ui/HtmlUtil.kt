/*
 * Turns HTML strings into spannable text for TextViews. fromHtmlToSpannable renames list tags, and
 * paragraph tags when custom spacing is on, so CustomTagHandler receives them. It then parses the
 * text, swaps the placeholder spans the handler left for list and spacing spans (lists before
 * paragraphs), and adds links last. createDescriptionSpannable handles plain text that contains
 * newlines, and removeUrlUnderlines rewrites the URLSpans already on a TextView.
 */
package no.fenrivex.androidutils.ui

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LineHeightSpan
import android.text.style.URLSpan
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat

/**
 * Converts html marked up text to a spannable with custom list and paragraph spacing.
 *
 *     1. List item and paragraph tags are replaced with custom tags that produce placeholder spans.
 *
 *     2. Each list item placeholder is replaced with a bullet or numbered span.
 *
 *     3. Each paragraph placeholder is replaced with a spacing span that has "spaceAbove" set when it
 *         does not start the text and has no previous sibling spacing span.
 *
 *     4. "spaceBelow" is set when it does not end the text and has no next sibling spacing span.
 */
@JvmOverloads
fun String.fromHtmlToSpannable(
    context: Context,
    htmlStyleConfig: HtmlStyleConfig = HtmlStyleConfig(),
): SpannableStringBuilder {
    val customizedHtmlTags = customizeHtmlTags(this, htmlStyleConfig.useCustomSpacingHeight)
    val spanned = HtmlCompat.fromHtml(
        customizedHtmlTags,
        HtmlCompat.FROM_HTML_MODE_LEGACY,
        null,
        CustomTagHandler()
    )

    // Trimming keeps spans, so every offset below, including the length checks for spaceBelow,
    // refers to the trimmed text.
    val spannableBuilder = SpannableStringBuilder(spanned.trim())

    convertListPlaceholderSpans(
        spannableBuilder,
        htmlStyleConfig.useCustomSpacingHeight,
        CustomTagHandler.UlItemPlaceholder::class.java
    ) { _, labeledHeightSpan ->
        FinnBulletSpan(
            context,
            labeledHeightSpan,
            FinnLeadingMarginSpan(
                context,
                htmlStyleConfig.listInsetResId
            ),
        )
    }

    // The index counts within one list, so numbering restarts for each list: the third item gets
    // 3.
    convertListPlaceholderSpans(
        spannableBuilder,
        htmlStyleConfig.useCustomSpacingHeight,
        CustomTagHandler.OlItemPlaceholder::class.java
    ) { i, labeledHeightSpan ->
        FinnNumberedSpan(
            context,
            i + 1,
            htmlStyleConfig.accentedFontResId,
            htmlStyleConfig.accentColorResId,
            labeledHeightSpan,
            FinnLeadingMarginSpan(
                context,
                htmlStyleConfig.listInsetResId
            ),
        )
    }

    // Runs after the list passes, so the neighbour check sees every LineHeightSpan they set.
    convertParagraphPlaceholderSpans(spannableBuilder)

    LinkifyCompat.addLinks(spannableBuilder, WEB_URLS, "http://", WEB_SCHEMES, null, null)

    return spannableBuilder
}

/**
 * Groups the list item placeholders by list and replaces each one with the span made by [makeSpan].
 */
private fun convertListPlaceholderSpans(
    spannableBuilder: SpannableStringBuilder,
    useCustomLineHeight: Boolean,
    classOfSpan: Class<out CustomTagHandler.ListItemPlaceholder>,
    makeSpan: (Int, LineHeightSpan) -> Any,
) {
    // Within each group, the getSpans order decides each item's index.
    val groupedListItems = spannableBuilder.getSpans(
        0, spannableBuilder.length, classOfSpan
    ).groupBy(CustomTagHandler.ListItemPlaceholder::groupId)

    for (spanGroup in groupedListItems) {
        spanGroup.value.forEachIndexed { index, listItemPlaceholder ->
            val listItemStart = spannableBuilder.getSpanStart(listItemPlaceholder)
            val listItemEnd = spannableBuilder.getSpanEnd(listItemPlaceholder)
            spannableBuilder.removeSpan(listItemPlaceholder)

            // With custom height on, every item gets space above except a first item at offset 0,
            // and only a list's last item gets space below, and only when it ends before length -
            // 1. Example: in 20 characters, a last item ending at 19 gets no space below, while
            // one ending at 12 does.
            val space: FinnParagraphSpacingSpan = if (useCustomLineHeight) {
                FinnParagraphSpacingSpan(
                    spaceAbove = index != 0 || listItemStart != 0,
                    spaceBelow = index == spanGroup.value.size - 1 && listItemEnd < spannableBuilder.length - 1,
                )
            } else {
                FinnParagraphSpacingSpan()
            }

            spannableBuilder.setSpan(
                makeSpan(index, space),
                listItemStart,
                listItemEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
}

/**
 * A neighbour is a LineHeightSpan that ends one character before the paragraph or starts one after
 * it, and a paragraph with a neighbour on a side gets no space on that side.
 */
private fun convertParagraphPlaceholderSpans(spannableBuilder: SpannableStringBuilder) {
    val paragraphSpans = spannableBuilder.getSpans(
        0, spannableBuilder.length, CustomTagHandler.ParagraphPlaceholder::class.java
    )

    paragraphSpans.forEach { spacingSpan ->
        val paragraphStart = spannableBuilder.getSpanStart(spacingSpan)
        val paragraphEnd = spannableBuilder.getSpanEnd(spacingSpan)

        spannableBuilder.removeSpan(spacingSpan)

        // Queried anew each time, so spans set in earlier iterations count as neighbours. Example:
        // paragraph [0,5) in 12 characters gets no space above because it starts at 0, and it gets
        // space below because 5 < 11, unless a LineHeightSpan starts at 6.
        val allSpacingSpans = spannableBuilder.getSpans(
            0, spannableBuilder.length, LineHeightSpan::class.java
        )

        val previousSiblingSpacingSpan =
            allSpacingSpans.firstOrNull { spannableBuilder.getSpanEnd(it) == paragraphStart - 1 }

        val nextSiblingSpacingSpan =
            allSpacingSpans.firstOrNull { spannableBuilder.getSpanStart(it) == paragraphEnd + 1 }

        spannableBuilder.setSpan(
            FinnParagraphSpacingSpan(
                spaceAbove = paragraphStart != 0 && previousSiblingSpacingSpan == null,
                spaceBelow = paragraphEnd < spannableBuilder.length - 1 && nextSiblingSpacingSpan == null,
            ),
            paragraphStart,
            paragraphEnd,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Replacement is literal, so tags with attributes or other casing, such as <ul class="x"> or <LI>,
 * keep their names.
 */
private fun customizeHtmlTags(
    htmlTags: String,
    useCustomSpacingHeight: Boolean
): String {
    return "<html>${
        htmlTags
            .replace("<li>", "<fli>")
            .replace("</li>", "</fli>")
            .replace("<ol>", "<fol>")
            .replace("</ol>", "</fol>")
            .replace("<ul>", "<ful>")
            .replace("</ul>", "</ful>")
            .let {
                if (useCustomSpacingHeight) {
                    it.replace("<p>", "<fp>").replace("</p>", "</fp>")
                } else {
                    it
                }
            }
    }</html>"
}

/**
 * Line breaks become <br/> because HTML parsing folds newlines into spaces, and the result is
 * copied into a mutable Spannable for addLinks.
 */
fun createDescriptionSpannable(description: String): Spannable {
    val html = newlinesToHtmlBreaks(description)
    val spannedDescription = parseHtml(html)
    val descriptionSpannable: Spannable =
        Spannable.Factory.getInstance().newSpannable(spannedDescription)
    LinkifyCompat.addLinks(descriptionSpannable, WEB_URLS, "http://", WEB_SCHEMES, null, null)
    return descriptionSpannable
}

private fun parseHtml(html: String): Spanned {
    return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}

private fun newlinesToHtmlBreaks(string: String): String {
    // The \r\n alternative comes first, so a Windows line ending yields one <br/>, not two.
    return string.replace("(?:\r\n|\r|\n)".toRegex(), "<br/>")
}

/**
 * Removes underlined format from links in TextView
 */
fun removeUrlUnderlines(textView: TextView) {
    val s = textView.text
    // A copy is edited because the view's text may not be mutable, and each replacement keeps the
    // URL and range of the span it replaces.
    val stringBuilder = SpannableString(s)
    val spans = stringBuilder.getSpans(0, s.length, URLSpan::class.java)
    for (span in spans) {
        val start = stringBuilder.getSpanStart(span)
        val end = stringBuilder.getSpanEnd(span)
        stringBuilder.removeSpan(span)
        val noUnderlineSpan: URLSpan = UrlNoUnderlineSpan(span.url)
        stringBuilder.setSpan(noUnderlineSpan, start, end, 0)
    }
    textView.text = stringBuilder
}
