/*
 * Renders one text string whose glyphs are painted with a two-color linear gradient. It wraps the
 * whole string in a single styled span and hands the result to WarpText together with the caller's
 * style, alignment and line limit. The previews show it at three font scales in light and dark
 * mode.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The default colors are read from WarpTheme where the function is called, so the defaults follow
 * the active theme. maxLines defaults to 1 and is passed unchanged to WarpText.
 */
@Composable
public fun LinearGradientText(
    modifier: Modifier = Modifier,
    text: String,
    style: WarpTextStyle,
    align: TextAlign? = null,
    startColor: Color = WarpTheme.colors.background.primary,
    endColor: Color = WarpTheme.colors.background.secondary,
    maxLines: Int = 1,
) {
    WarpText(
        modifier = modifier,
        text =
            buildAnnotatedString {
                // Brush.linearGradient without start or end offsets runs from the top-left to the
                // bottom-right of the drawn text, so the two colors blend across the whole string
                // rather than per character.
                withStyle(
                    style =
                        SpanStyle(
                            brush =
                                Brush.linearGradient(
                                    colors =
                                        listOf(
                                            startColor,
                                            endColor,
                                        ),
                                ),
                        ),
                ) {
                    // The entire string goes into this one span, so an empty text produces an
                    // empty annotated string and nothing is painted.
                    append(text)
                }
            },
        style = style,
        textAlign = align,
        maxLines = maxLines,
    )
}

/**
 * Six previews cover font scales 1.0, 1.5 and 2.0, each in both light and dark night mode.
 */
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewLinearGradientText() {
    NMPTheme {
        LinearGradientText(
            text = "Linear Gradient",
            style = WarpTextStyle.Body,
        )
    }
}
