/*
 * Holds three composable lambdas as static fields of a singleton object, each built once when the
 * object is first used. Two draw the lock-outline icon in the theme's disabled icon colour. The
 * third shows the phone prefix label.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.R

object ComposableSingletonsAddressKt {
    /**
     * The tint is looked up from the theme each time the lambda runs, not when the object is
     * created.
     */
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_lock_outline_secondary_22dp),
            "", tint = WarpTheme.colors.icon.disabled
        )
    }

    /**
     * This builds the same icon as lambda_1, with the same drawable and tint, but as a separate
     * instance, so editing one leaves the other unchanged.
     */
    @JvmField
    val lambda_2: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_lock_outline_secondary_22dp),
            "", tint = WarpTheme.colors.icon.disabled
        )
    }

    /**
     * Phone number prefix label. The string comes from the no.fenrivex.transactiontorget R class, not
     * from this module's R.
     */
    @JvmField
    val lambda_3: @Composable () -> Unit = {
        WarpText(stringResource(id = no.fenrivex.transactiontorget.R.string.mobile_number_prefix),
            style = WarpTextStyle.Detail)
    }
}
