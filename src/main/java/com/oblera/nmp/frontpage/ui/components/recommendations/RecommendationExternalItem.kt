/*
 * Renders one external recommendation as a tappable card: a full-width image, then a row holding
 * an optional badge, a description of at most two lines and an external-link icon. A tap bundles
 * navigation to the item's target URL with an optional click-tracking event into one UiEvent,
 * which goes to onUiEvent. The caller handles that event; this composable only builds it.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import org.koin.core.context.GlobalContext

/**
 * The default wrapper is resolved from the Koin root scope inside remember, so the lookup runs
 * once per composition. Passing null skips the d call below.
 */
@Composable
internal fun RecommendationExternalItem(
    modifier: Modifier = Modifier,
    recommendationExternalItem: RecommendationExternal,
    onUiEvent: (UiEvent) -> Unit,
    wrapper: NmpLogWrapper? = remember { GlobalContext.get().scopeRegistry.rootScope.get<NmpLogWrapper>() }
) {
    // When this is null, a tap still navigates, but the UiEvent carries no tracking event.
    val clickEvent = recommendationExternalItem.pulseTracking?.click
    // This runs on every recomposition in which the click payload is missing, not just once.
    if (clickEvent == null) wrapper?.d("RecommendationExternalItem", "pulseTracking.CLICK is null - there will be no event sent")
    // The clip comes before clickable, so the ripple is bounded by the card's top-rounded shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3, topEnd = WarpTheme.dimensions.borderRadius3))
            .let {
                // Calling remember inside let stays in composable scope because let is inline.
                // This keeps one interaction source across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                // Navigation and tracking go out together in one UiEvent, so the handler never
                // gets one without the other.
                it.clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    role = Role.Button,
                    onClick = {
                        val navigateAction =
                            FrontPageNavigation.AuthNavToUrl(recommendationExternalItem.urlTarget)
                        val trackingEventA: FrontPageTracking.RecommendationItemClicked? =
                            clickEvent?.let { FrontPageTracking.RecommendationItemClicked(it) }

                        onUiEvent.invoke(UiEvent(navigateAction, trackingEventA))
                    }
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // If loading fails, the landscape vector is shown instead. The placeholder drawable is
        // used only in tooling previews. A scalable image is cropped to fill the box; otherwise it
        // fits inside the box whole. The box height comes from the aspect ratio: for example,
        // 300dp wide at ratio 1.5 gives 200dp. Compose rejects a ratio that is not above zero.
        GlideImage(
            error = rememberVectorPainter(image = WarpIconResources.landscape.vector),
            previewPlaceholder = R.drawable.preview_pic,
            imageModel = recommendationExternalItem.recommendationsImage.resolvedUrl,
            // Crop, Fit, Inside, FillHeight, FillWidth, None
            contentScale = if (recommendationExternalItem.recommendationsImage.scalable) ContentScale.Crop else ContentScale.Inside,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(recommendationExternalItem.recommendationsImage.aspectRatio)
                .clip(WarpTheme.shapes.roundedMedium)
                .border(width = 1.dp, color = WarpTheme.colors.border.default, shape = WarpTheme.shapes.roundedMedium),
        )
        // SpaceBetween pushes the link icon to the row's end, opposite the text column.
        Row(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space05, bottom = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // With fill set to false, the column takes at most the width the icon leaves free.
            // Long text then wraps or is cut short instead of pushing the icon out.
            Column(modifier = Modifier.weight(1f, false)) {
                // A new mapper converts the badge style on each recomposition. Without a badge,
                // the description sits at the top.
                recommendationExternalItem.badge?.let {
                    val warpBadgeStyle: WarpBadgeStyle =
                        RecommendationsBadgeStyleMapper().toWarpBadgeStyle(badgeStyle = it.style)
                    WarpBadge(text = it.label, style = warpBadgeStyle, alignment = WarpBadgeAlignment.None)
                }
                // A null description still renders, as empty text with its top padding.
                WarpText(
                    text = recommendationExternalItem.description.orEmpty(),
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space025),
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Body,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The icon size comes from a dimension resource passed through adaptDpToFontScale.
            WarpIcon(
                icon = WarpIconResources.linkExternal,
                size = WarpDimensions.adaptDpToFontScale(dimensionResource(R.dimen.recommendation_external_icon_size)),
                tint = WarpTheme.colors.icon.subtle
            )
        }
    }
}
