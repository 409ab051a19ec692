/*
 * Formats prices in four currencies for a Norwegian Bokmål (nb-NO) locale, placing the currency
 * marker after the number behind a non-breaking space. A range writes the lower bound without a
 * symbol, then a hyphen between non-breaking spaces, then the upper bound through the single-value
 * formatter. This way the marker is written only once, at the end.
 */
package no.fenrivex.formatting.currency

import java.util.Locale

class NorwegianCurrencyFormatter : LocalisedCurrencyFormatter {
    /**
     * Norwegian kroner use the local marker kr, while Danish and Swedish kroner keep their codes
     * DKK and SEK.
     */
    override val norwegianKronerCurrencyPattern = "#,###.##\u00A0kr;#,###.##\u00A0kr"

    override val danishKronerCurrencyPattern = "#,###.##\u00A0DKK;#,###.##\u00A0DKK"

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
        return Locale("nb", "NO")
    }
}
