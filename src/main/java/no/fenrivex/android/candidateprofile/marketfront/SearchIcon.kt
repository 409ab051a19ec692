/*
 * Draws the search icon of the job market front page with its own content description and the
 * theme's default icon tint; it has no click handling, so the caller wraps it in whatever reacts
 * to taps.
 */
package no.fenrivex.android.candidateprofile.marketfront

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

/**
 * The search action of the job front page toolbar.
 */
@Composable
fun SearchIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_search),
        contentDescription = stringResource(R.string.job_market_front_search),
        tint = FinnTheme.warpColors.icon.default,
    )
}
