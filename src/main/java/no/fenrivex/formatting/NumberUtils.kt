/*
 * Formats distances, areas, counts, percentages and ordinals as display strings, mostly through
 * DecimalFormat patterns built on each call with symbols from the given locale, which defaults to
 * LocalisationUtils.locale. Most nullable receivers give an empty string for null. Unit suffixes
 * start with a non-breaking space so number and unit stay together. The NumberUtils object exposes
 * the same functions as static methods for Java callers.
 */
package no.fenrivex.formatting

import android.annotation.SuppressLint
import android.content.Context
import android.icu.text.MessageFormat
import android.icu.text.NumberFormat

import androidx.annotation.VisibleForTesting

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.roundToLong

/**
 * Groups every three digits and keeps no fraction digits, so 12345.6 gives 12,346 in English.
 */
private const val PATTERN_DISTANCE = "###,###"
private const val PATTERN_DISTANCE_KM = "#,###.#"
private const val PATTERN_NUMBER_NULL_DIGITS = "#,###;#,###"
private const val SQUAREMETERS = "\u00A0m\u00B2"
/**
 * Exactly one fraction digit and no grouping, so 1234.5 stays 1234.5.
 */
private const val PATTERN_SQUARE_METERS = "#.0"
private const val METERS = "\u00A0m"
private const val KM = "\u00A0km"

private fun getDecimalFormatSymbols(locale: Locale): DecimalFormatSymbols = DecimalFormatSymbols(locale)

private fun getNumberNullDigits(locale: Locale): DecimalFormat = DecimalFormat(PATTERN_NUMBER_NULL_DIGITS, getDecimalFormatSymbols(locale))

private fun getSquareMeters(locale: Locale): DecimalFormat = DecimalFormat(PATTERN_SQUARE_METERS, getDecimalFormatSymbols(locale))

private fun getDistanceKm(locale: Locale): DecimalFormat = DecimalFormat(PATTERN_DISTANCE_KM, getDecimalFormatSymbols(locale))

fun Number?.formatDistance(locale: Locale = LocalisationUtils.locale): String {
    val distance = this?.let {
        val decimalFormatDistance = DecimalFormat(PATTERN_DISTANCE, getDecimalFormatSymbols(locale))
        decimalFormatDistance.format(it)
    }
    return distance ?: ""
}

fun Number?.formatNumberNullDigits(locale: Locale = LocalisationUtils.locale): String = this?.let {
    getNumberNullDigits(locale).format(it)
}.orEmpty()

/**
 * A NaN value makes roundToLong throw IllegalArgumentException.
 */
fun Number?.formatSquareMeters(locale: Locale = LocalisationUtils.locale): String {
    if (this == null) return ""

    // n is the value rounded to tenths, e.g. 52.06 gives n=521, formatted as 52.1 with the locale
    // separator. 52.04 and 51.96 give 520, returned as "52".
    val n = (toDouble() * 10).roundToLong()

    // Whole numbers are returned without a decimal separator
    if (n % 10 == 0L) return (n / 10).toString()

    return getSquareMeters(locale).format(n / 10.0)
}

fun Number?.formatSquareMetersWithSuffix(locale: Locale = LocalisationUtils.locale): String = formatSquareMeters(locale) + SQUAREMETERS

/**
 * Uses the number's own toString with no locale or rounding, so 12.5 gives 12.5 km with a dot in
 * every locale.
 */
fun Number?.formatKilometers(): String = this?.let {
    "$it$KM"
}.orEmpty()

fun Number?.formatKilometersLarge(locale: Locale = LocalisationUtils.locale): String = this?.let {
    "${getNumberNullDigits(locale).format(it)}$KM"
}.orEmpty()

fun Context.getDistanceShortString(exact: Float): String {
    // Rounds before the thresholds, and the km branch divides as Long, so 1999.4 gives 1 km and
    // 1999.6 gives 2 km.
    val distance = exact.roundToLong()
    return when {
        distance >= 1000 -> getString(R.string.distance_short, "${distance / 1000}$KM")
        distance >= 500 -> getString(R.string.distance_short, "$distance$METERS")
        else -> getString(R.string.distance_short_too_near)
    }
}

fun Int.getShortDistanceString(locale: Locale = LocalisationUtils.locale): String {
    // Rounds to the nearest hundred metres, halves up: 949 gives 900 and 950 gives 1000.
    val lessAccurate = ((this / 100F).roundToLong() * 100)

    // The last branch rounds the raw value to whole kilometres, e.g. 12345 gives 12 km.
    return when {
        this < 100 -> "100$METERS"
        lessAccurate < 1000 -> "$lessAccurate$METERS"
        // One optional decimal, so 1249 gives 1.2 km and 1950 gives 2 km in English.
        lessAccurate < 10000 -> "${getDistanceKm(locale).format(lessAccurate / 1000.0)}$KM"
        else -> "${(this / 1000.0).roundToLong()}$KM"
    }
}

fun Number.toPercentage(): String {
    // Uses the default-locale percent format, not LocalisationUtils.locale, and scales by 100, so
    // 0.1234 gives 12.34% in English.
    val numberFormat = NumberFormat.getPercentInstance()
    numberFormat.minimumFractionDigits = 2
    return numberFormat.format(this)
}

@SuppressLint("RestrictedApi")
fun Int.formatAsOrdinal(): String = formatAsOrdinal(LocalisationUtils.locale)

/**
 * ICU applies the locale's ordinal rules, e.g. 3 gives 3rd in English.
 */
@VisibleForTesting(otherwise = VisibleForTesting.NONE)
fun Int.formatAsOrdinal(locale: Locale): String = MessageFormat("{0,ordinal}", locale).format(arrayOf(this))

/**
 * The formatting functions above for callers that name them through NumberUtils.
 */
object NumberUtils {
    // The wrappers pass no locale, so each extension falls back to its default.
    @JvmStatic
    fun formatDistance(number: Number?): String = number.formatDistance()

    @JvmStatic
    fun formatNumberNullDigits(number: Number?): String = number.formatNumberNullDigits()

    @JvmStatic
    fun formatSquareMeters(number: Number?): String = number.formatSquareMeters()

    @JvmStatic
    fun formatSquareMetersWithSuffix(number: Number?): String = number.formatSquareMetersWithSuffix()

    @JvmStatic
    fun formatKilometers(number: Number?): String = number.formatKilometers()

    @JvmStatic
    fun formatKilometersLarge(number: Number?): String = number.formatKilometersLarge()

    @JvmStatic
    fun getDistanceShortString(context: Context, exact: Float): String = context.getDistanceShortString(exact)

    @JvmStatic
    fun getShortDistanceString(distance: Int): String = distance.getShortDistanceString()

    @JvmStatic
    fun toPercentage(number: Number): String = number.toPercentage()

    @JvmStatic
    fun formatAsOrdinal(number: Int): String = number.formatAsOrdinal()
}
