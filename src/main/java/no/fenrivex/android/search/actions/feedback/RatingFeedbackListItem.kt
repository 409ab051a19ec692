/*
 * Lays out a rounded, subtle-coloured row with the feedback prompt image at the start and
 * RatingFeedbackInfo beside it, both vertically centred. It is the horizontal counterpart of the
 * card layout, padded on all four sides with a wider start inset.
 */
package no.fenrivex.android.search.actions.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import no.fenrivex.android.search.R

import theme.FinnTheme

/**
 * A list row showing the feedback prompt image next to the rating info.
 */
@Composable
fun RatingFeedbackListItem() {
    FinnTheme {
        // fillMaxHeight makes the row's height come from the parent's maximum height constraint
        // rather than from its children; the width is left to the content.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .background(
                    color = FinnTheme.warpColors.background.subtle,
                    shape = RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius)
                )
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingSmall,
                    bottom = FinnTheme.dimensions.paddingSmall
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The end padding comes first in the chain, so it forms the gap before the info. The
            // image then spans the row's height and takes only the width its drawable needs.
            Image(
                painter = painterResource(id = R.drawable.ic_feedback_prompt),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = FinnTheme.dimensions.paddingSmall)
                    .fillMaxHeight()
                    .wrapContentWidth()
            )
            // Row measures children in order, so this gets the width left over after the image.
            RatingFeedbackInfo()
        }
    }
}
