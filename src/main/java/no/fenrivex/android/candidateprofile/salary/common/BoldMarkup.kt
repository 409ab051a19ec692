/*
 * Builds the styled text by repeatedly cutting the rest at the next <b> and its closing </b>.
 */
package no.fenrivex.android.candidateprofile.salary.common

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * Turns text with <b>…</b> marks into styled text: the marked parts bold, the marks removed.
 */
fun parseBoldMarkupText(text: String): AnnotatedString = buildAnnotatedString {
    var rest = text
    while (rest.isNotEmpty()) {
        val start = rest.indexOf("<b>")
        // The close tag is searched only after the open tag, so an unclosed <b> is kept as literal
        // text.
        val end = if (start >= 0) rest.indexOf("</b>", start + 3) else -1
        if (start < 0 || end < 0) {
            append(rest)
            break
        }
        append(rest.substring(0, start))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(rest.substring(start + 3, end)) }
        // 3 and 4 are the lengths of <b> and </b>; "a<b>b</b>c" appends "a", a bold "b", then "c"
        // on the next pass.
        rest = rest.substring(end + 4)
    }
}
