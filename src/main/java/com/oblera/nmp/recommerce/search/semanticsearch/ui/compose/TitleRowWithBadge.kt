/*
 * Shows a title followed by an optional info badge in a wrapping flow row, so the badge moves to
 * the next row when both don't fit. The title's line limit comes from the current font scale in
 * the configuration. The badge is skipped when its label is empty. Two previews draw short and
 * long text in light and dark mode at font scales 1, 1.5 and 2.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The caller picks the text style and may set the title alignment and the horizontal arrangement,
 * which defaults to centered; the modifier applies only to the outer row.
 */
@Composable
internal fun TitleRowWithBadge(
    modifier: Modifier = Modifier,
    style: WarpTextStyle,
    align: TextAlign? = null,
    horizontal: Arrangement.Horizontal = Arrangement.Center,
    title: String,
    badgeLabel: String,
) {
    // For example, a font scale of 1.5 or 2 gives 4 lines and 1.0 or 1.3 gives 2, since the 1.5
    // threshold is inclusive.
    val config = LocalConfiguration.current
    // Allow more title lines when the user has enlarged the font scale
    val maxLines = if (config.fontScale >= 1.5f) 4 else 2
    // When title and badge overflow the width, the flow row wraps the badge to a new row, and
    // spacedBy puts space1 between wrapped rows.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = horizontal,
        verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space1),
    ) {
        // Both items are centered vertically, so a one-line title lines up with the badge; the end
        // padding keeps a gap before the badge on a shared row.
        LinearGradientText(
            modifier =
                Modifier
                    .align(alignment = Alignment.CenterVertically)
                    .padding(end = WarpTheme.dimensions.space1),
            text = title,
            style = style,
            align = align,
            maxLines = maxLines,
        )
        // A label of only spaces still shows a badge, because isNotEmpty does not trim.
        if (badgeLabel.isNotEmpty()) {
            // The background is drawn with borderRadius3 corners in the theme's default background
            // color.
            WarpBadge(
                modifier =
                    Modifier
                        .background(
                            color = WarpTheme.colors.background.default,
                            shape = RoundedCornerShape(size = WarpTheme.dimensions.borderRadius3),
                        )
                        .align(alignment = Alignment.CenterVertically),
                text = badgeLabel,
                style = WarpBadgeStyle.Info,
            )
        }
    }
}

/**
 * The font scales 1.5 and 2 take the four-line branch, and the default scale takes the two-line
 * branch.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewTitleWithBadge() = NMPTheme {
    TitleRowWithBadge(
        title = "Title",
        badgeLabel = "Badge",
        style = WarpTextStyle.Caption,
    )
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewTitleWithBadgeLongText() = NMPTheme {
    // The long title fills its line limit, and the longer label shows the badge wrapping onto its
    // own row.
    TitleRowWithBadge(
        title = "Export licencer behåller fokus på verkliga förnyelsebara resurser, vilket gör plattformen hållbar.",
        badgeLabel = "Busines Category ",
        style = WarpTextStyle.Caption,
    )
}
