/*
 * Shows a rewards card for an ad, with an HTML-styled header, an icon ringed by a dotted progress
 * border, and a set of action buttons. The icon is picked from a string name. Two names map to
 * local drawables, other names go to the shared icon lookup, and a medal is the fallback. Buttons
 * sit in one row on tablets and stack at full width elsewhere. Every click passes the action's
 * link to the caller, and primary actions first send a tracking event that carries the ad id.
 */
package com.oblera.nmp.growth.admanagement

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.Head
import com.oblera.nmp.growth.data.RewardsPodletData
import com.oblera.nmp.growth.data.RewardsPodletProgress
import com.oblera.nmp.growth.tracking.GrowthTracking
import com.oblera.nmp.growth.util.compose.DottedBorderConfig
import com.oblera.nmp.growth.util.compose.dottedCircleBorderWithSteps
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * onButtonClicked gets the clicked action's link. onTrackingEvent is called only for PRIMARY
 * actions, and adId is used only to build that event.
 */
@Composable
fun RewardsPodlet(
    rewardsPodletData: RewardsPodletData,
    adId: String,
    onButtonClicked: (String) -> Unit,
    onTrackingEvent: ((PulseEvent) -> Unit),
) {
    val icon = rewardsPodletData.icon

    // "ticket" and "smartWatch" use app drawables with localized descriptions. Any other non-null
    // name, such as "awardMedal" in the preview, goes to getIconByName. A null icon, or a null
    // result from that lookup, falls back to awardMedal.
    val warpIconResource = when (icon) {
        "ticket" -> WarpIconResource(
            vector = ImageVector.vectorResource(R.drawable.ic_ticket),
            contentDescription = stringResource(R.string.ticket_icon_desc),
        )

        "smartWatch" -> WarpIconResource(
            vector = ImageVector.vectorResource(R.drawable.ic_smart_watch),
            contentDescription = stringResource(R.string.smart_watch_icon_desc),
        )

        else -> rewardsPodletData.icon?.let { WarpIconResources.getIconByName(it) } ?: WarpIconResources.awardMedal
    }

    // Background and border share roundedMedium, so the border follows the filled shape. Padding
    // comes after the border, so the content is inset inside it.
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedMedium)
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium
            )
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This row puts the header text and the ringed icon side by side, aligned to their tops.
        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top
        ) {

            // The icon is also inside this block. When header or title is null, the row shows
            // neither text nor icon. weight(1f) gives the text column all the width the icon does
            // not use, so long titles wrap instead of pushing the icon out.
            rewardsPodletData.header?.title?.let { title ->
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextWithHtmlTags(
                        text = title,
                        style = WarpTextStyle.Title3,
                    )
                    // The body text is optional. Its bottom padding separates the header from the
                    // buttons below.
                    rewardsPodletData.header?.text?.let { text ->
                        TextWithHtmlTags(
                            text = text,
                            modifier = Modifier.padding(
                                bottom = WarpTheme.dimensions.space4,
                                top = WarpTheme.dimensions.space1
                            )
                        )
                    }
                }

                // The border width, the inner padding and the icon size each pass two values to
                // sizeWithFontAdjustment. The previews at font scales 1.5 and 2 exercise this.
                val borderWidthSize = sizeWithFontAdjustment(
                    WarpTheme.dimensions.borderWidth3,
                    8.dp
                )

                val iconSize = sizeWithFontAdjustment(
                    WarpTheme.dimensions.space15,
                    WarpTheme.dimensions.space3
                )

                // A gap between dots is used only for STEP progress, and any other type draws a
                // gapless ring. With no progress data, the ring gets one step with none completed.
                // For example, STEP with total 3 and completed 1 gives three segments split by
                // space1 gaps, one of them in the completed color. The padding follows the border,
                // so the icon sits inside the ring.
                WarpIcon(
                    modifier = Modifier
                        .dottedCircleBorderWithSteps(
                            DottedBorderConfig(
                                borderWidth = borderWidthSize,
                                gapLength = if (rewardsPodletData.progress?.progressType == RewardsPodletProgress.ProgressType.STEP) WarpTheme.dimensions.space1 else 0.dp,
                                steps = rewardsPodletData.progress?.total ?: 1,
                                completedSteps = rewardsPodletData.progress?.completed ?: 0,
                                completedColor = WarpTheme.colors.components.navBar.iconSelected,
                                defaultColor = WarpTheme.colors.border.default
                            )
                        )
                        .padding(iconSize),
                    size = sizeWithFontAdjustment(48.dp, 96.dp),
                    icon = warpIconResource,
                    tint = WarpTheme.colors.icon.subtle
                )
            }


        }
        // A null or empty list renders no buttons.
        val actions = rewardsPodletData.actions

        // Tablets get a single horizontal row of buttons at their natural width. Other devices get
        // full-width buttons stacked vertically.
        if (AppEnvironment.isTablet()) {
            Row(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space3),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.Top
            ) {
                // Each action's type chooses its button style through getButtonStyle.
                actions?.forEach { action ->
                    WarpButton(
                        text = action.text,
                        onClick = {
                            if (action.type == ActionType.PRIMARY) {
                                // The tracking event is sent before onButtonClicked, so it is
                                // recorded even if the caller navigates away at once.
                                onTrackingEvent.invoke(GrowthTracking.trackClickRewardsPodletCta(action.link, adId))
                            }
                            onButtonClicked(action.link)
                        },
                        style = action.type.getButtonStyle()
                    )
                }
            }
        } else {
            // Clicks are handled the same way as in the tablet branch. Each button fills the width
            // and keeps a small bottom gap from the next one.
            actions?.forEach { action ->
                WarpButton(
                    text = action.text,
                    onClick = {
                        if (action.type == ActionType.PRIMARY) {
                            onTrackingEvent.invoke(GrowthTracking.trackClickRewardsPodletCta(action.link, adId))
                        }
                        onButtonClicked(action.link)
                    },
                    style = action.type.getButtonStyle(),
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space05)
                        .fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Four previews render the card in light mode, dark mode, and light mode at font scales 1.5 and 2.
 */
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2f)
@Composable
fun RewardsPodletPreview() {
    NMPTheme {
        // The sample data has one STEP progress step with none completed and a single primary
        // action. Its icon name goes through the name lookup, and both callbacks ignore their
        // input.
        RewardsPodlet(
            RewardsPodletData(
                challengeName = null,
                header = Head(
                    textType = "html",
                    title = "Claim your cash reward!",
                    text = "Post your ad and get it sold to receive this reward at your Vipps account.<br>" +
                            "This voucher expires on 31.01.2025. Terms and conditions apply."
                ),
                progress = RewardsPodletProgress(
                    completed = 0,
                    total = 1,
                    progressType = RewardsPodletProgress.ProgressType.STEP
                ),
                actions = listOf(
                    Action(
                        text = "Claim reward",
                        link = "TODO",
                        type = ActionType.PRIMARY,
                    )
                ),
                icon = "awardMedal"
            ),
            "adId",
            { },
            { _ -> }
        )
    }
}
