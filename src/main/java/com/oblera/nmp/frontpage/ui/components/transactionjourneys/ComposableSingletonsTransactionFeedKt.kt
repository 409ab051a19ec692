/*
 * Holds a ready-made composable lambda that renders TransactionFeed with fixed sample texts, an
 * image URL and a no-op callback.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTransactionFeedKt {
    val transactionFeedPreview: @Composable () -> Unit = {
        TransactionFeed(
            "Header Title",
            "Add title",
            "Velg en kjøper",
            "https://marketplace.example/assets/404.jpg",
            {}
        )
    }
}
