/*
 * Holds a prebuilt composable lambda that renders FraudLinks with a report callback that does
 * nothing. It is built once on first use and exposed as a Function2 of Composer and change flags.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$FraudLinksKt` {
    @Suppress("UNCHECKED_CAST")
    internal val sampleFraudLinks: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1407434600,
        tracked = false,
        block = @Composable {
            FraudLinks(onReportClicked = {})
        },
    ) as Function2<Composer, Int, Unit>
}
