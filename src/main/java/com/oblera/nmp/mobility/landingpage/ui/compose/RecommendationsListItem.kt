/*
 * Draws one recommended mobility listing as a tappable card: a fixed-size image with a favorite
 * toggle, a darkening gradient and the price on top, then optional title and metadata lines below.
 * The card reports a view tracking event through onEvent when it enters composition. On tap, it
 * emits a click tracking event and then a navigation event to the item's object page. A preview
 * renders the favorites Koin wrapper in night and day modes.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.white
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.favorites.ui.FavoritesTrackingParams

/**
 * Stateless card: all effects leave through onEvent, so the caller decides how tracking and
 * navigation events are handled.
 */
@Composable
fun RecommendationsListItem(
    modifier: Modifier = Modifier,
    recommendation: MobilityRecommendation,
    onEvent: (UiEvent) -> Unit,
) {
    // Keyed on recommendation, so the view event fires when the card first composes and again only
    // if a different (unequal) recommendation arrives. Plain recompositions with the same value do
    // not resend it, and nothing is sent when tracking or its view data is null.
    LaunchedEffect(recommendation) {
        recommendation.tracking?.view?.let {
            onEvent(UiEvent(trackingEvent = LandingPageTrackingEvent.RecommendationItemViewEvent(it)))
        }
    }

    // One shape is reused for the column, image, border and gradient, so the click ripple and
    // every overlay share the same rounded corners.
    val roundedMedium = WarpTheme.shapes.roundedMedium

    Column(
        modifier =
            modifier
                .clip(roundedMedium)
                .clickable(onClick = {
                    recommendation.tracking?.click?.let {
                        // The click tracking event is emitted before the navigation event.
                        // Navigation is emitted even when no click tracking data exists.
                        onEvent(UiEvent(trackingEvent = LandingPageTrackingEvent.RecommendationItemClickEvent(it)))
                    }
                    onEvent(UiEvent(navigationEvent = LandingPageNavigationEvent.NavigateToObjectPage(recommendation.itemId)))
                }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The size comes from dimension resources, and the children stack in declaration order:
        // image, favorite button, gradient, then price.
        Box(
            modifier =
                Modifier
                    .width(dimensionResource(R.dimen.recommendation_item_width))
                    .height(dimensionResource(R.dimen.recommendation_item_height)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Crop fills the fixed box and trims whatever overflows. A null contentDescription
            // marks the image as decorative.
            GlideImage(
                imageModel = recommendation.imageUrl,
                modifier =
                    Modifier
                        .fillMaxSize()
                        .clip(roundedMedium)
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = roundedMedium,
                        ),
                contentScale = ContentScale.Crop,
                contentDescription = null,
            )
            // The favorite toggle appears only when the item has an id, which is converted to the
            // Long the button expects.
            recommendation.itemId?.let {
                FavoriteButton(
                    modifier = Modifier.align(Alignment.TopEnd),
                    adId = it.toLong(),
                    type = FavoriteItemType.AD,
                    onImage = true,
                    trackingData = FavoritesTrackingParams(
                        vertical = PulseVertical(vertical = PulseVerticalHelper.Vertical.Mobility.value),
                    ),
                )
            }
            // The four colour stops are spaced evenly at 0, 1/3, 2/3 and 1. The overlay stays
            // fully transparent over the top two thirds and fades to black only in the bottom
            // third, behind the white price.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .clip(roundedMedium)
                        .background(
                            brush =
                                Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent,
                                        Color.Transparent,
                                        Color.Transparent,
                                        Color.Black,
                                    ),
                                ),
                        ),
            )
            // A null price becomes an empty string, so the price slot is always composed in the
            // bottom-left corner.
            WarpText(
                text = recommendation.price ?: "",
                color = white,
                modifier =
                    Modifier
                        .align(Alignment.BottomStart)
                        .padding(WarpTheme.dimensions.space2),
                style = WarpTextStyle.BodyStrong,
            )
        }
        // Each optional line is skipped together with its spacer when null or empty, so a missing
        // title or hint leaves no stray gap.
        if (!recommendation.title.isNullOrEmpty()) {
            Spacer(Modifier.height(WarpTheme.dimensions.space2))
            WarpText(text = recommendation.title, style = WarpTextStyle.BodyStrong)
        }

        if (!recommendation.metaDataHint.isNullOrEmpty()) {
            Spacer(Modifier.height(WarpTheme.dimensions.space05))
            WarpText(
                text = recommendation.metaDataHint,
                style = WarpTextStyle.Caption,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The two preview annotations produce a night and a day rendering of the same composable.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Preview(uiMode = UI_MODE_NIGHT_NO)
@Composable
fun RecommendationListItemPreview() {
    FavoritePreviewWithKoin {
    }
}
