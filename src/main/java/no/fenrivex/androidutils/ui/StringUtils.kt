/*
 * Small string helpers: joining non-empty parts, collapsing line breaks, changing case with the
 * locale from LocalisationUtils, stripping to digits, pulling out a number with a given digit
 * count, and patterns that match web URLs.
 */
package no.fenrivex.androidutils.ui

import java.util.regex.Pattern
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

fun joinNonEmpty(separator: String, vararg strings: String?): String {
    return strings.filterNot { it.isNullOrEmpty() }.joinToString(separator)
}

fun String.removeNewLines(): String {
    // Any run of mixed \r and \n, such as \r\n\r\n, becomes a single space.
    return replace("([\r\n])+".toRegex(), " ")
}

fun String.toLowerCase(): String {
    return lowercase(LocalisationUtils.locale)
}

fun String.toUpperCase(): String {
    return uppercase(LocalisationUtils.locale)
}

fun String.capitalize(): String {
    return replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
}

fun String.capitalizeWords(): String {
    // Splits only on single spaces, so runs of spaces survive as empty pieces and the spacing is
    // kept.
    return split(' ').joinToString(" ", transform = String::capitalize)
}

fun String.digitsOrEmpty(): String {
    return replace("[^0-9]".toRegex(), "")
}

fun String.firstNumberWithCount(count: Int): Int? {
    if (count <= 0) {
        return null
    }
    // Splits on runs of non-digits. For "ab 12 345" with count 3, the pieces are "", "12" and
    // "345", and 345 is returned. If no piece has exactly count digits, the result is null.
    return split("[^0-9]+".toRegex())
        .firstOrNull { it.length == count }
        ?.let(Integer::parseInt)
}

inline fun String?.invokeForNonEmpty(action: (String) -> Unit) {
    if (isNotNullOrEmpty()) {
        action(this)
    }
}

const val HTTP_HTTPS_URLS = "https?://[^\\s]*"
const val URL_NO_SCHEME = "(?:www|m)\\.[A-Za-z0-9.]+\\.(?:no|com|org|net)"

val WEB_SCHEMES = arrayOf("http://", "https://")

val WEB_URLS = Pattern.compile("($HTTP_HTTPS_URLS)|($URL_NO_SCHEME)")
