/*
 * Shows a feedback card with a prompt and two round buttons, like and dislike, that act as a
 * single choice. The two selection flags are saved with rememberSaveable, so the choice is kept
 * when state is restored. Each click clears the other flag and sets its own. The caller's
 * sendTracking receives an event only when a button goes from unselected to selected. At first
 * neither button is selected.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.FeedbackClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * sendTracking is called from the click handlers, not during composition, so recomposing the card
 * sends nothing.
 */
@Composable
public fun FeedbackSection(
    modifier: Modifier = Modifier,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit
) {
    val default = CardDefaults.cardColors()
    // Only the container color changes; content and disabled colors keep the Card defaults.
    val color = default.copy(containerColor = WarpTheme.colors.background.infoSubtle)

    // Both flags start false, and after any click exactly one of them is true.
    val likeButtonSelected = rememberSaveable { mutableStateOf(false) }
    val dislikeButtonSelected = rememberSaveable { mutableStateOf(false) }

    Card(
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors = color
    ) {
        Row(
            modifier = modifier.padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpText(
                text = stringResource(R.string.recommerce_semantic_search_feedback_banner_initial_prompt),
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space3)
                    .weight(1 / 1F),
                style = WarpTextStyle.Title4
            )

            IconButton(
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space2)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(
                        if (likeButtonSelected.value) {
                            WarpTheme.colors.background.primary
                        } else WarpTheme.colors.background.default
                    ),
                onClick = {
                    if (!likeButtonSelected.value) {
                        sendTracking(FeedbackClickTracking(true))
                    }
                    dislikeButtonSelected.value = false
                    likeButtonSelected.value = true
                }
            ) {
                WarpIcon(
                    icon = WarpTheme.resources.icons.like,
                    tint = if (likeButtonSelected.value) {
                        // The selected button gets a primary background, so its icon switches to
                        // the inverted tint to stay visible.
                        WarpTheme.colors.icon.inverted
                    } else WarpTheme.colors.icon.primary
                )
            }

            IconButton(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(
                        if (dislikeButtonSelected.value) {
                            WarpTheme.colors.background.primary
                        } else WarpTheme.colors.background.default
                    ),
                onClick = {
                    if (!dislikeButtonSelected.value) {
                        sendTracking(FeedbackClickTracking(false))
                    }
                    likeButtonSelected.value = false
                    dislikeButtonSelected.value = true
                }
            ) {
                WarpIcon(
                    icon = WarpTheme.resources.icons.dislike,
                    tint = if (dislikeButtonSelected.value) {
                        WarpTheme.colors.icon.inverted
                    } else WarpTheme.colors.icon.primary
                )
            }
        }
    }
}
