/*
 * Renders one recommended ad as a Compose card: a tappable column whose click emits a UiEvent that
 * navigates to the ad's object page, with click tracking attached only when the ad has a pulse
 * click event. The card stacks a picture block over optional location, description and total-price
 * rows. The picture block layers the image, badges, a favorite button and a price label. Every
 * optional field is drawn only when it is non-null, so missing data removes its row or overlay
 * rather than leaving an empty slot.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmpPrice
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsImage
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.formatting.currency.formatBrandCurrency

import org.koin.core.context.GlobalContext

import theme.FinnTheme

/**
 * The default logger lookup is wrapped in remember, so the Koin root scope is asked only on the
 * first composition and the same instance is reused on recomposition.
 */
@Composable
fun RecommendationNmpItem(
    modifier: Modifier = Modifier,
    recommendationNmpItem: RecommendationNmp,
    onUiEvent: (UiEvent) -> Unit,
    // Resolved from the root Koin scope when not supplied
    wrapper: NmpLogWrapper? = GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        remember { rootScope.get<NmpLogWrapper>() }
    }
) {
    // The click event is read once per composition and captured by the onClick lambda below, so a
    // tap uses the value from the latest composition.
    val pulseClickEvent = recommendationNmpItem.pulseTracking?.click
    // A missing click event only produces a debug log. The card stays clickable and still
    // navigates, but the UiEvent carries null tracking.
    if (pulseClickEvent == null) {
        wrapper?.d("RecommendationNmpItem", "pulseTracking.CLICK is null - there will be no event sent")
    }

    // Clip comes before clickable, so the ripple is bounded by the rounded top corners. The bottom
    // padding comes after clickable, so that padding is still part of the touch target.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3, topEnd = WarpTheme.dimensions.borderRadius3))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                role = Role.Button,
                onClick = {
                    onUiEvent.invoke(
                        UiEvent(
                            navigation = FrontPageNavigation.NavigateToScreen(
                                GlobalScreens.ObjectPage(
                                    recommendationNmpItem.adId,
                                ),
                            ),
                            tracking = pulseClickEvent?.let { FrontPageTracking.RecommendationItemClicked(pulseClickEvent) },
                        ),
                    )
                },
            )
            .padding(bottom = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The picture block is the first child of the column, so the text rows always sit below
        // the image.
        PictureBlock(recommendationNmpItem)

        // Location is limited to one ellipsized line, so long place names do not change the card
        // height.
        recommendationNmpItem.location?.let { location ->
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                text = location,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Description may wrap to two lines before it is ellipsized.
        recommendationNmpItem.description?.let { description ->
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                text = description,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Body,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The total is passed through toInt() before currency formatting, so any fractional part
        // is dropped rather than rounded.
        recommendationNmpItem.price?.total?.let { totalPrice ->
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                text = stringResource(R.string.frontpage_recommendations_total_price, totalPrice.toInt().formatBrandCurrency()),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.DetailStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Draws the image with overlays, using the order of the Box children to decide which layers sit on
 * top.
 */
@Composable
fun PictureBlock(recommendationNmpItem: RecommendationNmp) {
    // The image is drawn first, so every later child in this Box is painted over it.
    Box(contentAlignment = Alignment.TopStart) {
        RecommendationImage(image = recommendationNmpItem.recommendationsImage)
        Column(
            modifier = Modifier.align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When both labels exist, the shipping badge stacks above the styled badge in this
            // top-left column.
            recommendationNmpItem.shippingOptionLabel?.let { shippingOptionAvailableLabel ->
                WarpBadge(
                    text = shippingOptionAvailableLabel,
                    style = WarpBadgeStyle.Warning,
                    icon = WarpIconResources.shipping,
                    alignment = WarpBadgeAlignment.TopStart,
                )
            }
            // The badge style is mapped to a Warp style through a mapper created fresh on each
            // composition.
            recommendationNmpItem.badge?.let { badge ->
                WarpBadge(
                    text = badge.label,
                    style = RecommendationsBadgeStyleMapper().toWarpBadgeStyle(badge.style),
                    alignment = WarpBadgeAlignment.None,
                )
            }
        }
        // FinnTheme wraps only the favorite button, so the rest of the card keeps the surrounding
        // theme.
        FinnTheme {
            FavoriteButton(
                modifier = Modifier.align(Alignment.TopEnd),
                adId = recommendationNmpItem.adId,
                onImage = true,
                trackingData = FavoritesTrackingParams(
                    pulseVertical = recommendationNmpItem.pulseVertical,
                ),
            )
        }
        // A non-null price does not guarantee a visible label, because PriceLabel may still render
        // nothing.
        recommendationNmpItem.price?.let { price ->
            PriceLabel(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1,
                    ),
                price = price,
            )
        }
    }
}

/**
 * Builds a price string and shows it as white text on a dark rounded overlay.
 */
@Composable
fun PriceLabel(modifier: Modifier, price: RecommendationNmpPrice) {
    // Picks the first price source that is available. A single value wins; otherwise a from value
    // is formatted together with the optional to value; otherwise the text is empty. For example,
    // value null, from 100 and to 200 calls formatBrandCurrency(100, 200).
    val priceText = price.value?.formatBrandCurrency()
        ?: price.from?.let { formatBrandCurrency(it, price.to) }
        ?: ""
    // An empty string draws no box at all, which avoids showing an empty dark pill on the image.
    if (priceText.isNotEmpty()) {
        // Clip runs before background, so the dark overlay takes the rounded-medium shape.
        Box(
            modifier = modifier
                .clip(WarpTheme.shapes.roundedMedium)
                .background(colorResource(no.fenrivex.dna.R.color.image_overlay_dark)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The two padding calls add vertical and horizontal insets separately.
            WarpText(
                modifier = Modifier
                    .padding(
                        vertical = WarpTheme.dimensions.space05,
                    )
                    .padding(horizontal = WarpTheme.dimensions.space1),
                text = priceText,
                color = Color.White,
                style = WarpTextStyle.CaptionStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Loads the recommendation image with Glide at the image's own aspect ratio.
 */
@Composable
fun RecommendationImage(image: RecommendationsImage) {
    // The outline width comes from a dimension resource, so it can vary by resource configuration.
    val outlineBorderSize = dimensionResource(R.dimen.recommendation_image_border_size)

    // The aspectRatio modifier requires a ratio greater than zero, so image.aspectRatio must be
    // positive or layout fails. If loading fails, a landscape icon is shown instead. Scalable
    // images use Crop to fill the frame and cut off the overflow. Other images use Inside, which
    // fits them without upscaling, so the white background shows around them.
    GlideImage(
        imageModel = image.resolvedUrl,
        error = rememberVectorPainter(image = WarpIconResources.landscape.vector),
        previewPlaceholder = R.drawable.preview_pic,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(image.aspectRatio)
            .clip(WarpTheme.shapes.roundedMedium)
            .border(
                outlineBorderSize,
                WarpTheme.colors.border.default,
                WarpTheme.shapes.roundedMedium,
            )
            .background(Color.White),
        contentScale = if (image.scalable) ContentScale.Crop else ContentScale.Inside,
        contentDescription = stringResource(id = R.string.frontpage_recommendations_accessibility_ad),
    )
}
