/*
 * Chooses how to write a price or price range in a given currency code. NOK goes to
 * formatBrandCurrency. Any other code is upper-cased and placed before the amount for an English
 * locale. Otherwise it goes after the amount, in a layout picked by the build flavor rather than
 * by the locale. Every non-NOK path formats the numbers with formatCurrencyWithoutSymbol and adds
 * the code itself.
 */
package no.fenrivex.formatting.currency

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import java.util.Locale
import no.fenrivex.android.Flavor
import no.fenrivex.formatting.LocalisationUtils

object GlobalCurrencyFormatter {

    /**
     * Public entry point that passes the current app locale from LocalisationUtils to the overload
     * below.
     */
    @SuppressLint("RestrictedApi")
    fun formatCurrency(price: Number, rangeEnd: Number? = null, currencyId: String): String {
        return formatCurrency(price, rangeEnd, currencyId, LocalisationUtils.getLocale())
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun formatCurrency(
        price: Number,
        rangeEnd: Number? = null,
        currencyId: String,
        locale: Locale = LocalisationUtils.getLocale()
    ): String {
        // The comparison is case-sensitive, so a lower-case nok skips formatBrandCurrency and is
        // printed with its upper-cased code like any other currency.
        return if (currencyId == "NOK") {
            formatBrandCurrency(price, rangeEnd, locale)
        } else {
            // Upper-cases with the LocalisationUtils locale, not the locale argument, so eur
            // becomes EUR.
            val upperCurrencyId = currencyId.uppercase(LocalisationUtils.getLocale())
            when {
                locale.isEnglish() -> useEnglishFormatting(
                    price,
                    rangeEnd,
                    upperCurrencyId
                )
                else -> when (Flavor.fromBuildConfig()) {
                    // The Norwegian, Danish and Swedish helpers build identical strings; only the
                    // Finnish one differs, in its range separator.
                    Flavor.FINN -> useNorwegianFormatting(price, rangeEnd, upperCurrencyId)
                    Flavor.TORI -> useFinnishFormatting(price, rangeEnd, upperCurrencyId)
                    Flavor.DBA -> useDanishFormatting(price, rangeEnd, upperCurrencyId)
                    Flavor.BLOCKET -> useSwedishFormatting(price, rangeEnd, upperCurrencyId)
                }
            }
        }
    }

    /**
     * Writes the code once as a prefix. For example, eur from 10 to 20 gives EUR, then the two
     * bounds joined by a hyphen between non-breaking spaces.
     */
    private fun useEnglishFormatting(
        price: Number,
        rangeEnd: Number?,
        upperCurrencyId: String
    ) = if (rangeEnd != null)
        "$upperCurrencyId\u00A0" + price.formatCurrencyWithoutSymbol() + "\u00A0-\u00A0" + rangeEnd.formatCurrencyWithoutSymbol()
    else
        "$upperCurrencyId\u00A0" + price.formatCurrencyWithoutSymbol()

    private fun useNorwegianFormatting(
        price: Number,
        rangeEnd: Number?,
        upperCurrencyId: String
    ) = if (rangeEnd != null)
        price.formatCurrencyWithoutSymbol() + "\u00A0-\u00A0" + rangeEnd.formatCurrencyWithoutSymbol() + "\u00A0$upperCurrencyId"
    else
        price.formatCurrencyWithoutSymbol() + "\u00A0" + upperCurrencyId

    private fun useDanishFormatting(price: Number, rangeEnd: Number?, upperCurrencyId: String) =
        if (rangeEnd != null)
            price.formatCurrencyWithoutSymbol() + "\u00A0-\u00A0" + rangeEnd.formatCurrencyWithoutSymbol() + "\u00A0$upperCurrencyId"
        else
            price.formatCurrencyWithoutSymbol() + "\u00A0" + upperCurrencyId

    private fun useSwedishFormatting(price: Number, rangeEnd: Number?, upperCurrencyId: String) =
        if (rangeEnd != null)
            price.formatCurrencyWithoutSymbol() + "\u00A0-\u00A0" + rangeEnd.formatCurrencyWithoutSymbol() + "\u00A0$upperCurrencyId"
        else
            price.formatCurrencyWithoutSymbol() + "\u00A0" + upperCurrencyId

    private fun useFinnishFormatting(price: Number, rangeEnd: Number?, upperCurrencyId: String) =
        if (rangeEnd != null)
            /**
             * Joins the bounds with an unspaced en dash and puts the code once, after the upper
             * bound.
             */
            price.formatCurrencyWithoutSymbol() + "–" + rangeEnd.formatCurrencyWithoutSymbol() + "\u00A0$upperCurrencyId"
        else
            price.formatCurrencyWithoutSymbol() + "\u00A0" + upperCurrencyId
}
