/*
 * Holds one composable lambda, created once, that renders Tooltip with no arguments.
 */
package no.fenrivex.bap.composables.profile

import androidx.compose.runtime.Composable

object ProfileSectionComposableSingletons {
    //region Content blocks
    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        Tooltip()
    }
    //endregion
}
