package com.oblera.nmp.frontpage.domain.models.transactionjourneys

import java.util.UUID

/**
 * The user's current transaction as the front page shows it, if there is one.
 */
sealed class TransactionJourney {
    data object NoTransaction : TransactionJourney()

    /**
     * header is the section title, title the transaction's, statusString its current step.
     * journeyUuid tells journeys apart in the front page grid.
     */
    data class OnGoingTransaction(
        val header: String,
        val title: String,
        val image: String?,
        val statusString: String,
        val adId: Long,
        val adType: String? = null,
        val redirectUrl: String? = null,
        val journeyUuid: UUID,
    ) : TransactionJourney()
}
