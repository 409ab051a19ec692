package no.fenrivex.transactiontorget.makeoffer.data

/**
 * The result of checking a voucher code: whether it holds, and the text to show either way.
 */
data class VoucherData(
    val isValid: Boolean,
    val text: String,
)
