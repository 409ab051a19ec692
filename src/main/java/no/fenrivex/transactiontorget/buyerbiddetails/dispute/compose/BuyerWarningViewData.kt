/*
 * Immutable holder for a buyer warning's title, underlined subtitle and read-more link text.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

data class BuyerWarningViewData(
    val title: String,
    val underlineSubTitle: String,
    val readMoreLink: String,
)
