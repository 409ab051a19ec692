/*
 * Holds four composable lambdas in mutable internal properties, so a caller can read or reassign
 * each one. The first three draw the same back-arrow icon. The fourth renders DisputeDialogContent
 * with a fixed state.
 */
package no.fenrivex.android.profile.feedback.dispute.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R
import theme.FinnTheme

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$DisputeDialogContentKt` {
    /**
     * The icon's size comes from FinnTheme.dimensions.iconSizeMedium rather than a fixed dp value.
     * Its accessibility label is the localized R.string.back text.
     */
    internal var lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium)
        )
    }

    /**
     * Same icon as lambda_1, but kept as a separate var so it can be replaced on its own.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium)
        )
    }

    internal var lambda_3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium)
        )
    }

    /**
     * Shows the dialog on its landing page with empty tradeToken, adId and userId; every action is
     * dropped.
     */
    internal var lambda_4: @Composable () -> Unit = {
        DisputeDialogContent(
            state = DisputeReviewState(
                tradeToken = "",
                adId = "",
                userId = "",
                page = DisputeReviewPage.LandingPage
            ),
            onEvent = {}
        )
    }
}
