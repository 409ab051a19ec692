/*
 * Builds a horizontal banner with rounded corners that places the feedback illustration to the
 * left of the shared rating title and button, inside FinnTheme. It matches the card's look but
 * fills the available height instead of the width, so the parent decides how tall the row is.
 * RatingFeedbackInfo provides the text and the presenter call.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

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

import com.oblera.nmp.foundation.search.R

import theme.FinnTheme

@Composable
fun RatingFeedbackListItem() {
    FinnTheme {
        // The row sets no width modifier, so its width follows its contents, and fillMaxHeight
        // makes the parent's height constraint set the banner height.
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
            // The image stretches to the row's height and takes only the width it needs, with end
            // padding separating it from the text.
            Image(
                painter = painterResource(id = R.drawable.ic_feedback_prompt),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = FinnTheme.dimensions.paddingSmall)
                    .fillMaxHeight()
                    .wrapContentWidth()
            )
            // Row measures its children in order, so the fillMaxWidth column inside
            // RatingFeedbackInfo takes whatever width remains after the image.
            RatingFeedbackInfo()
        }
    }
}
