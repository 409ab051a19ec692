/*
 * Provides one shared composable that renders the mobile number prefix string in the Detail text
 * style.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

object `ComposableSingletons$BuyerDetailsViewKt` {
    /**
     * Takes no parameters and captures nothing, so one instance can fill any slot that needs the
     * prefix.
     */
    internal val mobileNumberPrefix: @Composable () -> Unit = {
        WarpText(
            text = stringResource(no.fenrivex.transactiontorget.R.string.mobile_number_prefix),
            style = WarpTextStyle.Detail
        )
    }
}
