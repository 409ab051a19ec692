/*
 * Bundles reassignable selling and buying transactions with kycSection and kycBanner, both
 * nullable.
 */
package no.fenrivex.transactiontorget.transactionsoverview.models

data class MyTransactions(
    var sellingTransactions: SellingTransactions,
    var buyingTransactions: BuyingTransactions,
    val kycSection: KycSection?,
    val kycBanner: KycBanner?
)
