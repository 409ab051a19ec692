package no.fenrivex.transactiontorget.makeoffer.data

import java.io.Serializable

/**
 * A text as shown (it may carry HTML markup) and the plain text a screen reader reads instead.
 */
data class TextData(
    val text: String,
    val altText: String? = null,
) : Serializable
