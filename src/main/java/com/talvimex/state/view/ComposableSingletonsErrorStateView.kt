/*
 * Holds one stored composable lambda that draws ErrorStateView with its default arguments.
 */
package com.talvimex.state.view

import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$ErrorStateViewKt` {
    internal val defaultErrorStateView: @Composable () -> Unit = {
        ErrorStateView()
    }
}
