/*
 * Transaction journey failure that carries the exception of an IO error.
 */
package com.oblera.nmp.frontpage.domain.models.transactionjourneys

data class TransactionJourneyIoError(val exception: Exception) : TransactionJourneyError
