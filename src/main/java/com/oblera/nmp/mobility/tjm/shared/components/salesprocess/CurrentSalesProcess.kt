/*
 * Renders a vertical list of sales-process items, drawing each one either as a clickable process
 * card or as a promotion block. All user actions leave through a single callback as UserEventUi
 * values. Card taps send UrlClicked. PromotionSection turns promotion buttons into ButtonClicked
 * and links into UrlClicked. A promotion that carries tracking data also reports ComponentViewed
 * when it is first composed. Each process card shows a title row above an indented entry step.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
public fun CurrentSalesProcess(
    modifier: Modifier,
    state: SalesProcessUi,
    onUserEvent: (UserEventUi) -> Unit,
) {
    // The background comes before the caller's modifier, so any padding the caller passes falls
    // inside the coloured area.
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        state.items.forEach { item ->
            when (item) {
                is SalesProcessItem.SalesProcess ->
                    SalesProcess(
                        modifier = Modifier
                            .clickable {
                                // Because clickable precedes padding, the whole padded card is the
                                // tap target, and a tap sends this item's externalUrl.
                                onUserEvent(UserEventUi.UrlClicked(item.externalUrl))
                            }
                            .padding(WarpTheme.dimensions.space2),
                        process = item,
                    )

                is SalesProcessItem.SmidigPromotion ->
                    SmidigPromotion(
                        modifier = Modifier.padding(WarpTheme.dimensions.space2),
                        promotion = item,
                        onUserEvent = onUserEvent,
                    )
            }
        }
    }
}

@Composable
public fun SmidigPromotion(
    modifier: Modifier,
    promotion: SalesProcessItem.SmidigPromotion,
    onUserEvent: (UserEventUi) -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        PromotionSection(promotion.section, onUserEvent)
    }
    // The Unit key makes this effect run only when the promotion enters composition, not on
    // recomposition. If a different promotion arrives while this composable stays in place, no new
    // view event is sent. Null tracking sends nothing.
    LaunchedEffect(Unit) {
        promotion.tracking?.let { onUserEvent(UserEventUi.ComponentViewed(it)) }
    }
}

@Composable
private fun SalesProcess(
    modifier: Modifier,
    process: SalesProcessItem.SalesProcess,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_handshake_simple),
                tint = WarpTheme.colors.icon.primary,
                contentDescription = null,
            )
            process.title?.let { WarpText(it, style = WarpTextStyle.BodyStrong) }
            // The weighted spacer takes any leftover row width, which pushes the chevron towards
            // the end of the row.
            Spacer(modifier = Modifier.weight(1f))

            val chevronRight = WarpTheme.resources.icons.chevronRight
            Icon(
                modifier = Modifier.size(WarpTheme.dimensions.icon.default),
                imageVector = chevronRight.vector,
                contentDescription = chevronRight.description,
                tint = WarpTheme.colors.icon.subtle,
            )
        }

        // The start padding indents the entry step so it sits under the title rather than under
        // the icon.
        SalesProcessEntryStep(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space4),
            step = process.entry,
        )
    }
}

@Composable
private fun SalesProcessEntryStep(
    modifier: Modifier,
    step: CurrentEntryStep,
) {
    // IntrinsicSize.Min sets the row height from its children's minimum intrinsic heights. This
    // gives fillMaxHeight on the indicator a bounded height that matches the text column.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top,
    ) {
        // A rotation of 180 degrees draws the indicator upside down when isLastStep() is true;
        // otherwise it is drawn unrotated.
        StepIndicator(
            modifier = Modifier
                .fillMaxHeight()
                .rotate(if (step.isLastStep()) 180f else 0f),
            stepSize = WarpTheme.dimensions.space1,
            progressColor = WarpTheme.colors.icon.primary,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null title or description is simply left out, and if both are null only the
            // indicator takes space.
            step.title?.let {
                WarpText(text = it, style = WarpTextStyle.CaptionStrong)
            }
            step.description?.let {
                WarpText(text = it, style = WarpTextStyle.Caption)
            }
        }
    }
}

/**
 * Maps the section's callbacks onto UserEventUi. A button click forwards its id, external URL and
 * tracking as ButtonClicked, and an external link becomes UrlClicked.
 */
@Composable
public fun PromotionSection(
    section: TjmItemModel.TjmSection,
    onInteraction: (UserEventUi) -> Unit,
) {
    CurrentSalesProcessSection(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        section = section,
        onButtonClick = { onInteraction(UserEventUi.ButtonClicked(it.id, it.externalUrl, it.tracking)) },
        onExternalUrlClick = { onInteraction(UserEventUi.UrlClicked(it)) },
    )
}
