/*
 * Formats prices in four currencies for English, putting the currency code or euro sign before the
 * number. Unlike the Nordic formatters, a range formats both bounds with the single-value
 * formatter, so the symbol repeats. A NOK range from 100 to 200 therefore carries the NOK prefix
 * on each bound, and the bounds are joined by a hyphen between non-breaking spaces.
 */
package no.fenrivex.formatting.currency

import java.util.Locale

class EnglishCurrencyFormatter : LocalisedCurrencyFormatter {

    override val norwegianKronerCurrencyPattern = "NOK\u00A0#,###.##;NOK\u00A0#,###.##"

    override val danishKronerCurrencyPattern = "DKK\u00A0#,###.##;DKK\u00A0#,###.##"

    override val swedishKronerCurrencyPattern = "SEK\u00A0#,###.##;SEK\u00A0#,###.##"

    /**
     * The euro sign sits directly against the number with no space, whereas each krone code is
     * followed by a non-breaking space.
     */
    override val euroCurrencyPattern = "€#,###.##;€#,###.##"

    override fun formatNorwegianKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatNorwegianKroner(price) + "\u00A0-\u00A0" + formatNorwegianKroner(rangeEnd)
        else
            formatNorwegianKroner(price)
    }

    override fun formatDanishKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatDanishKroner(price) + "\u00A0-\u00A0" + formatDanishKroner(rangeEnd)
        else
            formatDanishKroner(price)
    }

    override fun formatSwedishKroner(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatSwedishKroner(price) + "\u00A0-\u00A0" + formatSwedishKroner(rangeEnd)
        else
            formatSwedishKroner(price)
    }

    override fun formatEuro(price: Number, rangeEnd: Number?): String {
        return if (rangeEnd != null)
            formatEuro(price) + "\u00A0-\u00A0" + formatEuro(rangeEnd)
        else
            formatEuro(price)
    }

    override fun getLocale(): Locale {
        return Locale.ENGLISH
    }
}
