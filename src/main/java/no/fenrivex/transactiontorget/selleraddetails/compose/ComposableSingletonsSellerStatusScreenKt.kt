/*
 * Holds a reusable composable lambda that draws a themed back-arrow icon.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

@Suppress("ktlint:standard:function-naming", "ktlint:standard:max-line-length")
object ComposableSingletonsSellerStatusScreenKt {
    internal val backIcon: @Composable () -> Unit =
        @Composable {
            // The content description comes from the back string resource, so accessibility
            // services can announce it. The tint is the theme's default icon colour.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
                contentDescription = stringResource(id = R.string.back),
                tint = WarpTheme.colors.icon.default,
            )
        }
}
