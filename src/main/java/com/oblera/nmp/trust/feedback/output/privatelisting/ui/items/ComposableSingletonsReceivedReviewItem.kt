/*
 * Renders two ReceivedReviewItem entries in a full-width Column spaced by the theme's space2
 * dimension. They differ in the last three ReceivedReview arguments. The first pairs a Review
 * without a reply with a ReplyInProgress and false. The second pairs a Review holding a ReplyData
 * with null and true.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsReceivedReviewItemKt {
    /**
     * fillMaxWidth makes the Column span the width it is given, so each item is laid out at full
     * width.
     */
    internal val receivedReviewItemsPreview: @Composable () -> Unit = {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            // First entry: the Review's reply slot is null, while a ReplyInProgress holding draft
            // text is passed separately, with the final flag false.
            ReceivedReviewItem(
                ReceivedReview(
                    "123",
                    null,
                    true,
                    "Item title",
                    "JohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohan",
                    "123",
                    "321",
                    Review(
                        "",
                        "5",
                        "John Doe",
                        "Buyer",
                        "2021-09-01",
                        "Great seller!",
                        null,
                    ),
                    ReplyInProgress("Great buyer!"),
                    false,
                ),
                {},
            )

            // Second entry: a long repeated string fills both name fields. The reply already sits
            // inside the Review as ReplyData, so no ReplyInProgress is given.
            ReceivedReviewItem(
                ReceivedReview(
                    "123",
                    null,
                    true,
                    "Item title",
                    "JohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohan",
                    "123",
                    "321",
                    Review(
                        "",
                        "5",
                        "JohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohan",
                        "Buyer",
                        "2021-09-01",
                        null,
                        ReplyData(
                            "123",
                            "2021-09-01",
                            "Great buyer!",
                        ),
                    ),
                    null,
                    true,
                ),
                {},
            )
        }
    }
}
