/*
 * Holds one stored composable lambda that draws LoadingStateView with its default arguments.
 */
package com.talvimex.state.view

import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$LoadingStateViewKt` {
    internal val defaultLoadingStateView: @Composable () -> Unit = {
        LoadingStateView()
    }
}
