package no.fenrivex.realestate.loancalculator

import java.io.Serializable

/**
 * The loan calculator's last settings for an ad, kept in the page state: nominal rate, price,
 * equity and repayment period in years.
 */
data class LoanStateData(
    val nominellrente: Number,
    val cost: Int,
    val equity: Int,
    val period: Int,
) : Serializable
