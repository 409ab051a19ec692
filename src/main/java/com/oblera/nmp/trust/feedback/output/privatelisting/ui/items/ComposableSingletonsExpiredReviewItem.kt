/*
 * Stores one composable lambda that renders ExpiredReviewItem for a hard-coded ExpiredReview,
 * passing an empty lambda so the item's callback does nothing.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.runtime.Composable

internal object ComposableSingletonsExpiredReviewItemKt {
    internal val expiredReviewItemPreview: @Composable () -> Unit = {
        ExpiredReviewItem(
            ExpiredReview(
                "123",
                null,
                true,
                "Item title",
                "John Doe",
                "123",
            ),
            {},
        )
    }
}
