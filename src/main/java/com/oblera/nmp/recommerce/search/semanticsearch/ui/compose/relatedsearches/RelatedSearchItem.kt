/*
 * Draws one related search card, passing the image URLs to RelatedSearchImages and the title to
 * WarpText; a tap calls onClick. Colors, corner radius, shadow and spacing all come from
 * WarpTheme.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A card for one related search: a collage of its result images above the search term. The same
 * size as RelatedSearchGenericEntryItem, so the cards of a row line up.
 */
@Composable
internal fun RelatedSearchItem(
    modifier: Modifier = Modifier,
    searchTitle: String,
    images: List<String>,
    onClick: () -> Unit,
) {
    // Width is fixed at 200 dp and height fills the parent, so cards in a row share one height
    // whatever the title length; clickable comes after the sizing, so the whole card takes taps.
    Card(
        modifier = modifier
            .width(200.dp)
            .fillMaxHeight()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors = CardDefaults.elevatedCardColors().copy(
            containerColor = WarpTheme.colors.background.default
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = WarpTheme.dimensions.shadowSmall
        ),
    ) {
        // Images sit on top and the title below, both aligned to the start and inset by space2
        // from the card edge.
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RelatedSearchImages(imageUrls = images)
            // The top padding adds a space2 gap between the images and the title.
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                text = searchTitle,
                style = WarpTextStyle.BodyStrong,
            )
        }
    }
}
