/*
 * Holds one composable lambda that renders DeletedIncomingItem from a fixed DeletedIncomingReview
 * carrying a ReplyData.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDeletedIncomingItemKt {
    /**
     * The lambda is created once, when the object is initialised. Each call renders the same
     * hard-coded values.
     */
    internal val deletedIncomingItemWithReplyPreview: @Composable () -> Unit = {
        val reply = ReplyData("replyId", "2021-01-01", "Reply text")
        DeletedIncomingItem(
            DeletedIncomingReview(
                "tradeId",
                null,
                false,
                "Item title",
                "John Doe",
                null,
                reply
            ),
            {}
        )
    }
}
