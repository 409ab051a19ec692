package no.fenrivex.transactiontorget.transactionsoverview

/**
 * The two tabs of the transactions overview. viewType is the tab's position; selectedSort is the
 * tab's own sort and survives rebinding.
 */
sealed class TransactionTab(val viewType: Int) {
    var selectedSort: Sort = Sort.ACTIVE

    object SellingTab : TransactionTab(0)

    object BuyingTab : TransactionTab(1)
}
