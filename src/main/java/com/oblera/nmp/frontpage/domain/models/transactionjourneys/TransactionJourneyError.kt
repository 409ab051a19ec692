/*
 * Sealed root of transaction journey failures, each also a TransactionJourneyResult.
 */
package com.oblera.nmp.frontpage.domain.models.transactionjourneys

sealed interface TransactionJourneyError : TransactionJourneyResult
