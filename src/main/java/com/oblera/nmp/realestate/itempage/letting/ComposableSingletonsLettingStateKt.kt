/*
 * Holds one composable lambda that renders LettingState four times inside a top-aligned,
 * start-aligned Column. Each call gets a plain Modifier and one pairing of the available and
 * inPageView flags. The pairings run with inPageView true first, then false.
 */
@file:Suppress("FunctionNaming", "UnusedReceiverParameter", "ktlint:standard:function-naming")

package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The lambda lives in a val on an object, so every access returns the same instance instead of
 * building a new one.
 */
object `ComposableSingletons$LettingStateKt` {
    // Every combination of the two LettingState flags, stacked in a column.
    internal val `lambda-1`: @Composable () -> Unit =
        { ->
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    LettingState(modifier = Modifier, available = true, inPageView = true)
                    LettingState(modifier = Modifier, available = false, inPageView = true)
                    LettingState(modifier = Modifier, available = true, inPageView = false)
                    LettingState(modifier = Modifier, available = false, inPageView = false)
                },
            )
        }
}
