/*
 * Holds one stored composable lambda that draws LoginStateView with its default arguments.
 */
package com.talvimex.state.view

import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$LoginStateViewKt` {
    internal val defaultLoginStateView: @Composable () -> Unit = {
        LoginStateView()
    }
}
