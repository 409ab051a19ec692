/*
 * Composable banner that invites the user to save the current search: a centered message and a
 * small secondary button sit in a column, and a close icon is overlaid in the top-end corner. Both
 * actions are only forwarded to the caller's lambdas, and the composable holds no state, so hiding
 * it after close is left to the caller.
 */
package com.oblera.nmp.foundation.search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.R
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

@Composable
fun SaveSearchBox(
    modifier: Modifier = Modifier,
    onSaveSearchClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    // The Box lets the close button overlap the column rather than take its own row, and the
    // sunken surface colour fills the full width.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.surface.sunken),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = FinnTheme.dimensions.paddingLarge,
                    bottom = FinnTheme.dimensions.paddingMedium,
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.foundation_save_search_message),
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingLarge),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.captionStrong,
            )

            FinnButton(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall),
                text = stringResource(id = R.string.foundation_save_search_action),
                style = ButtonStyle.Secondary(ButtonSize.Small),
                onClick = onSaveSearchClicked,
            )
        }

        // Placed after the column so it draws on top; IconButton keeps its default touch target
        // while the icon itself is only 16 dp.
        IconButton(
            onClick = onCloseClicked,
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(
                painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_close),
                contentDescription = stringResource(R.string.foundation_save_search_close_content_description),
                modifier = Modifier.size(16.dp),
                tint = FinnTheme.warpColors.icon.subtle,
            )
        }
    }
}
