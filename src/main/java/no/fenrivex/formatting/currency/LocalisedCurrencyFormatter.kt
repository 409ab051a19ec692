package no.fenrivex.formatting.currency

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats prices in one language: each currency has its DecimalFormat pattern, and a range is put
 * together by each implementation.
 */
interface LocalisedCurrencyFormatter {
    val norwegianKronerCurrencyPattern: String
    val danishKronerCurrencyPattern: String
    val swedishKronerCurrencyPattern: String
    val euroCurrencyPattern: String

    fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String
    fun formatDanishKroner(price: Number, rangeEnd: Number?): String
    fun formatSwedishKroner(price: Number, rangeEnd: Number?): String
    fun formatEuro(price: Number, rangeEnd: Number?): String

    fun getLocale(): Locale

    fun formatNorwegianKroner(price: Number): String = format(norwegianKronerCurrencyPattern, price)
    fun formatDanishKroner(price: Number): String = format(danishKronerCurrencyPattern, price)
    fun formatSwedishKroner(price: Number): String = format(swedishKronerCurrencyPattern, price)
    fun formatEuro(price: Number): String = format(euroCurrencyPattern, price)

    /** The amount alone, grouped and with at most two fraction digits. */
    fun formatCurrencyWithoutSymbol(price: Number): String = format("#,###.##;#,###.##", price)

    private fun format(pattern: String, price: Number): String =
        DecimalFormat(pattern, DecimalFormatSymbols(getLocale())).format(price)
}
