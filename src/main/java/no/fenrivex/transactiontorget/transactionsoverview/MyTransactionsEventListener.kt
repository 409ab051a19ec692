package no.fenrivex.transactiontorget.transactionsoverview

/**
 * What the transactions overview asks of its host.
 */
interface MyTransactionsEventListener {
    fun onStartUserKyc()
}
