/*
 * Transaction journey failure that carries the HTTP status code as a string.
 */
package com.oblera.nmp.frontpage.domain.models.transactionjourneys

data class TransactionJourneyHttpError(val errorCode: String) : TransactionJourneyError
