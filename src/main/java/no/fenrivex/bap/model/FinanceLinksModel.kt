package no.fenrivex.bap.model

import no.fenrivex.finance.FinanceLinksData

/**
 * The finance links of an ad.
 */
data class FinanceLinksModel(
    val financeLinksData: FinanceLinksData?,
    val adId: Long,
)
