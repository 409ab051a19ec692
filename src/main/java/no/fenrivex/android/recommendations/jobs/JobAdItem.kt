/*
 * Shows one job recommendation as a bordered card that reports a click anywhere on it through
 * onClick. The card holds a top row with the image and a favorite toggle, then the title, company,
 * heading, optional overlay badges and location stacked below. The favorite button gets the ad id
 * and a tracking vertical derived from the ad type. A preview renders a sample item inside the
 * theme.
 */
package no.fenrivex.android.recommendations.jobs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recommendationsapi.model.Content
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Image
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import theme.FinnTheme

@Composable
fun JobAdItem(
    modifier: Modifier = Modifier,
    recommendation: DiscoveryAdItem,
    onClick: (DiscoveryItem) -> Unit,
) {
    // Keyed on adType, so the vertical lookup reruns only when the ad type changes, not on every
    // recomposition.
    val vertical = remember(recommendation.adType) {
        PulseVerticalHelper.verticalFromAdType(recommendation.adType)
    }
    // Both labels are null when the overlay, or its easyApply or deadline part, is absent; the
    // badge row below then skips that badge.
    val fastApplyText = recommendation.overlay?.easyApply?.label
    val dueDateText = recommendation.overlay?.deadline?.label
    // The click handler sits on the caller's modifier chain, so the whole card surface is
    // clickable and passes the recommendation itself to onClick.
    Card(
        modifier = modifier
            .clickable { onClick(recommendation) }
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default
        ),
        border = androidx.compose.foundation.BorderStroke(
            FinnTheme.dimensions.borderWidth,
            FinnTheme.warpColors.icon.invertedHover
        ),
    ) {
        val item = recommendation
        Column(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The image, the spacer and the favorite button each take weight 1f, so they split
                // the row's width in thirds. For example, a 300dp row gives each 100dp.
                val maxImageHeightModifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                JobDiscoverImage(
                    maxImageHeightModifier,
                    item
                )
                Spacer(Modifier.weight(1f))
                // The id is converted with toLong, so "1234" becomes 1234L, while a non-numeric id
                // throws NumberFormatException during composition.
                FavoriteButton(
                    Modifier.weight(1f),
                    item.id.toLong(),
                    trackingData = FavoritesTrackingParams(pulseVertical = vertical)
                )
            }
            // A missing content object or title falls back to an empty string. minLines = 1 keeps
            // one line of height reserved, so the layout below does not shift up.
            Text(
                text = item.content?.jobTitle ?: "",
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                minLines = 1,
                style = FinnTheme.typography.bodyStrong
            )
            // The company is clipped to a single ellipsized line, with micro padding above it and
            // small padding below it to separate it from the title and heading.
            Text(
                text = item.content?.companyName ?: "",
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingMicro,
                    bottom = FinnTheme.dimensions.paddingSmall
                ),
                color = FinnTheme.warpColors.text.subtle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.detail
            )
            Text(
                text = item.content?.heading ?: "",
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                minLines = 1,
                style = FinnTheme.typography.caption
            )
            // FlowRow wraps the badges onto a new line when both do not fit side by side, with the
            // same small gap horizontally and between lines.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
                verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)
            ) {
                // isNullOrBlank smart-casts fastApplyText to a non-null String for the Text below.
                // Because background comes before padding in the chain, the badge colour also
                // fills the padded area.
                if (!fastApplyText.isNullOrBlank()) {
                    Text(
                        text = fastApplyText,
                        style = FinnTheme.typography.caption,
                        color = FinnTheme.warpColors.text.default,
                        modifier = Modifier
                            .background(
                                FinnTheme.warpColors.components.badge.positiveBackground,
                                shape = FinnTheme.shapes.roundedCornerExtraSmall
                            )
                            .padding(FinnTheme.dimensions.paddingXSmall)
                    )
                }
                // Same badge styling as the easy-apply label, but with micro instead of
                // extra-small inner padding.
                if (!dueDateText.isNullOrBlank()) {
                    Text(
                        text = dueDateText,
                        style = FinnTheme.typography.caption,
                        color = FinnTheme.warpColors.text.default,
                        modifier = Modifier
                            .background(
                                FinnTheme.warpColors.components.badge.positiveBackground,
                                shape = FinnTheme.shapes.roundedCornerExtraSmall
                            )
                            .padding(FinnTheme.dimensions.paddingMicro)
                    )
                }
            }
            // Location falls back to an empty string and stays one ellipsized line, separated from
            // the badges by small top padding.
            Text(
                text = item.location ?: "",
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.subtle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.caption
            )
        }
    }
}

/**
 * The sample has no overlay, so no badges render. Its numeric id lets the favorite button's toLong
 * conversion succeed.
 */
@Composable
@Preview
fun JobAdItemPreview() {
    FinnTheme {
        JobAdItem(
            recommendation = DiscoveryAdItem(
                id = "1234",
                description = "Large Amount of text here...",
                image = Image(url = "dummyurl.example/123.jpg"),
                adType = "FINN",
                content = Content(
                    jobTitle = "Å overlate andre deresponsibilities/beskrivelser DataSource",
                    companyName = "Salmon A/S",
                    heading = "Salmon A/S ønsker å undersøke deres confidence rundt stack…"
                ),
                location = "Vinterbro",
            ),
            onClick = {}
        )
    }
}
