/*
 * Builds the head of the challenge details screen from the response's sections: an optional medal
 * icon, a centred title, optional body text and optional sub text. The same test, whether any of
 * nextStep, reward or info is present, picks between two layouts. When all three are null, a medal
 * icon with spacing sits above the title. When any is present, an hourglass icon can follow the
 * sub text instead. So the medal and the hourglass never appear together.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

@Composable
internal fun ChallengeDetailsHeadSection(
    modifier: Modifier,
    data: ChallengeDetailsResponse,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Example: a response whose nextStep, reward and info are all null takes the else branch
        // and gets the medal. A response with only reward set gets no medal and no extra spacing.
        when {
            data.sections.nextStep != null || data.sections.reward != null || data.sections.info != null -> {
                // No spacers needed
            }

            else -> {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space16))
                WarpIcon(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    icon = WarpIconResources.awardMedal
                )
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            }
        }
        // The heading semantics let accessibility services treat the title as a heading. With
        // mergeDescendants set to false, the title is not merged with any child nodes.
        WarpText(
            text = data.sections.head.title,
            style = WarpTextStyle.Title2,
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = false) {
                    heading()
                },
            textAlign = TextAlign.Center
        )
        // This gap always follows the title, even when head.text is null.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        // When head.text is null, no body text is drawn.
        data.sections.head.text?.let {
            TextWithHtmlTags(
                text = it,
                modifier = Modifier.fillMaxWidth(),
                align = TextAlign.Center
            )
        }
        // The spacer sits inside let, so the gap above the sub text only exists when subText is
        // present.
        data.sections.head.subText?.let { text ->
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                WarpText(
                    text = text,
                    style = WarpTextStyle.BodyStrong,
                    color = WarpTheme.colors.text.subtle,
                    textAlign = TextAlign.Center,
                )
                when {
                    // The hourglass uses the inverse of the medal test, so it only appears for
                    // challenges that have a nextStep, reward or info section. Its size comes from
                    // sizeWithFontAdjustment, given the small and large icon dimensions.
                    data.sections.nextStep != null || data.sections.reward != null || data.sections.info != null -> {
                        WarpIcon(
                            icon = WarpIconResource(
                                vector = ImageVector.vectorResource(id = R.drawable.ic_hourglass),
                                contentDescription = stringResource(id = R.string.hourglass_icon_desc)
                            ),
                            size = sizeWithFontAdjustment(
                                WarpTheme.dimensions.icon.small,
                                WarpTheme.dimensions.icon.large
                            )
                        )
                    }

                    else -> {
                        // No icon needed
                    }
                }
            }
        }
    }
}
