/*
 * Formats a price, optionally as a range, by passing it to a lazily created
 * LocalisedCurrencyFormatter. The public entry points take the locale from LocalisationUtils, and
 * formatBrandCurrency uses NOK. The formatter is the English one when the locale's language is
 * English and DISABLE_ENGLISH_FORMATTING is not supported. Otherwise the build flavor picks it, so
 * the flavor rather than the currency decides the regional formatting.
 */
package no.fenrivex.formatting.currency

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting

import java.util.Locale

import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.formatting.formatNumberNullDigits

const val nonBreakingSpace = "\u00A0"

/**
 * Each formatter is created on first use and then reused by every later call.
 */
private val norwegianFormatter by lazy { NorwegianCurrencyFormatter() }
private val danishFormatter by lazy { DanishCurrencyFormatter() }
private val finnishFormatter by lazy { FinnishCurrencyFormatter() }
private val swedishFormatter by lazy { SwedishCurrencyFormatter() }
private val englishFormatter by lazy { EnglishCurrencyFormatter() }

@SuppressLint("RestrictedApi")
fun Number?.formatBrandCurrency(): String {
    return formatBrandCurrency(LocalisationUtils.locale)
}

@VisibleForTesting(otherwise = VisibleForTesting.NONE)
fun Number?.formatBrandCurrency(locale: Locale): String {
    if (this == null) return ""
    return formatBrandCurrency(this, null, locale)
}

fun formatBrandCurrency(price: Number, rangeEnd: Number? = null): String {
    return formatBrandCurrency(price, rangeEnd, LocalisationUtils.locale)
}

@VisibleForTesting(otherwise = VisibleForTesting.NONE)
fun formatBrandCurrency(price: Number, rangeEnd: Number?, locale: Locale): String {
    // Currency.from("NOK") resolves to NOK, so the currency here does not depend on the flavor.
    return price.formatCurrency(Currency.from("NOK"), rangeEnd, locale)
}

@VisibleForTesting(otherwise = VisibleForTesting.NONE)
fun Number.formatCurrency(currency: Currency, rangeEnd: Number? = null, locale: Locale): String {
    // The comparison uses Number.equals, so 100 and 100.0 still form a range, while equal values
    // of the same type give a single price.
    val end = rangeEnd.takeIf { it != this }
    return when (currency) {
        Currency.NOK -> formatNorwegianKroner(this, end, locale)
        Currency.DKK -> formatDanishKroner(this, end, locale)
        Currency.SEK -> formatSwedishKroner(this, end, locale)
        Currency.EUR -> formatEuro(this, end, locale)
    }
}

private fun formatNorwegianKroner(price: Number, rangeEnd: Number?, locale: Locale): String {
    return getLocalisedFormatter(locale)
            .formatNorwegianKroner(price, rangeEnd)
}

private fun formatDanishKroner(price: Number, rangeEnd: Number?, locale: Locale): String {
    return getLocalisedFormatter(locale)
            .formatDanishKroner(price, rangeEnd)
}

private fun formatSwedishKroner(price: Number, rangeEnd: Number?, locale: Locale): String {
    return getLocalisedFormatter(locale)
            .formatSwedishKroner(price, rangeEnd)
}

private fun formatEuro(price: Number, rangeEnd: Number?, locale: Locale): String {
    return getLocalisedFormatter(locale)
            .formatEuro(price, rangeEnd)
}

fun Number.formatCurrencyWithoutSymbol(): String {
    return formatNumberNullDigits()
}

/**
 * The when over Flavor has no else branch, so every flavor must map to a formatter here.
 */
private fun getLocalisedFormatter(locale: Locale): LocalisedCurrencyFormatter = if (locale.isEnglish() && Feature.DISABLE_ENGLISH_FORMATTING.notSupported) {
    englishFormatter
} else {
    when (Flavor.fromBuildConfig()) {
        Flavor.FINN -> norwegianFormatter
        Flavor.TORI -> finnishFormatter
        Flavor.DBA -> danishFormatter
        Flavor.BLOCKET -> swedishFormatter
    }
}

/**
 * Compares only language codes, so en-GB and en-US both count as English.
 */
fun Locale.isEnglish(): Boolean = language == Locale.ENGLISH.language
