/*
 * Holds one stored composable lambda that draws EmptyStateView with fixed "No data" text and a
 * Retry action label.
 */
package com.talvimex.state.view

import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$EmptyStateViewKt` {
    /**
     * Both action callbacks do nothing when invoked.
     */
    internal val noDataEmptyStateView: @Composable () -> Unit = {
        EmptyStateView(
            title = "No data",
            subtitle = "",
            body = "No data available",
            actionLabel = "Retry",
            onAction = {},
            onSecondaryAction = {},
        )
    }
}
