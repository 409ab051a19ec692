/*
 * Formats prices in four currencies for a Danish (da-DK) locale, with the currency marker after
 * the number behind a non-breaking space. Each range method joins the lower bound, written without
 * a symbol, to the upper bound, written by the single-value formatter, with a hyphen between
 * non-breaking spaces. As a result the symbol appears once, at the end.
 */
package no.fenrivex.formatting.currency

import java.util.Locale

class DanishCurrencyFormatter : LocalisedCurrencyFormatter {
    override val norwegianKronerCurrencyPattern = "#,###.##\u00A0NOK;#,###.##\u00A0NOK"

    /**
     * The quotes around the period make it literal text after kr, not a decimal separator.
     */
    override val danishKronerCurrencyPattern = "#,###.##\u00A0kr'.';#,###.##\u00A0kr'.'"

    override val swedishKronerCurrencyPattern = "#,###.##\u00A0SEK;#,###.##\u00A0SEK"

    override val euroCurrencyPattern = "#,###.##\u00A0€;#,###.##\u00A0€"

    override fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price) + "\u00A0-\u00A0" + formatNorwegianKroner(rangeEnd)
        else
            formatNorwegianKroner(price)
    }

    override fun formatDanishKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price) + "\u00A0-\u00A0" + formatDanishKroner(rangeEnd)
        else
            formatDanishKroner(price)
    }

    override fun formatSwedishKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price) + "\u00A0-\u00A0" + formatSwedishKroner(rangeEnd)
        else
            formatSwedishKroner(price)
    }

    override fun formatEuro(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price) + "\u00A0-\u00A0" + formatEuro(rangeEnd)
        else
            formatEuro(price)
    }

    override fun getLocale(): Locale {
        return Locale("da", "DK")
    }
}
