/*
 * Renders two GivenReviewItem entries stacked in a Column, spaced by the theme's space2 dimension,
 * so both variants appear together in one preview. The first carries a comment text and a nested
 * ReplyData. The second has null in those two Review slots and a long repeated name string.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsGivenReviewItemKt {
    /**
     * Spacing comes from WarpTheme.dimensions, so it follows the theme rather than a fixed value.
     */
    internal val givenReviewItemsPreview: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
        ) {
            // First entry: the flag is true, and the sixth and seventh Review arguments are
            // non-null, so both the review text and the nested ReplyData are supplied.
            GivenReviewItem(
                GivenReview(
                    "123",
                    "https://images.example/image.jpg",
                    true,
                    "HAY couch",
                    "John Doe",
                    Review(
                        "",
                        "7.6",
                        "You",
                        "Buyer",
                        "13.06.22",
                        "Great seller, would buy again",
                        ReplyData(
                            "123",
                            "14.06.22",
                            "Thank you for the kind words"
                        )
                    ),
                    "1234"
                ),
                {}
            )

            // Second entry: the flag is false, the role string is changed to Seller, and the last
            // two Review arguments are null. The trailing commas after the nulls change nothing at
            // runtime.
            GivenReviewItem(
                GivenReview(
                    "123",
                    "https://images.example/image.jpg",
                    false,
                    "HAY couch",
                    "John Doe",
                    Review(
                        "",
                        "7.6",
                        "JohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohan",
                        "Seller",
                        "13.06.22",
                        null,
                        null,
                    ),
                    "1234",
                ),
                {}
            )
        }
    }
}
