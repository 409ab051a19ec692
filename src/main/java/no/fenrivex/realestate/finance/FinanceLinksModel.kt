package no.fenrivex.realestate.finance

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.finance.FinanceLinksData

/**
 * The loan and insurance links of an ad and, for homes, its ownership history and price
 * statistics. Every link opens outside the app through [externalLinkOpener]; the last two are
 * pages on the marketplace's site for the ad.
 */
class FinanceLinksModel(
    val financeLinksData: FinanceLinksData,
    val adId: Long,
    val showOwnershipHistory: Boolean,
    val showPriceStatistics: Boolean,
    private val externalLinkOpener: (String) -> Unit,
    private val pulseTrackerHelper: PulseTrackerHelper? = null,
) {
    fun openLoanLink(url: String) = externalLinkOpener(url)

    fun openInsuranceLink(url: String) = externalLinkOpener(url)

    fun openOwnershipHistory(adId: String) =
        externalLinkOpener("${AppEnvironment.webServer}realestate/ownershiphistory?finnkode=$adId")

    fun openPriceStatistics(adId: String) =
        externalLinkOpener("${AppEnvironment.webServer}realestate/pricestatistics?finnkode=$adId")
}
