/*
 * Draws a full-width, tappable row with an info icon and a one-line legal label, and reports taps
 * to the caller through a callback.
 */
package com.oblera.nmp.foundation.search.legal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.foundation.search.R
import theme.FinnTheme

/**
 * Holds no state; the caller decides what happens on tap, for example showing the legal text.
 */
@Composable
fun SearchLegalHeader(onLegalTextClicked: () -> Unit){
    FinnTheme {
        // Clickable comes before padding in the chain, so the horizontal padding is inside the tap
        // area and a tap anywhere across the row fires the callback.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(onClick = onLegalTextClicked)
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the label beside it carries the meaning.
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = null,
                tint = FinnTheme.warpColors.icon.primary
            )
            // With softWrap off, the label does not break between words, so text wider than the
            // row ends in an ellipsis.
            Text(
                text = stringResource(R.string.foundation_legal_label),
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.link,
                style = FinnTheme.typography.body,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 2
            )
        }
    }
}
