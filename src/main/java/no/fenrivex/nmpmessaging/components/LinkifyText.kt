/*
 * Renders plain text with web addresses turned into tappable, underlined links. extractUrls finds
 * address ranges with a regex, and the composable styles and annotates each range. On a tap, the
 * position is mapped through the latest text layout to a character offset, and the annotation at
 * that offset supplies the address to open. Text with no matches is drawn as a plain Text without
 * tap handling.
 */
package no.fenrivex.nmpmessaging.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.oblera.nmp.android.log.NmpLog
import java.util.regex.Matcher
import java.util.regex.Pattern
import no.fenrivex.dna.R
import theme.FinnTheme

private const val HTTP_HTTPS_URLS = "https?://[^\\s]*"
private const val URL_NO_SCHEME = "(?:www|m)\\.[A-Za-z0-9.]+\\.(?:no|com|org|net)(?:/[^\\s]*)?"
private val urlPattern: Pattern = Pattern.compile("($HTTP_HTTPS_URLS)|($URL_NO_SCHEME)", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL)

@Composable
fun LinkifyText(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle
) {
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current

    // Holds the latest text layout, used to map tap positions to character offsets:
    val textLayoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }

    val linkInfoList = extractUrls(text)
    if (linkInfoList.isEmpty()) {
        Text(
            text = text,
            modifier = modifier,
            style = textStyle
        )
    } else {
        // The text is appended unchanged, so the match offsets from extractUrls stay valid as
        // style and annotation ranges.
        val annotatedString = buildAnnotatedString {
            append(text)
            linkInfoList.forEach { linkInfo ->
                addStyle(
                    style = SpanStyle(
                        color = FinnTheme.warpColors.text.link,
                        textDecoration = TextDecoration.Underline
                    ),
                    start = linkInfo.start,
                    end = linkInfo.end
                )

                // The tag lets the tap handler filter by link type, and the annotation holds the
                // normalized URL rather than the displayed text.
                addStringAnnotation(
                    tag = linkInfo.type.name,
                    annotation = linkInfo.url,
                    start = linkInfo.start,
                    end = linkInfo.end
                )
            }
        }
        Text(
            modifier = modifier.pointerInput(annotatedString) {
                detectTapGestures(
                    onTap = { pos ->
                        textLayoutResultState.value?.let { layoutResult ->
                            val offset = layoutResult.getOffsetForPosition(pos)
                            // A zero-width query returns the annotations covering the tapped
                            // offset, and only the first is used. Taps that arrive before the
                            // first layout, while the state is still null, are ignored.
                            annotatedString.getStringAnnotations(offset, offset).firstOrNull()
                                ?.let { annotation ->
                                    if (annotation.tag == LinkType.URL.name) {
                                        uriHandler.safeOpenUri(context, annotation.item)
                                    }
                                }
                        }
                    }
                )
            },
            text = annotatedString,
            style = textStyle,
            onTextLayout = { textLayoutResult ->
                textLayoutResultState.value = textLayoutResult
            }
        )
    }
}

/**
 * Returns matches in text order. Each find() resumes after the previous match, so ranges never
 * overlap, and empty input yields an empty list.
 */
private fun extractUrls(text: String): List<LinkInfo> {
    val matcher: Matcher = urlPattern.matcher(text)
    val linkInfoList = mutableListOf<LinkInfo>()

    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        var url = text.substring(start, end)

        // Make sure URL always starts with http:// or https://, so that it's openable
        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            url = "http://$url"
        }
        linkInfoList.add(LinkInfo(url, start, end, LinkType.URL))
    }

    return linkInfoList
}

/**
 * Only ActivityNotFoundException is caught; anything else thrown by openUri propagates to the
 * caller.
 */
fun UriHandler.safeOpenUri(context: Context, uri: String) {
    try {
        openUri(uri)
    } catch (e: ActivityNotFoundException) {
        NmpLog.e("No activity found to handle uri: $uri", e)
        Toast.makeText(context, R.string.generic_error, Toast.LENGTH_SHORT).show()
    }
}
