/*
 * Renders text in which the first occurrence of `link` is shown as a bold, underlined span
 * carrying `url`, and reports taps on that span through `onClick`. A remembered character range
 * locates the link. The annotated string styles that range. `BasicText` writes its layout into
 * shared state, and the pointer loop uses that layout to turn each pointer position into a
 * character offset and test it against the range. Until the first layout pass stores a result,
 * pointer events are ignored.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import android.annotation.SuppressLint

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.getTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@SuppressLint("ReturnFromAwaitPointerEventScope")
@Composable
fun TjmClickableLinkText(
    text: String,
    link: String?,
    url: String?,
    color: Color = WarpTheme.colors.text.default,
    style: WarpTextStyle,
    onClick: (String) -> Unit
) {
    val linkColor = WarpTheme.colors.text.link

    // Keyed on `text` and `link` so the search reruns only when either changes; e.g. text "Read
    // terms", link "terms" gives 5..10.
    val linkPosition = remember(text, link) {
        if (link == null) return@remember null

        val startIndex = text.indexOf(link)
        // A link missing from the text yields null, so the text renders plain and no pointer
        // events are consumed.
        if (startIndex < 0) return@remember null
        val endIndex = startIndex + link.length
        startIndex..endIndex
    }

    val annotatedText = remember(text, color, linkPosition, url, linkColor) {
        buildAnnotatedString {
            // The pushed style is never popped, so this color covers the whole text and sits
            // beneath the link style.
            pushStyle(SpanStyle(color = color))
            append(text)

            // With any of the three missing, the text stays plain and carries no URL annotation.
            if (link == null || url == null || linkPosition == null) {
                return@buildAnnotatedString
            }

            // `first` is used as the inclusive start and `last` as the exclusive end, so for 5..10
            // characters 5 to 9 ("terms") are annotated and styled.
            addUrlAnnotation(
                UrlAnnotation(url),
                linkPosition.first,
                linkPosition.last
            )
            addStyle(
                style = SpanStyle(
                    color = linkColor,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                ),
                start = linkPosition.first,
                end = linkPosition.last
            )
        }
    }

    // Stored in remembered state so the pointer handler can read the latest layout from
    // `onTextLayout` across recompositions.
    var layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // These keys restart the pointer coroutine whenever they change, so the loop never compares
    // against a stale range or calls an old callback.
    val modifier = Modifier.pointerInput(onClick, url, linkPosition) {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                event.changes.forEach { change ->
                    layoutResult.value?.let { text ->
                        val charOffset = text.getOffsetForPosition(change.position)
                        if (url != null && linkPosition != null && charOffset in linkPosition) {
                            // Fires on release, when the pointer was down in the previous event
                            // and is up now.
                            if (change.previousPressed && !change.pressed) {
                                onClick(url)
                            }
                            //always consume (if the change event has hit inside the bounds of the link)
                            change.consume()
                        }
                    }
                }
            }
        }
    }

    BasicText(
        text = annotatedText,
        modifier = modifier,
        style = getTextStyle(style),
        onTextLayout = { layoutResult.value = it },
        overflow = TextOverflow.Ellipsis,
        softWrap = true,
        maxLines = Int.MAX_VALUE
    )
}
