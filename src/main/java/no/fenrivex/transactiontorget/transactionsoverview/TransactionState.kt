/*
 * The screen's three load states; only success carries the response and the chosen tab index.
 */
package no.fenrivex.transactiontorget.transactionsoverview

sealed interface TransactionState {
    data object Loading : TransactionState
    data object Error : TransactionState
    data class Success(val response: TransactionsResponse, val tabPosition: Int) : TransactionState
}
