/*
 * Shows the story overview as a lazily composed horizontal row with one column per
 * StoryOverviewItem: a round image and a title below it. Taps report the item's position rather
 * than its id, so callers must index into the same list they passed in. All spacing and sizes come
 * from the StoryTheme dimensions.
 */
package no.fenrivex.storiesui.overview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import no.fenrivex.storiesui.model.StoryOverview
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * A horizontal row of stories. onItemClicked gets the index of the tapped item in the overview.
 */
@Composable
fun StoryOverviewComposable(
    storyOverview: StoryOverview,
    modifier: Modifier = Modifier,
    onItemClicked: (Int) -> Unit,
) {
    // Content padding insets the first and last items from the row's edges, while scrolled items
    // can still pass under them.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = StoryTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(StoryTheme.dimensions.paddingSmall),
    ) {
        // itemsIndexed supplies the position passed to onItemClicked; tapping the third item
        // reports 2. Each column is as wide as the image, and because clickable comes before the
        // padding, the padded area also responds to taps.
        itemsIndexed(storyOverview.items) { index, item ->
            Column(
                modifier = Modifier
                    .width(StoryTheme.dimensions.storyOverviewItemWidth)
                    .clickable { onItemClicked(index) }
                    .padding(vertical = StoryTheme.dimensions.paddingSmall),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // isUnread selects the ring colour of the image.
                CircularStoryImage(imageUrl = item.imageUrl, hasNewItems = item.isUnread)
                // Titles wrap to at most two centred lines within the item width, then end in an
                // ellipsis.
                Text(
                    text = item.title,
                    modifier = Modifier.padding(top = StoryTheme.dimensions.paddingXSmall),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
