package no.fenrivex.bap.composables.shipit.stickybutton

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the shared composable lambda used for the ShipIt CTA button row content.
object `ComposableSingletons$ShipItCtaButtonsKt` {
    /**
     * Type arguments are erased at runtime, so the cast to the RowScope function type cannot be
     * checked.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-806176684, false, ShipItCtaButtonsLambda1) as Function3<RowScope, Composer, Int, Unit>
}
