/*
 * Draws a full-width reward card from values fixed at construction; invoke only reads them and
 * keeps no state of its own. A Box lays an optional callout label over the top-right corner of a
 * Row. That Row holds a weighted text column and a fixed medal column. The isInUse flag drives
 * every state-dependent choice: it greys the title and subtitle and switches the sub-text style,
 * color and trailing icon between a check and a clock. The caller's modifier reaches only the
 * inner Row, while the Box always fills the width.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * calloutTextBgColor and calloutTextColor take effect only when callout is non-null, and iconColor
 * tints both the medal glyph and its circular border.
 */
internal class RewardCardContent(
    private val callout: String?,
    private val modifier: Modifier,
    private val calloutTextBgColor: Color,
    private val calloutTextColor: Color,
    private val isInUse: Boolean,
    private val title: String,
    private val subtitle: String,
    private val subText: String,
    private val iconColor: Color,
) {
    /**
     * As an operator, an instance is called like a composable function, so each recomposition
     * redraws from the same constructor values.
     */
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // With a null callout nothing is drawn in the corner, and the Row's position does not
            // change, because Box children overlap instead of stacking.
            if (callout != null) {
                // Only the top-end and bottom-start corners are rounded with borderRadius3; the
                // other two corners stay square.
                WarpText(
                    text = callout,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .background(
                            color = calloutTextBgColor,
                            shape = RoundedCornerShape(
                                topEnd = WarpTheme.dimensions.borderRadius3,
                                bottomStart = WarpTheme.dimensions.borderRadius3
                            ),
                        )
                        .padding(
                            horizontal = WarpTheme.dimensions.space1,
                            vertical = WarpTheme.dimensions.space05
                        ),
                    color = calloutTextColor,
                    style = WarpTextStyle.DetailStrong,
                )
            }

            // The caller's modifier is extended here, not on the Box, so its size or padding
            // shapes the content row. The first column's weight(1f) gives it whatever width the
            // medal column leaves, so long text wraps instead of pushing the medal out.
            Row(
                modifier = modifier
                    .align(Alignment.Center)
                    .padding(
                        vertical = WarpTheme.dimensions.space2
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //Column 1
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            horizontal = WarpTheme.dimensions.space1,
                        ),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Title and subtitle follow one rule: they use the disabled text color while
                    // isInUse is true and the default color otherwise.
                    WarpText(
                        text = title,
                        modifier = Modifier.padding(
                            bottom = WarpTheme.dimensions.space1
                        ),
                        style = WarpTextStyle.BodyStrong,
                        color = if (isInUse) WarpTheme.colors.text.disabled else WarpTheme.colors.text.default
                    )

                    // Unlike the other texts, the subtitle is rendered by TextWithHtmlTags, with
                    // Caption style and the same isInUse color rule as the title.
                    TextWithHtmlTags(
                        text = subtitle,
                        modifier = Modifier
                            .padding(bottom = WarpTheme.dimensions.space1),
                        style = WarpTextStyle.Caption,
                        color = if (isInUse) WarpTheme.colors.text.disabled else WarpTheme.colors.text.default
                    )

                    // Destructured as style, color and icon. When isInUse is true this gives
                    // CaptionStrong, the subtle color and a check icon; otherwise it gives
                    // Caption, the default color and a clock icon. The in-use sub-text is
                    // therefore stronger even though the title above it is greyed.
                    val (strongStyle, color, icon) = if (isInUse) Triple(
                        WarpTextStyle.CaptionStrong,
                        WarpTheme.colors.text.subtle,
                        WarpIconResources.check,
                    ) else Triple(
                        WarpTextStyle.Caption,
                        WarpTheme.colors.text.default,
                        WarpIconResources.clock
                    )

                    // Keeps the sub-text and its status icon on one line, centered vertically
                    // against each other.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        WarpText(
                            text = subText,
                            modifier = Modifier.padding(
                                bottom = WarpTheme.dimensions.space05
                            ),
                            style = strongStyle,
                            color = color
                        )
                        // Start padding separates the icon from the text, then a fixed 2dp upward
                        // offset nudges it regardless of text size.
                        WarpIcon(
                            icon = icon,
                            modifier = Modifier
                                .padding(
                                    start = WarpTheme.dimensions.space05
                                )
                                .offset(0.dp, (-2).dp)
                        )
                    }
                }

                //Column 2
                Column(
                    modifier = Modifier.padding(
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space2
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The icon has a fixed 52dp size. Because the border comes before the padding
                    // in the chain, the circular ring encloses the space15 padding around the
                    // glyph rather than touching it.
                    WarpIcon(
                        icon = WarpIconResources.awardMedal,
                        modifier = Modifier
                            .border(
                                width = WarpTheme.dimensions.borderWidth3,
                                color = iconColor,
                                shape = CircleShape
                            )
                            .padding(WarpTheme.dimensions.space15),
                        tint = iconColor,
                        size = 52.dp
                    )
                }
            }
        }
    }
}
