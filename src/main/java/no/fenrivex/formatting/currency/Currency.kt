/*
 * Lists the supported currencies and parses a currency code regardless of case, throwing
 * IllegalArgumentException for null or unknown codes.
 */
package no.fenrivex.formatting.currency

import no.fenrivex.formatting.LocalisationUtils

enum class Currency {
    NOK,
    EUR,
    DKK,
    SEK;

    companion object {
        fun from(identifier: String?): Currency {
            return when (identifier?.uppercase(LocalisationUtils.locale)) {
                NOK.name -> NOK
                EUR.name -> EUR
                DKK.name -> DKK
                SEK.name -> SEK
                else -> throw IllegalArgumentException("Brand Currency has not been properly configured!")
            }
        }
    }
}
