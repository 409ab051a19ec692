/*
 * Renders one recommended job as a bordered, tappable card with three lines of text; the caller
 * decides what a tap does through onCardTap.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.jobapply.data.model.RecommendationCardModel
import theme.FinnTheme

/**
 * A recommended job ad: title, company and description; tapping the card opens the ad.
 */
@Composable
fun RecommendationCard(
    modifier: Modifier = Modifier,
    recommendationModel: RecommendationCardModel,
    onCardTap: () -> Unit,
) {
    // Modifier order matters here. The first padding makes a margin outside the border and the
    // click area, while the last padding sits inside them, so the whole bordered box responds to
    // taps.
    Column(
        modifier = modifier
            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            .fillMaxWidth()
            .border(
                width = FinnTheme.dimensions.borderWidth,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall,
            )
            .clickable(onClick = onCardTap)
            .padding(FinnTheme.dimensions.paddingMedium),
    ) {
        Text(
            text = recommendationModel.title,
            style = FinnTheme.typography.title3,
            color = FinnTheme.warpColors.text.default,
        )
        Text(
            text = recommendationModel.companyName,
            style = FinnTheme.typography.body,
            color = FinnTheme.warpColors.text.default,
        )
        // When publishedTime is present it is added after a bullet; for example, description "Full
        // time" and time "Today" give "Full time • Today". When it is null, only the description
        // shows.
        Text(
            text = recommendationModel.publishedTime?.let { "${recommendationModel.description} • $it" }
                ?: recommendationModel.description,
            style = FinnTheme.typography.detail,
            color = FinnTheme.warpColors.text.subtle,
        )
    }
}
