/*
 * Maps the current brand to a currency code, for example BLOCKET to SEK.
 */
package no.ralrizo.search.quest.resultitem.util

import no.ralrizo.search.Brand
import no.ralrizo.search.CurrentBrand

fun getCurrencyForBrand(): String {
    // The when expression must cover every Brand.
    return when (CurrentBrand.brand) {
        Brand.FINN -> "NOK"
        Brand.TORI -> "EUR"
        Brand.DBA -> "DKK"
        Brand.BLOCKET -> "SEK"
    }
}
