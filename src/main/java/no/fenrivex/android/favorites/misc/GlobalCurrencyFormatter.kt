/*
 * Formats a price, or a price range, as text with a currency marker. The layout depends on the
 * currency, the locale's language and the build flavor. The public overload takes the locale from
 * LocalisationUtils and passes it to the testable overload, which makes every choice. NOK goes to
 * formatBrandCurrency. Any other code is uppercased and placed before the amount for English
 * locales, or after it otherwise. Amount and code are always joined by a non-breaking space, so
 * they never wrap apart.
 */
package no.fenrivex.android.favorites.misc

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import java.util.Locale
import no.fenrivex.android.Flavor
import no.fenrivex.androidutils.ui.toUpperCase
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.formatting.currency.formatCurrencyWithoutSymbol
import no.fenrivex.formatting.currency.isEnglish

object GlobalCurrencyFormatter {

    @SuppressLint("RestrictedApi")
    fun formatCurrency(
        price: Number,
        rangeEnd: Number? = null,
        currencyId: String
    ): String {
        return formatCurrency(price, rangeEnd, currencyId, LocalisationUtils.getLocale())
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun formatCurrency(
        price: Number,
        rangeEnd: Number? = null,
        currencyId: String,
        locale: Locale = LocalisationUtils.getLocale()
    ): String {
        // The match is case-sensitive: only the exact string NOK takes the brand path, while "nok"
        // falls to the else branch and is uppercased there.
        return when (currencyId) {
            // Using default brand formatting for NOK
            "NOK" -> formatBrandCurrency(
                price = price,
                rangeEnd = rangeEnd,
                locale = locale
            )
            else -> {
                val currency = currencyId.toUpperCase()
                when {
                    // For English users: Using their formatting, independent of flavor
                    locale.isEnglish() -> useEnglishFormatting(price, rangeEnd, currency)
                    // For non-English users: Using the formatting of their flavor
                    else -> when (Flavor.fromBuildConfig()) {
                        // For non-English Flavor.FINN
                        Flavor.FINN, Flavor.DBA, Flavor.BLOCKET -> useNorwegianFormatting(
                            price, rangeEnd, currency
                        )
                        // For non-English Flavor.TORI
                        Flavor.TORI -> useFinnishFormatting(price, rangeEnd, currency)
                    }
                }
            }
        }
    }

    /**
     * English layout puts the code first. With a range the result has the shape "USD <price> -
     * <end>", and without rangeEnd it is "USD <price>", each gap a non-breaking space.
     */
    private fun useEnglishFormatting(price: Number, rangeEnd: Number?, upperCurrencyId: String) =
        rangeEnd?.let { end ->
            "$upperCurrencyId\u00A0${
                price.formatCurrencyWithoutSymbol()
            }\u00A0-\u00A0${
                end.formatCurrencyWithoutSymbol()
            }"
        } ?: "$upperCurrencyId\u00A0${price.formatCurrencyWithoutSymbol()}"

    private fun useNorwegianFormatting(
        price: Number,
        rangeEnd: Number?,
        upperCurrencyId: String
    ): String {
        // Same pieces as the English layout, but the code follows the amount: "<price> - <end>
        // NOK-style code", or "<price> <code>" when rangeEnd is null.
        return rangeEnd?.let { end ->
            "${price.formatCurrencyWithoutSymbol()}\u00A0-\u00A0${
                end.formatCurrencyWithoutSymbol()
            }\u00A0$upperCurrencyId"
        } ?: "${price.formatCurrencyWithoutSymbol()}\u00A0$upperCurrencyId"
    }

    private fun useFinnishFormatting(
        price: Number,
        rangeEnd: Number?,
        upperCurrencyId: String
    ): String {
        // Differs from the Norwegian layout only in the range separator: an en dash with no spaces
        // around it, as in "<price>–<end> <code>".
        return rangeEnd?.let { end ->
            "${price.formatCurrencyWithoutSymbol()}\u2013${
                end.formatCurrencyWithoutSymbol()
            }\u00A0$upperCurrencyId"
        } ?: "${price.formatCurrencyWithoutSymbol()}\u00A0$upperCurrencyId"
    }
}
