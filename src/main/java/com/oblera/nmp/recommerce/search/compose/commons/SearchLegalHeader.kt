/*
 * Renders a full-width, tappable row that holds a small info icon followed by the legal label in
 * link colour, and passes every tap on the row to the caller's callback. The composable wraps
 * itself in NMPTheme and reads a feature flag on each composition to decide whether the row gets
 * its own horizontal padding. A preview shows it with a no-op callback.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.Feature

import com.oblera.nmp.foundation.search.R

/**
 * The suppression covers the literal two-line limit on the label.
 */
@Suppress("MagicNumber")
@Composable
fun RecommerceSearchLegalHeader(onLegalTextClicked: () -> Unit) {
    NMPTheme {
        // With the new result-item design flag on, the row adds no padding of its own; otherwise
        // it is inset by space2 on both sides.
        val extraModifier = if (Feature.RECOMMERCE_SEARCH_RESULT_ITEM_NEW_DESIGN_DEV.isSupported()) {
            Modifier
        } else {
            Modifier.padding(horizontal = WarpTheme.dimensions.space2)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(onClick = onLegalTextClicked)
                .then(extraModifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpIcon(
                icon = WarpIconResources.info,
                size = WarpTheme.dimensions.icon.small,
                color = WarpTheme.colors.icon.primary,
            )
            WarpText(
                stringResource(R.string.foundation_legal_label),
                modifier = Modifier.padding(start = WarpDimensions.space1),
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.Body,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Preview
@Composable
private fun SearchLegalHeaderPreviewNew() {
    NMPTheme {
        RecommerceSearchLegalHeader(onLegalTextClicked = {})
    }
}
