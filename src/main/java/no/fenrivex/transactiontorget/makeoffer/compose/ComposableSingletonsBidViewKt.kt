/*
 * Holds one shared composable that shows the default brand currency symbol as Title2 text, so bid
 * views can reuse one instance for that label.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

object `ComposableSingletons$BidViewKt` {
    internal val lambda_1: @Composable () -> Unit = {
        WarpText(
            text = stringResource(no.fenrivex.formatting.R.string.currency_symbol_brand_default),
            style = WarpTextStyle.Title2
        )
    }
}
