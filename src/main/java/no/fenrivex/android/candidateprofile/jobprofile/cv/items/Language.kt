/*
 * Draws one language entry of the CV as a bordered, full-width card. The name is shown in bold,
 * the level appears below it when set, and a menu icon sits at the end. The card's click and the
 * icon button both call the same onClickEdit, so the caller gets one callback whichever part is
 * tapped.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.data.LanguageItem
import theme.FinnTheme

/**
 * Card for one language of the profile: its name and level. A tap anywhere opens editing.
 */
@Composable
fun LanguageItem(languageItem: LanguageItem, onClickEdit: () -> Unit) {
    // Bottom padding spaces cards stacked in a list. Because clickable comes after padding in the
    // chain, the padded gap below the card is not part of the tap area.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = FinnTheme.dimensions.paddingSmall)
            .clickable(onClick = onClickEdit),
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.secondary
        ),
        border = BorderStroke(FinnTheme.dimensions.borderWidth, FinnTheme.warpColors.icon.invertedHover),
    ) {
        Row(
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the icon button leaves, so a long
            // name wraps instead of pushing the icon off the card.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = FinnTheme.dimensions.paddingMedium),
            ) {
                // A null name gives an empty bold line rather than failing.
                Text(
                    text = languageItem.name.orEmpty(),
                    style = FinnTheme.typography.bodyStrong,
                    color = FinnTheme.warpColors.text.default,
                )
                // The level line is left out entirely when level is null; when shown, its text is
                // the level's value field.
                languageItem.level?.let {
                    Text(text = it.value, style = FinnTheme.typography.body, color = FinnTheme.warpColors.text.default)
                }
            }
            // The icon button calls the same callback as the card, gives the icon its own touch
            // target and uses the change string as its content description for accessibility.
            IconButton(onClick = onClickEdit) {
                Icon(
                    painter = painterResource(com.oblera.nmp.warp.R.drawable.dotsvertical),
                    contentDescription = stringResource(no.fenrivex.dna.R.string.change),
                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                    tint = FinnTheme.warpColors.icon.subtle,
                )
            }
        }
    }
}
