/*
 * Renders one clickable cross-brand recommendation card: an image with an optional badge and price
 * or text overlay, followed by a subheading and a heading. RecommendationCrossbrandItem builds the
 * outer column and the click handling. It hands the picture area to CrossbrandItemPictureBlock,
 * which stacks CrossBrandItemImage, the badge and CrossBrandItemOverlay inside one Box. A click
 * produces a single UiEvent that always carries navigation to urlTarget and carries a tracking
 * event only when click tracking data exists. The caller's onUiEvent receives that event.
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
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrandOverlay
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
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
import no.fenrivex.dna.R
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.context.GlobalContext

/**
 * The default wrapper is looked up from the Koin root scope and remembered, so the lookup is not
 * repeated on recomposition. Every log call uses ?., so passing null turns logging off without
 * other effects.
 */
@Composable
fun RecommendationCrossbrandItem(
    modifier: Modifier = Modifier,
    recommendationCrossbrand: RecommendationCrossbrand,
    onUiEvent: (UiEvent) -> Unit,
    wrapper: NmpLogWrapper? = remember { GlobalContext.get().scopeRegistry.rootScope.get<NmpLogWrapper>() },
) {
    // The click lambda captures this value. Tracking therefore uses the data from the most recent
    // composition, not the data at the moment of the click.
    val clickEpTracking = (recommendationCrossbrand.pulseTracking?.click)
    // These debug lines run on every recomposition, not only when the card is clicked.
    wrapper?.d("RecommendationCrossbrandItem", "pulseTracking.CLICK : $clickEpTracking")
    if (clickEpTracking == null) {
        wrapper?.d("RecommendationCrossbrandItem", "pulseTracking.CLICK is null - there will be no event sent")
    }
    // Only the top corners are rounded. The clip is applied before clickable, so the ripple is
    // confined to this shape.
    val shape = RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3, topEnd = WarpTheme.dimensions.borderRadius3)
    // The interaction source is remembered so the same instance survives recomposition. It is
    // passed to clickable together with ripple() as the indication.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(shape)
            .clickable(
                interactionSource,
                ripple(),
                role = Role.Button,
                onClick = {
                    val navEvent = FrontPageNavigation.AuthNavToUrl(recommendationCrossbrand.urlTarget)
                    val trackingEvent = if (clickEpTracking != null) {
                        wrapper?.d("RecommendationCrossbrandItem", "pulseTracking.CLICK : $clickEpTracking")
                        FrontPageTracking.RecommendationItemClicked(clickEpTracking)
                    } else {
                        null
                    }
                    val uiEvent = UiEvent(navEvent, trackingEvent)
                    onUiEvent(uiEvent)
                },
            )
            .padding(bottom = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The picture comes first, and the two texts stack below it in Column order.
        CrossbrandItemPictureBlock(recommendationCrossbrand = recommendationCrossbrand)

        // The subheading sits above the heading. Both are capped at two lines with an ellipsis,
        // which keeps the card height bounded.
        WarpText(
            text = recommendationCrossbrand.subheading,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        WarpText(
            text = recommendationCrossbrand.heading,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun CrossbrandItemPictureBlock(
    recommendationCrossbrand: RecommendationCrossbrand,
) {
    // The image is the first child and sets the Box size. The badge and overlay are drawn later,
    // so they appear on top of it.
    Box(contentAlignment = Alignment.TopStart) {
        CrossBrandItemImage(recommendationCrossbrand.image)
        // The badge appears only when its label is non-null. The when is used as an expression
        // without an else branch, so the compiler requires one branch for every
        // RecommendationsBadgeStyle value.
        recommendationCrossbrand.badge?.label?.let {
            val warpBadgeStyle =
                when (recommendationCrossbrand.badge.style) {
                    RecommendationsBadgeStyle.INFO -> WarpBadgeStyle.Info
                    RecommendationsBadgeStyle.SUCCESS -> WarpBadgeStyle.Success
                    RecommendationsBadgeStyle.WARNING -> WarpBadgeStyle.Warning
                    RecommendationsBadgeStyle.ERROR -> WarpBadgeStyle.Error
                    RecommendationsBadgeStyle.DISABLED -> WarpBadgeStyle.Disabled
                    RecommendationsBadgeStyle.NEUTRAL -> WarpBadgeStyle.Neutral
                    RecommendationsBadgeStyle.SPONSORED -> WarpBadgeStyle.Sponsored
                    RecommendationsBadgeStyle.PRICE -> WarpBadgeStyle.Price
                }
            // The badge always shows the linkExternal icon, whatever its style.
            WarpBadge(
                modifier = Modifier.align(Alignment.TopStart),
                text = it,
                style = warpBadgeStyle,
                alignment = WarpBadgeAlignment.None,
                icon = WarpIconResources.linkExternal,
            )
        }
        // The overlay is anchored at the bottom-start corner of the image, inset by space1 from
        // both the left and bottom edges.
        recommendationCrossbrand.overlay?.let { CrossBrandItemOverlay(modifier = Modifier.align(Alignment.BottomStart).padding(start = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space1), overlay = it) }
    }
}

@Composable
fun CrossBrandItemOverlay(
    modifier: Modifier,
    overlay: RecommendationCrossbrandOverlay,
) {
    // A price takes precedence over text. The text is used only when the price is null or its
    // formatting yields null; for example, with both a price and a text present, only the
    // formatted price is shown.
    val overlayText: String? = overlay.price?.formatBrandCurrency() ?: overlay.text
    // If the resulting text is null or empty, nothing is drawn, not even the dark background box.
    // The !! below depends on this check.
    if (overlayText.isNotNullOrEmpty()) {
        Box(
            modifier = modifier
                .clip(WarpTheme.shapes.roundedMedium)
                .background(colorResource(R.color.image_overlay_dark)),
            contentAlignment = Alignment.TopStart,
        ) {
            WarpText(
                text = overlayText!!,
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space05).padding(horizontal = WarpTheme.dimensions.space1),
                color = Color.White,
                style = WarpTextStyle.CaptionStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
fun CrossBrandItemImage(
    image: RecommendationsImage,
) {
    // The border width comes from a frontpage dimension resource, not from the WarpTheme
    // dimensions.
    val borderStrokeWidth = dimensionResource(id = com.oblera.nmp.frontpage.R.dimen.recommendation_image_border_size)
    val url = image.resolvedUrl
    val placeholder = rememberVectorPainter(WarpIconResources.landscape.vector)
    // Scalable images are cropped to fill the aspect-ratio box. Other images use Inside, which
    // only scales down, so the white background can show around them.
    val contentScale = if (image.scalable) ContentScale.Crop else ContentScale.Inside
    // The same string resource is used as the content description for every item.
    val contentDescription = stringResource(com.oblera.nmp.frontpage.R.string.frontpage_recommendations_accessibility_ad)
    val shape = WarpTheme.shapes.roundedMedium
    // aspectRatio derives the height from the full width; for example, a width of 300 with a ratio
    // of 1.5 gives a height of 200. A landscape vector shows while the image loads, and the
    // preview_pic drawable replaces it if loading fails.
    GlideImage(
        imageModel = url,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(image.aspectRatio)
            .clip(shape = shape)
            .border(borderStrokeWidth, WarpTheme.colors.border.default, shape = shape)
            .background(Color.White),
        contentScale = contentScale,
        contentDescription = contentDescription,
        placeHolder = placeholder,
        error = com.oblera.nmp.frontpage.R.drawable.preview_pic,
    )
}
