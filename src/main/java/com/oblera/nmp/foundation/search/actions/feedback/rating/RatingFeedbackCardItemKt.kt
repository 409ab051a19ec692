/*
 * Builds a full-width feedback card with rounded corners that stacks the feedback illustration
 * above the shared rating title and button, all inside FinnTheme. RatingFeedbackInfo supplies the
 * text and the click that reaches the presenter. This composable adds only the card's background,
 * padding and image.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.R

import theme.FinnTheme

@Composable
fun RatingFeedbackCardItem() {
    FinnTheme {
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
            // Capping the height at 200.dp keeps a tall drawable from pushing the title and button
            // out of view while the width still fills the card. The null contentDescription marks
            // the image as decorative for accessibility.
            Image(
                painter = painterResource(id = R.drawable.ic_feedback_prompt),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 200.dp)
            )
            RatingFeedbackInfo()
        }
    }
}
