/*
 * Holds one shared content lambda that ignores padding and shows ErrorLayout with four-zero
 * ErrorCodeData and an empty callback.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object `ComposableSingletons$CommonComposablesKt` {
    internal val lambda_1: @Composable (PaddingValues) -> Unit = {
        ErrorLayout(Modifier, ErrorCodeData(0, 0, 0, 0)) {}
    }
}
