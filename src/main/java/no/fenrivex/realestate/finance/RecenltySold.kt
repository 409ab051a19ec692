/*
 * Shows one price-statistics link labelled with the sold-state string resource, drawn only when
 * both model and adId are non-null; a click calls the model's openPriceStatistics.
 */
package no.fenrivex.realestate.finance

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.finance.LinkData
import no.fenrivex.realestate.R

@Composable
fun RecentlySoldLink(
    modifier: Modifier = Modifier,
    model: FinanceLinksModel?,
    adId: Long?
) {
    if (adId != null && model != null) {
        FinanceLink(
            modifier = modifier,
            linkData = LinkData(
                stringResource(id = R.string.sold_state_price_link),
                adId.toString()
            ),
            openLink = model::openPriceStatistics
        )
    }
}
