/*
 * Holds two reusable composable lambdas for toolbar-style icons: a back arrow and a dismiss icon.
 * Each reads its vector drawable and localized description during composition and passes
 * Color.Unspecified as the tint, so the drawable keeps its own colours.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import no.fenrivex.dna.R

/**
 * The lambdas are internal vars, so code in the same module can read or reassign them; each must
 * run inside composition because it loads resources there.
 */
object `ComposableSingletons$CommonComposablesKt` {
    // Back arrow icon
    internal var `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            tint = Color.Unspecified
        )
    }

    // Dismiss icon
    internal var `lambda-2`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dismiss_primary_24dp),
            contentDescription = stringResource(R.string.cancel),
            tint = Color.Unspecified
        )
    }
}
