/*
 * Maps the WarpTextStyle enum onto the theme's typography and draws text with it. The two WarpText
 * overloads, one for plain and one for annotated text, pass their arguments unchanged to
 * Material's Text and differ only in the text type. getTextStyle resolves the style. By default
 * text wraps, has no line limit and is clipped on overflow.
 */
package com.oblera.nmp.warp.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Text in one of the design system's styles, by default (or for a null style) Body, in the theme's
 * default text colour.
 */
@Composable
fun WarpText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = WarpTheme.colors.text.default,
    style: WarpTextStyle? = WarpTextStyle.Body,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
) {
    // A null style falls back to Body here, so passing null gives the same result as passing
    // nothing.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = getTextStyle(style ?: WarpTextStyle.Body),
        maxLines = maxLines,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap,
    )
}

/**
 * As WarpText for a String, for text with spans (links, bold parts) of its own.
 */
@Composable
fun WarpText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = WarpTheme.colors.text.default,
    style: WarpTextStyle? = WarpTextStyle.Body,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
) {
    // Uses the same mapping as the String overload, so any change to the defaults or the null
    // fallback has to be made in both to keep them matching.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = getTextStyle(style ?: WarpTextStyle.Body),
        maxLines = maxLines,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap,
    )
}

/**
 * The theme's TextStyle for [style].
 */
@Composable
@ReadOnlyComposable
fun getTextStyle(style: WarpTextStyle): TextStyle =
    with(WarpTheme.typography) {
        // The when has no else branch and is exhaustive, so a new WarpTextStyle entry will not
        // compile until it is mapped here.
        when (style) {
            WarpTextStyle.Title1 -> title1
            WarpTextStyle.Title2 -> title2
            WarpTextStyle.Title3 -> title3
            WarpTextStyle.Title4 -> title4
            WarpTextStyle.Title5 -> title5
            WarpTextStyle.Title6 -> title6
            WarpTextStyle.Preamble -> preamble
            WarpTextStyle.Body -> body
            WarpTextStyle.BodyStrong -> bodyStrong
            WarpTextStyle.Caption -> caption
            WarpTextStyle.CaptionStrong -> captionStrong
            WarpTextStyle.Detail -> detail
            WarpTextStyle.DetailStrong -> detailStrong
        }
    }
