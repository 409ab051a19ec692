/*
 * Renders one collection as a fixed-size rounded card: a cropped remote image with a border, a
 * dark vertical gradient laid over it, and the title and hit count in white at the bottom left.
 * Tapping the image reports everything through the single onEvent callback, first an optional
 * tracking event and then a navigation event to the search the collection describes. A preview
 * shows the card in both light and night mode.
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.white
import com.skydoves.landscapist.glide.GlideImage

/**
 * The card's size comes from dimension resources, so every card has the same height and width
 * whatever the image's aspect ratio; the caller's modifier is applied before the size and clip.
 */
@Composable
fun CollectionListItem(
    modifier: Modifier = Modifier,
    collection: MobilityCollection,
    onEvent: (UiEvent) -> Unit
) {
    // Box draws its children in declaration order, so the image is at the bottom, the gradient
    // above it and the text on top, and the clip here keeps all three inside the rounded shape.
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.collection_item_height))
            .width(dimensionResource(R.dimen.collection_item_width))
            .clip(shape = WarpTheme.shapes.roundedMedium),
        contentAlignment = Alignment.TopStart
    ) {

        // Crop fills the card and cuts off what overflows, a failed load shows the no-image
        // drawable, and previewPlaceholder is what preview tooling draws; with a null
        // contentDescription the image gets no spoken label.
        GlideImage(
            imageModel = collection.imageUrl,
            modifier = Modifier
                .fillMaxSize()
                .clip(shape = WarpTheme.shapes.roundedMedium)
                .border(
                    width = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                    shape = WarpTheme.shapes.roundedMedium
                )
                .clickable {
                    // Track the click when the collection carries tracking data, then open the search
                    collection.trackingEvent?.click?.let { clickEvent ->
                        onEvent(
                            UiEvent(
                                trackingEvent = LandingPageTrackingEvent.CollectionClick(
                                    clickEvent = clickEvent
                                )
                            )
                        )
                    }
                    // Navigation is sent whether or not tracking data exists, and always after the
                    // tracking event, so one click gives one or two onEvent calls in that order.
                    onEvent(
                        UiEvent(
                            navigationEvent = LandingPageNavigationEvent.NavigateToSearch(
                                searchKey = collection.searchKey,
                                params = collection.params
                            )
                        )
                    )
                },
            contentScale = ContentScale.Crop,
            contentDescription = null,
            error = painterResource(no.fenrivex.dna.R.drawable.ic_no_image),
            previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image_background,
        )
        // The four colours spread evenly over the height: clear down to one third, fading to
        // half-black at two thirds and fully black at the bottom, which keeps the white text
        // readable over bright images.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.5f),
                            Color.Black
                        )
                    )
                )
        )
        // The column wraps its content and sits at the bottom-left corner, inset by space2.
        Column(
            modifier = Modifier
                .align(alignment = Alignment.BottomStart)
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null title or hit count becomes an empty string, so the card still renders without
            // it.
            WarpText(
                text = collection.title ?: "",
                color = white,
                style = WarpTextStyle.CaptionStrong
            )
            WarpText(
                text = collection.hits ?: "",
                color = white,
                style = WarpTextStyle.Caption
            )
        }
    }

}


/**
 * The two annotations render the same card twice, once in light and once in night mode; searchKey
 * is null and the click handler is empty because nothing navigates here.
 */
@Preview(uiMode = UI_MODE_NIGHT_NO)
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun CollectionListItemPreview() {
    NMPTheme {
        CollectionListItem(
            collection = MobilityCollection(
                title = "Mock title",
                hits = "10 hits",
                searchKey = null,
                imageUrl = "https://www.goodfreephotos.com/albums/united-kingdom/london/london-skyline-at-sunset-with-thames-river.jpg"
            )
        ) { }
    }
}
