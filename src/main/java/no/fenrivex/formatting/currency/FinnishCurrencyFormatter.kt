/*
 * Formats prices in four currencies for a Finnish (fi-FI) locale, with the currency marker after
 * the number behind a non-breaking space. A range joins the symbol-less lower bound to the fully
 * formatted upper bound with an en dash, so the marker appears only once, after the upper bound.
 */
package no.fenrivex.formatting.currency

import java.util.Locale

class FinnishCurrencyFormatter : LocalisedCurrencyFormatter {
    override val norwegianKronerCurrencyPattern = "#,###.##\u00A0NOK;#,###.##\u00A0NOK"

    override val danishKronerCurrencyPattern = "#,###.##\u00A0DKK;#,###.##\u00A0DKK"

    override val swedishKronerCurrencyPattern = "#,###.##\u00A0SEK;#,###.##\u00A0SEK"

    override val euroCurrencyPattern = "#,###.##\u00A0€;#,###.##\u00A0€"

    override fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null) {
            // The en dash has no spaces around it, unlike the hyphen between non-breaking spaces
            // that the Danish, Norwegian and English formatters use.
            formatCurrencyWithoutSymbol(price) + "–" + formatNorwegianKroner(rangeEnd)
        } else {
            formatNorwegianKroner(price)
        }
    }

    override fun formatDanishKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price) + "–" + formatDanishKroner(rangeEnd)
        else
            formatDanishKroner(price)
    }


    override fun formatSwedishKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price) + "–" + formatSwedishKroner(rangeEnd)
        else
            formatSwedishKroner(price)
    }

    override fun formatEuro(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatCurrencyWithoutSymbol(price) + "–" + formatEuro(rangeEnd)
        else
            formatEuro(price)
    }

    override fun getLocale(): Locale {
        return Locale("fi", "FI")
    }
}
