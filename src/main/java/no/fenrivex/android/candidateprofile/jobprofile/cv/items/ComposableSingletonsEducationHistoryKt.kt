/*
 * Keeps two composable blocks on one object so each is created once and reused. One is a small,
 * subtly tinted vertical-dots icon whose accessibility text is the shared change string. The other
 * is a column holding a single EducationListItem built from fixed sample values.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.data.Education

import theme.FinnTheme

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object `ComposableSingletons$EducationHistoryKt` {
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
            Column {
                // LocalContext.current can only be read during composition, which this lambda runs
                // in, and the trailing callback is empty.
                EducationListItem(Education("Master of Science", 1234, null, "University of Oslo", "2015-08-01", "2017-06-01", false), LocalContext.current, {
                })
            }
        }
}
