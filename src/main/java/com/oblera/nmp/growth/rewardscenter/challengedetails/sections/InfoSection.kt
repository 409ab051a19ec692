/*
 * Draws an information block: an optional title, a numbered list of steps and an optional footer
 * with links, all read from a nullable Info. ChallengeDetailsInfoSection passes each step to
 * StepItem along with its position and whether it is the final one. StepItem lays out a StepNumber
 * badge above a connecting vertical line, with the step's title and text beside it. The isDisabled
 * flag is passed down unchanged to every badge, where it greys the completed check and removes the
 * link color from the current step.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.oblera.nmp.growth.data.Info
import com.oblera.nmp.growth.data.Step
import com.oblera.nmp.growth.data.StepState
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Title, steps and footer are each skipped independently when null, so a null info still draws the
 * three spacers and nothing else.
 */
@Composable
fun ChallengeDetailsInfoSection(
    modifier: Modifier,
    info: Info?,
    isDisabled: Boolean,
) {
    Column(modifier = modifier) {
        Spacer(Modifier.height(WarpTheme.dimensions.space4))

        // The title is marked as a heading so accessibility services can jump to it.
        info?.title?.let { title ->
            TextWithHtmlTags(
                text = title,
                style = WarpTextStyle.Title3,
                modifier = Modifier.semantics { heading() },
            )
        }
        Spacer(Modifier.height(WarpTheme.dimensions.space2))

        // Position and last-ness are both found by value equality. With steps [a, b, c] the badges
        // read 1, 2, 3 and only c omits the line. If two equal steps occur, both take the index of
        // the first, and both count as last when they equal the final step.
        info?.steps?.let { steps ->
            steps.forEach { step ->
                StepItem(
                    step = step,
                    index = steps.indexOf(step),
                    isLast = step == steps.last(),
                    isDisabled = isDisabled,
                )
            }
        }
        Spacer(Modifier.height(WarpTheme.dimensions.space2))

        // The divider and footer appear only together. The links are converted to a persistent
        // list for TextViewWithLink.
        info?.shipItInfo?.let { shipItInfo ->
            HorizontalDivider(color = WarpTheme.colors.border.default)
            Spacer(Modifier.height(WarpTheme.dimensions.space3))
            TextViewWithLink(
                string = shipItInfo.text,
                links = shipItInfo.links.toPersistentList(),
                textStyle = WarpTheme.typography.body,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(WarpTheme.dimensions.space2))
        }
    }
}

@Composable
fun StepNumber(
    number: Int,
    state: StepState,
    isDisabled: Boolean,
) {
    val completedState = StepState.COMPLETED
    // The badge diameter comes from sizeWithFontAdjustment with these two dp values. The check
    // icon is inset by a fifth of it, so a 20dp badge gets 4dp of padding.
    val stepSize = sizeWithFontAdjustment(20.dp, 35.dp)

    if (state == completedState) {
        WarpIcon(
            modifier =
                Modifier
                    .clip(CircleShape)
                    .background(
                        color = if (isDisabled) WarpTheme.colors.background.disabled else WarpTheme.colors.icon.positive,
                        shape = CircleShape,
                    ).padding(stepSize / 5),
            icon = WarpIconResources.check,
            size = stepSize,
            tint = Color.White,
        )
    } else {
        // Only the current step gets the thicker ring, and it keeps that ring even when the
        // section is disabled.
        val borderWidth =
            if (state == StepState.CURRENT) {
                WarpTheme.dimensions.borderWidth2
            } else {
                WarpTheme.dimensions.borderWidth1
            }

        val borderColor =
            when {
                // The highlight color needs both the CURRENT state and an enabled section; a
                // disabled section falls back to the default border.
                state == StepState.CURRENT && !isDisabled -> WarpTheme.colors.text.link
                else -> WarpTheme.colors.border.default
            }

        // The badge is sized square so CircleShape gives a true circle. The background is filled
        // before the border is drawn over it.
        Box(
            modifier =
                Modifier
                    .size(stepSize)
                    .aspectRatio(1f)
                    .background(
                        color = WarpTheme.colors.background.default,
                        shape = CircleShape,
                    ).border(
                        width = borderWidth,
                        color = borderColor,
                        shape = CircleShape,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            WarpText(
                text = number.toString(),
                color =
                    when {
                        // DISABLED is tested first, so such steps always show subtle text. The
                        // isDisabled flag changes only the color of the current step's number.
                        state == StepState.DISABLED -> WarpTheme.colors.text.subtle
                        state == StepState.CURRENT && !isDisabled -> WarpTheme.colors.text.link
                        else -> WarpTheme.colors.text.default
                    },
                style = WarpTextStyle.DetailStrong,
            )
        }
    }
}

@Composable
fun StepItem(
    step: Step,
    index: Int,
    isLast: Boolean,
    isDisabled: Boolean,
) {
    // IntrinsicSize.Min bounds the row to its children's minimum intrinsic height. This lets the
    // divider's fillMaxHeight stretch exactly as tall as the step text.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(bottom = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Left column: Step number and vertical line
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
        ) {
            // index is zero-based, so the first step is shown as 1.
            StepNumber(number = index + 1, state = step.state, isDisabled = isDisabled)
            Spacer(Modifier.height(WarpTheme.dimensions.space1))
            // The last step has no connecting line below its badge.
            if (!isLast) {
                VerticalDivider(
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .width(WarpTheme.dimensions.space025),
                    color = Color.Gray,
                )
            }
        }

        Column {
            TextWithHtmlTags(
                text = step.title,
                style = WarpTextStyle.BodyStrong,
            )
            Spacer(Modifier.height(WarpTheme.dimensions.space1))
            TextWithHtmlTags(
                text = step.text,
            )
            // This trailing spacer adds to the row height, so the connecting line extends slightly
            // past the text toward the next badge.
            Spacer(Modifier.height(WarpTheme.dimensions.space1))
        }
    }
}
