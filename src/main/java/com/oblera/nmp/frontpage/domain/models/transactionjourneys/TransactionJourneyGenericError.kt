/*
 * Transaction journey failure that carries only an error message as text.
 */
package com.oblera.nmp.frontpage.domain.models.transactionjourneys

data class TransactionJourneyGenericError(val error: String) : TransactionJourneyError
