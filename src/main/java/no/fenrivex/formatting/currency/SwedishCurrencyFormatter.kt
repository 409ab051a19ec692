/*
 * Formats Norwegian, Danish and Swedish kroner and euro amounts for the Swedish locale, either as
 * one price or as a range. Each range method formats the start without a symbol and joins it with
 * a dash to the one-argument overload's result for the end.
 */
package no.fenrivex.formatting.currency

import java.util.Locale

class SwedishCurrencyFormatter: LocalisedCurrencyFormatter {
    override fun getLocale(): Locale = Locale("sv", "SE")

    /**
     * Each pattern puts the currency mark after the amount, separated by a non-breaking space.
     */
    override val norwegianKronerCurrencyPattern = "#,###.##\u00A0NOK;#,###.##\u00A0NOK"
    override val danishKronerCurrencyPattern = "#,###.##\u00A0DKK;#,###.##\u00A0DKK"
    override val swedishKronerCurrencyPattern = "#,###.##\u00A0kr;#,###.##\u00A0kr"
    override val euroCurrencyPattern = "#,###.##\u00A0\u20AC;#,###.##\u00A0\u20AC"

    override fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String {
        if (rangeEnd != null) {
            // For price 100 and rangeEnd 200, the start has no symbol, so the currency mark
            // appears once, after 200.
            return formatCurrencyWithoutSymbol(price) + "\u00A0-\u00A0" + formatNorwegianKroner(rangeEnd)
        }
        // A null rangeEnd falls back to the single-price format.
        return formatNorwegianKroner(price)
    }

    override fun formatDanishKroner(price: Number, rangeEnd: Number?): String {
        if (rangeEnd != null) {
            return formatCurrencyWithoutSymbol(price) + "\u00A0-\u00A0" + formatDanishKroner(rangeEnd)
        }
        return formatDanishKroner(price)
    }

    override fun formatSwedishKroner(price: Number, rangeEnd: Number?): String {
        if (rangeEnd != null) {
            return formatCurrencyWithoutSymbol(price) + "\u00A0-\u00A0" + formatSwedishKroner(rangeEnd)
        }
        return formatSwedishKroner(price)
    }

    override fun formatEuro(price: Number, rangeEnd: Number?): String {
        if (rangeEnd != null) {
            return formatCurrencyWithoutSymbol(price) + "\u00A0-\u00A0" + formatEuro(rangeEnd)
        }
        return formatEuro(price)
    }
}
