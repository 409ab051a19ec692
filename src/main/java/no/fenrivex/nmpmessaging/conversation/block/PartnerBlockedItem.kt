/*
 * Draws a card telling the user that the conversation partner is blocked. It shows a tinted icon,
 * a bold line and a description, all centred in a padded inner column, with an unblock button
 * directly under that column. The composable holds no state, and tapping the button only calls the
 * supplied callback.
 */
package no.fenrivex.nmpmessaging.conversation.block

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton

import no.fenrivex.nmpmessaging.R

import theme.FinnTheme

/**
 * The only input is the click callback, so what unblocking actually does is decided entirely by
 * the caller.
 */
@Composable
fun PartnerBlockedItem(
    onUnblockClick: () -> Unit
) {

    // The padding here sits outside the card and spaces it from surrounding content, while the
    // card itself has small rounded corners.
    Card(
        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
        shape = FinnTheme.shapes.roundedCornerSmall,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            // Only this inner column carries padding and centring, so the button below is not
            // inset by it.
            Column(
                modifier = Modifier
                    .padding(FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // A null content description makes accessibility services skip the icon, leaving
                // the two texts below to carry the message.
                Icon(
                    painter = painterResource(R.drawable.ic_unblock_icon),
                    contentDescription = null,
                    modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
                    tint = FinnTheme.warpColors.icon.negative
                )

                // The heading uses the stronger caption style, and the description below uses the
                // plain caption style with a small top gap.
                Text(
                    text = stringResource(R.string.user_is_blocked),
                    textAlign = TextAlign.Center,
                    style = FinnTheme.typography.captionStrong
                )

                Text(
                    text = stringResource(R.string.user_is_blocked_description),
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                    textAlign = TextAlign.Center,
                    style = FinnTheme.typography.caption
                )
            }
            // Square corners keep the button from rounding off inside the card's own corners.
            FinnButton(
                text = stringResource(R.string.cm_unblock_user),
                style = ButtonStyle.Primary(),
                onClick = onUnblockClick,
                shape = RectangleShape,
            )
        }
    }
}
