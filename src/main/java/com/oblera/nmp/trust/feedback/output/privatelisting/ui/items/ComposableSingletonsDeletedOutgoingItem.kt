/*
 * Keeps one composable lambda that draws DeletedOutgoingItem from a fixed DeletedOutgoingReview
 * whose last constructor argument is null.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDeletedOutgoingItemKt {
    /**
     * The trailing empty lambda makes the item's callback do nothing here.
     */
    internal val deletedOutgoingItemPreview: @Composable () -> Unit = {
        DeletedOutgoingItem(
            DeletedOutgoingReview(
                "123",
                null,
                true,
                "Item title",
                "John Doe",
                "123",
                null,
            ),
            {},
        )
    }
}
