/*
 * Draws a full-width rounded card in the theme's subtle background colour, with the feedback
 * prompt image stacked above RatingFeedbackInfo, both centred horizontally. The composable takes
 * no parameters, so everything it shows comes from resources and from RatingFeedbackInfo.
 */
package no.fenrivex.android.search.actions.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import no.fenrivex.android.search.R

import theme.FinnTheme

/**
 * A card showing the feedback prompt image above the rating info.
 */
@Composable
fun RatingFeedbackCardItem() {
    FinnTheme {
        // The background is applied before the padding, so the rounded fill also covers the padded
        // area. No bottom padding is set, so the content runs to the card's lower edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = FinnTheme.warpColors.background.subtle,
                    shape = RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius)
                )
                .padding(
                    start = FinnTheme.dimensions.paddingSmall,
                    top = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingSmall
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the image as decorative for accessibility. The image
            // stretches to the card's width and takes whatever height its drawable needs at that
            // width.
            Image(
                painter = painterResource(id = R.drawable.ic_feedback_prompt),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            )
            // Sits directly under the image, with no spacing between them.
            RatingFeedbackInfo()
        }
    }
}
