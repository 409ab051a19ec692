/*
 * Renders a collapsible section: a tappable title row with a chevron, and below it the body drawn
 * by the caller's sectionContent lambda. The expanded state is held locally and starts from
 * model.expanded. That one state sets the chevron's angle, its accessibility label and whether the
 * body is shown.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun TjmExpandableSection(
    model: TjmItemModel.ExpandableSection,
    sectionContent: @Composable (TjmItemModel.TjmSection) -> Unit,
) {
    // rememberSaveable keeps the toggle across recomposition and configuration changes.
    // model.expanded is read only when the state is first created, so a later change to it does
    // not reset the section.
    var isSectionExpanded by rememberSaveable { mutableStateOf(model.expanded) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole row, title and chevron together, is the tap target, and each tap inverts the
        // saved state.
        Row(
            modifier = Modifier
                .clickable { isSectionExpanded = !isSectionExpanded }
                .padding(vertical = WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the title all the leftover width, which pushes the chevron to the
            // row's end.
            WarpText(
                text = model.title,
                modifier = Modifier.weight(1f),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong
            )
            val animatedRotation = animateFloatAsState(
                targetValue = if (isSectionExpanded) 180f else 0f,
                label = "chev_rotation"
            )
            Icon(
                painter = painterResource(no.fenrivex.dna.R.drawable.ic_chevron_down_24dp),
                contentDescription = stringResource(
                    if (isSectionExpanded) R.string.tjm_content_description_show_less
                    else R.string.tjm_content_description_show_more
                ),
                modifier = Modifier.graphicsLayer {
                    // rotationX turns the icon about its horizontal axis, so at 180 degrees the
                    // down chevron shows flipped to point up.
                    rotationX = animatedRotation.value
                },
                tint = WarpTheme.colors.icon.default
            )
        }

        // The caller's content is composed while expanded and is removed from composition once the
        // collapse animation ends.
        AnimatedVisibility(isSectionExpanded) {
            Column(
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                horizontalAlignment = Alignment.Start
            ) {
                sectionContent(model.content)
            }
        }
    }
}
