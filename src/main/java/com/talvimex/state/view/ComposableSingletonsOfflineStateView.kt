/*
 * Holds one stored composable lambda that draws OfflineStateView with its default arguments.
 */
package com.talvimex.state.view

import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$OfflineStateViewKt` {
    internal val defaultOfflineStateView: @Composable () -> Unit = {
        OfflineStateView()
    }
}
