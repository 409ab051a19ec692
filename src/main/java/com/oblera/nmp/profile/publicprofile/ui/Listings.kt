/*
 * Shows a public profile's listings as a staggered grid of tappable cards, or an empty-state
 * layout with the profile name when the list is empty. ListingList receives ready-made
 * ListingState values and a grid state from its caller, and hands the same onEvent callback to
 * each ListingItem. Each card stacks an image, with optional badge and price overlays, above a row
 * holding location and date, and then a title. Tapping a card sends PublicProfileEvent.OpenItem
 * with that listing's id.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.android.profile.R
import no.fenrivex.ui.components.badge.ShippingBadge

/**
 * The scroll state comes from the caller, so the scroll position is kept outside this composable.
 */
@Composable
internal fun ListingList(
    name: String,
    listings: List<ListingState>,
    gridState: LazyStaggeredGridState,
    onEvent: (event: PublicProfileEvent) -> Unit
) {
    if (listings.isNotEmpty()) {
        // Adaptive(160.dp) fits as many columns as can each be at least 160dp wide. For example,
        // 400dp of usable width gives two columns, because three would need 480dp.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Adaptive(160.dp),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(
                horizontal = WarpTheme.dimensions.space3,
                vertical = WarpTheme.dimensions.space3
            ),
            verticalItemSpacing = WarpTheme.dimensions.space2,
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
        ) {
            // Each ListingState becomes one card, and every card shares the parent's onEvent
            // callback.
            items(listings) { listing ->
                ListingItem(state = listing, onEvent = onEvent)
            }
        }
    } else {
        // The profile name is formatted into the empty-state body string.
        PublicProfileEmptyStateLayout(
            imageRes = R.drawable.ic_no_listings,
            headline = stringResource(R.string.empty_listing_headline),
            body = stringResource(R.string.empty_listing_body, name)
        )
    }
}

/**
 * The clip comes before clickable, so the ripple stays inside the shape. That shape rounds only
 * the top two corners and leaves the bottom square.
 */
@Composable
internal fun ListingItem(state: ListingState, onEvent: (event: PublicProfileEvent) -> Unit) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3, WarpTheme.dimensions.borderRadius3, 0.dp, 0.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                role = Role.Button,
                onClick = remember(state, onEvent) { { onEvent(PublicProfileEvent.OpenItem(state.id)) } }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box height comes from a dimension resource, which sets the image area. Children
        // declared later in the Box draw on top of the image.
        Box(
            modifier = Modifier.height(dimensionResource(id = R.dimen.public_profile_item_image_height)),
            contentAlignment = Alignment.TopStart
        ) {
            // The same bordered placeholder drawable is used while loading, when loading fails and
            // in previews.
            GlideImage(
                imageModel = state.imageUrl,
                modifier = Modifier.fillMaxSize(),
                contentDescription = stringResource(no.fenrivex.trust.R.string.content_description_ad_image),
                placeHolder = painterResource(no.fenrivex.trust.R.drawable.ic_placeholder_bordered),
                error = painterResource(no.fenrivex.trust.R.drawable.ic_placeholder_bordered),
                previewPlaceholder = no.fenrivex.trust.R.drawable.ic_placeholder_bordered
            )
            // A null badge shows nothing. A badge whose type is "fiks_ferdig" uses ShippingBadge,
            // and any other type uses an Info-style WarpBadge. Both are pinned to the top-start
            // corner.
            state.badge?.let { badge ->
                if (badge.type == "fiks_ferdig") {
                    ShippingBadge(modifier = Modifier.align(Alignment.TopStart), text = badge.text)
                } else {
                    WarpBadge(
                        modifier = Modifier.align(Alignment.TopStart),
                        style = WarpBadgeStyle.Info,
                        text = badge.text
                    )
                }
            }
            // Modifier order matters here. The first padding moves the chip away from the image's
            // bottom-left edge, then clip and background draw the dark rounded backdrop, and the
            // second padding is the inner space around the text. The price stays on one line and
            // is cut with an ellipsis when too long.
            state.price?.let { price ->
                WarpText(
                    text = price,
                    modifier = Modifier
                        .padding(start = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space1)
                        .align(Alignment.BottomStart)
                        .clip(WarpTheme.shapes.roundedMedium)
                        .background(colorResource(id = no.fenrivex.dna.R.color.image_overlay_dark))
                        .padding(horizontal = WarpTheme.dimensions.space1, vertical = WarpTheme.dimensions.space05),
                    color = Color.White,
                    style = WarpTextStyle.CaptionStrong,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // SpaceBetween places location on the left and date on the right, with both aligned to the
        // top.
        Row(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space15)
                .padding(horizontal = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) lets the location shrink and truncate to one line, while the date keeps
            // its natural width. A null location shows as empty text.
            WarpText(
                text = state.location ?: "",
                modifier = Modifier.weight(1f),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail,
                maxLines = 1
            )

            // A null date is shown as empty text.
            WarpText(
                text = state.date ?: "",
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail
            )
        }

        // The header is capped at two lines and sits between a small top gap and a larger bottom
        // gap.
        WarpText(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space05, bottom = WarpTheme.dimensions.space2)
                .padding(horizontal = WarpTheme.dimensions.space2),
            text = state.header,
            style = WarpTextStyle.Body,
            maxLines = 2
        )
    }
}
