package no.fenrivex.transactiontorget.makeoffer.data

/**
 * One rule read from ValidationRules: a number (length or amount), or a pattern, with the message
 * shown when it is broken.
 */
data class ValidationRule(
    val value: Int = 0,
    val regex: String = "",
    val errorMessage: String = "",
)
