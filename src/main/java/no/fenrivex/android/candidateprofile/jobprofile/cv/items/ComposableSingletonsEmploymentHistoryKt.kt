/*
 * Holds two composable blocks on one object so each instance is built once and reused. The first
 * is the same small vertical-dots icon with subtle tint and the change string as its content
 * description. The second builds one LastEmployment with fixed title, dates, three text-only tags
 * and fromCv set to false. It then passes that entry, the current Context and an empty callback to
 * EmploymentListItem.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.material.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.LastEmployment

import theme.FinnTheme

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object `ComposableSingletons$EmploymentHistoryKt` {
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
            val context =
                LocalContext.current
            EmploymentListItem(
                LastEmployment(
                    employer = "Finn.no",
                    title = "Software Engineer",
                    yrkeId = 21212,
                    startDate = "2020-01-01",
                    endDate = "2021-01-01",
                    fromCv = false,
                    tags = listOf(
                        ChipItem(
                            text = "Java",
                        ),
                        ChipItem(
                            text = "Kotlin",
                        ),
                        ChipItem(
                            text = "Android",
                        )
                    ),
                ),
                context,
                {
                },
            )
        }
}
