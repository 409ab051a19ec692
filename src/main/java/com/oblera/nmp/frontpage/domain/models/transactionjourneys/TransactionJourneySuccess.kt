/*
 * Successful journey load; journey may be NoTransaction when nothing is ongoing.
 */
package com.oblera.nmp.frontpage.domain.models.transactionjourneys

data class TransactionJourneySuccess(val journey: TransactionJourney) : TransactionJourneyResult
