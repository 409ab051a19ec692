/*
 * Draws the loaded new-ad list as one LazyColumn: up to the given drafts first, then the markets.
 * Each draft row asks the caller's resolveImageUrl for an image URL sized in pixels to the row's
 * image. Clicks go back to the caller through onDraftAdClick and onInputMarketClick.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * The loaded new-ad screen: the user's drafts first, then the markets to make an ad in, with the
 * markets that open on the web last.
 */
@Composable
internal fun NewAdSuccess(
    modifier: Modifier = Modifier,
    draftAdList: ImmutableList<DraftAd>,
    nativeMarkets: ImmutableList<AdInputMarket>,
    externalMarkets: ImmutableList<AdInputMarket>,
    listState: LazyListState,
    resolveImageUrl: (String, Int) -> String,
    onDraftAdClick: (DraftAd) -> Unit,
    onInputMarketClick: (AdInputMarket) -> Unit,
) {
    // Converts the draft image size to pixels for the current density, e.g. 64dp at density 2.0
    // gives 128 px. This is the size the image URL is requested at.
    val imageSizePx = with(LocalDensity.current) { DRAFT_IMAGE_SIZE.dp.roundToPx() }
    LazyColumn(modifier = modifier, state = listState) {
        // A draft without an image never calls resolveImageUrl and is drawn with a null URL, so
        // the placeholder is shown.
        items(draftAdList) { draft ->
            DraftAdItem(draft, draft.image?.let { resolveImageUrl(it, imageSizePx) }) { onDraftAdClick(draft) }
        }
        // Native markets come before external ones, e.g. 3 native and 2 external give 5 rows in
        // that order. A market without a name shows empty text.
        items(nativeMarkets + externalMarkets) { market ->
            WarpText(
                text = market.name.orEmpty(),
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onInputMarketClick(market) }
                    .padding(WarpTheme.dimensions.space2),
            )
        }
    }
}

@Composable
private fun DraftAdItem(draft: DraftAd, imageUrl: String?, onClick: () -> Unit) {
    // The whole row is the click target, not only its text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shown at the same DRAFT_IMAGE_SIZE used for the pixel size, so the requested image
        // matches the displayed size.
        ImageWithNmpColorPlaceholder(url = imageUrl, modifier = Modifier.size(DRAFT_IMAGE_SIZE.dp))
        Column {
            WarpText(text = draft.label, style = WarpTextStyle.Detail)
            WarpText(text = draft.title.orEmpty(), style = WarpTextStyle.BodyStrong)
            // Subtitle and updated lines are left out when null instead of taking up an empty
            // line.
            draft.subtitle?.let { WarpText(text = it, style = WarpTextStyle.Caption) }
            draft.updated?.let { WarpText(text = it, style = WarpTextStyle.Detail) }
        }
    }
}

/**
 * In dp; used both for the displayed image size and for the pixel size of the requested URL.
 */
private const val DRAFT_IMAGE_SIZE = 64
