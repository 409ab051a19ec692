/*
 * Holds two reusable composable lambdas that draw HeaderFavoriteButton, one in night mode at
 * position 7 and one in day mode at position 0. Each uses an empty PulseVertical and a state
 * callback that ignores changes.
 */
package no.fenrivex.bap.composables.favorites

import androidx.compose.runtime.Composable
import no.fenrivex.android.track.pulse.event.PulseVertical

object `ComposableSingletons$FavoriteButtonKt` {
    internal var lambda_1: @Composable () -> Unit = {
        HeaderFavoriteButton(
            isInNightMode = true,
            pulseVertical = PulseVertical(""),
            position = 7L,
            onStateChange = {}
        )
    }

    internal var lambda_2: @Composable () -> Unit = {
        HeaderFavoriteButton(
            isInNightMode = false,
            pulseVertical = PulseVertical(""),
            position = 0L,
            onStateChange = {}
        )
    }
}
