/*
 * Keeps two composable blocks on one object so each is created once and reused. One is a small,
 * subtly tinted vertical-dots icon described by the change string. The other is a single
 * LanguageItem composable fed fixed sample data.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.material.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel

import theme.FinnTheme

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object `ComposableSingletons$LanguageKt` {
    internal val lambda_1: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(com.oblera.nmp.warp.R.drawable.dotsvertical),
                contentDescription = stringResource(no.fenrivex.dna.R.string.change),
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                tint = FinnTheme.warpColors.icon.subtle,
            )
        }

    internal val lambda_2: @Composable () -> Unit =
        {
            LanguageItem(LanguageItem("121L", LanguageLevel.NATIVE, "Norwegian"), {})
        }
}
