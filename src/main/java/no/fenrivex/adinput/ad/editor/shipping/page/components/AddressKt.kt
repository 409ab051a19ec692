/*
 * Holds two composable lambdas, `lambda-1` and `lambda-2`, which each draw the same lock-outline
 * icon tinted with the theme's secondary icon colour.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import theme.FinnTheme

object `ComposableSingletons$AddressKt` {
    /**
     * Being an internal var, it can be reassigned from within this module, and the tint is read
     * each time the lambda runs rather than when the object is initialised.
     */
    @Suppress("ObjectPropertyName")
    internal var `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = no.fenrivex.adinput.R.drawable.ic_lock_outline_secondary_22dp),
            contentDescription = "",
            tint = FinnTheme.colors.iconSecondary
        )
    }

    @Suppress("ObjectPropertyName")
    internal var `lambda-2`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = no.fenrivex.adinput.R.drawable.ic_lock_outline_secondary_22dp),
            contentDescription = "",
            tint = FinnTheme.colors.iconSecondary
        )
    }
}
