/*
 * Keeps one shared padding-taking content lambda for the buyer address screen.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

object `ComposableSingletons$BuyerAddressViewKt` {
    /**
     * Ignores its padding and shows NoShippingProviderView with a fresh scroll state, two no-op
     * callbacks and no error message.
     */
    internal val lambda_1: @Composable (PaddingValues) -> Unit = {
        NoShippingProviderView(
            rememberScrollState(),
            {},
            {},
            errorMessage = null
        )
    }
}
