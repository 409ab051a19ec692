/*
 * Draws a neighbouring story as a full-size rounded card that sits beside the main story while the
 * user drags horizontally. The card is offset from the main story's current drag offset by one
 * container width, so the two move together as one strip. The story image's palette is stored in
 * Compose state when it loads, and that state colours the card's gradient background. Until a
 * palette arrives, the gradient's middle colours fall back to black.
 */
package no.fenrivex.storiesui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.palette.graphics.Palette
import com.skydoves.landscapist.palette.BitmapPalette
import kotlin.math.roundToInt
import no.fenrivex.storiesui.item.BLACK_ALPHA_HALF
import no.fenrivex.storiesui.model.PeekingStory
import no.fenrivex.storiesui.overview.CircularStoryImage
import no.fenrivex.storiesui.theming.StoryTheme

@Composable
fun PeekingStoryView(
    mainStoryOffsetX: Float,
    peekingStory: PeekingStory,
    isPrevious: Boolean
) {

    // Stays null until the image loader reports a palette at the BitmapPalette callback below.
    // Writing it there recomposes this view, which recolours the gradient.
    val paletteColor = remember {
        mutableStateOf<Palette?>(null)
    }
    // The constraints give maxWidth and maxHeight, which are used both for the sideways shift and
    // for the card size.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The offset lambda runs at placement time. Because it comes first in the chain, it moves
        // the padded, clipped and painted card as a whole. Clip comes before background, so the
        // gradient follows the rounded corners.
        Box(
            modifier = Modifier.offset {
                // Place the peeking story one full width before or after the main story
                val offsetMaxWidth = maxWidth.roundToPx()
                val mainStoryOffset = mainStoryOffsetX.roundToInt()
                // Example: with a 1080 px width and a main offset of -300, a previous story lands
                // at -1380 and a next story at 780. Each stays exactly one width away as the drag
                // changes.
                val offsetX = if (isPrevious) {
                    mainStoryOffset - offsetMaxWidth
                } else {
                    mainStoryOffset + offsetMaxWidth
                }
                IntOffset(offsetX, 0)
            }
                .padding(bottom = StoryTheme.dimensions.peekingStoryBottomMargin)
                .size(maxWidth, maxHeight)
                .clip(RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular))
                .background(
                    Brush.verticalGradient(
                        listOf(
                            BLACK_ALPHA_HALF,
                            Color(paletteColor.value?.darkVibrantSwatch?.rgb ?: Color.Black.toArgb()),
                            Color(paletteColor.value?.darkVibrantSwatch?.rgb ?: Color.Black.toArgb()),
                            BLACK_ALPHA_HALF
                        )
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            // This column is narrower than the card and is centred in it by the Box's Center
            // alignment. The image and the two text lines therefore line up like an overview item.
            Column(
                modifier = Modifier
                    .width(StoryTheme.dimensions.storyOverviewItemWidth),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CircularStoryImage(
                    peekingStory.imageUrl,
                    peekingStory.hasNewItems,
                    bitmapPalette = BitmapPalette {
                        // The dark vibrant swatch of this palette supplies the two middle stops of
                        // the gradient. If that swatch is missing, the stops stay black.
                        paletteColor.value = it
                    })
                // A null title is shown as empty text. Long titles are cut to one line with an
                // ellipsis.
                Text(
                    text = peekingStory.title.orEmpty(),
                    modifier = Modifier
                        .width(StoryTheme.dimensions.storyOverviewItemWidth)
                        .padding(top = StoryTheme.dimensions.paddingMicro),
                    color = StoryTheme.colors.storyText,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = StoryTheme.typography.storyTitle
                )
                // The subtitle follows the same rules as the title, using the subtitle text style.
                Text(
                    text = peekingStory.subtitle.orEmpty(),
                    modifier = Modifier
                        .width(StoryTheme.dimensions.storyOverviewItemWidth)
                        .padding(top = StoryTheme.dimensions.paddingMicro),
                    color = StoryTheme.colors.storyText,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = StoryTheme.typography.storyItemSubtitle
                )
            }
        }
    }
}

@Preview
@Composable
fun PeekingStoryViewPreview() {
    // With a 20 px main offset and isPrevious set to true, the card is drawn at 20 minus the full
    // width, so only its rightmost 20 px shows at the left edge.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        PeekingStoryView(
            20f,
            TestPeekingStory(), true
        )
    }
}
