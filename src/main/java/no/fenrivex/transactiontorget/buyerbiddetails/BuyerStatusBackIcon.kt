/*
 * Provides the back-arrow icon as a singleton composable lambda. It draws the arrow drawable with
 * the localized "back" content description and the theme's default icon tint.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

object BuyerStatusBackIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            tint = WarpTheme.colors.icon.default
        )
    }
}
