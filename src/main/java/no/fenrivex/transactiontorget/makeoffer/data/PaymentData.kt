package no.fenrivex.transactiontorget.makeoffer.data

/**
 * A started payment: its transaction and where the buyer pays.
 */
data class PaymentData(
    val transactionId: String,
    val billingRedirectUrl: String,
)
