/*
 * Renders a collapsible box: a tappable header with the item's title, an optional subtitle and a
 * chevron, above the item's paragraphs, which show only while expanded. One saveable boolean
 * drives it all: a tap on the header flips it, and the chevron's rotation, its content description
 * and the paragraph block's visibility all read it. Link taps inside paragraphs are not handled
 * here but passed through onExternalUrlClick to each TjmParagraph.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as DnaR

@Composable
internal fun TjmExpandable(
    item: TjmItemModel.ExpandableBox,
    onExternalUrlClick: (String) -> Unit,
) {
    // Keyed on item, so a different item starts collapsed again; rememberSaveable also keeps the
    // flag across configuration changes.
    var isExpanded by rememberSaveable(item) { mutableStateOf(false) }
    Column(
        Modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .background(WarpTheme.colors.background.subtle),
    ) {
        // The whole header row is the click target, so a tap on the text or on the chevron toggles
        // alike.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = { isExpanded = !isExpanded })
                .padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this column all the width the chevron leaves, so a long title wraps
            // instead of pushing the icon out.
            Column(
                Modifier
                    .weight(1f)
                    .padding(end = WarpTheme.dimensions.space1),
            ) {
                WarpText(
                    text = item.title,
                    style = WarpTextStyle.CaptionStrong,
                )
                if (item.subTitle != null) {
                    WarpText(
                        item.subTitle,
                        style = WarpTextStyle.Detail,
                    )
                }
            }
            // Animates between 0 and 180 degrees each time isExpanded flips, rather than jumping.
            val iconRotation by animateFloatAsState(
                targetValue = if (isExpanded) 180f else 0f,
                label = "detail_chev_rotation",
            )
            // At 180 the rotationX flip makes the down chevron point up; the description swaps
            // too, naming what the next tap will do.
            Icon(
                painterResource(DnaR.drawable.ic_chevron_down_24dp),
                stringResource(
                    if (isExpanded) {
                        R.string.tjm_content_description_show_less
                    } else {
                        R.string.tjm_content_description_show_more
                    },
                ),
                Modifier.graphicsLayer { rotationX = iconRotation },
                tint = WarpTheme.colors.icon.default,
            )
        }
        // Paragraphs are composed only while expanded or while animating out.
        AnimatedVisibility(isExpanded) {
            val paragraphModifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2)
            Column(paragraphModifier.padding(bottom = WarpTheme.dimensions.space2)) {
                item.paragraphs.forEach {
                    TjmParagraph(it, onExternalUrlClick = onExternalUrlClick)
                }
            }
        }
    }
}
