/*
 * Formats numbers, ranges and description parts into the localised strings shown on favorites. A
 * Measurement chooses both how the number is written (formatNumber) and the unit or plural label
 * after it (getSuffixString). format joins the two with a non-breaking space so they stay on one
 * line. Null input becomes an empty string or null rather than an error, and combine joins the
 * finished parts with a separator chosen by DescriptionKind.
 */
package no.fenrivex.android.favorites.misc

import android.content.Context
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import no.fenrivex.android.favorites.R
import no.fenrivex.favorites.data.extensions.DescriptionKind
import no.fenrivex.favorites.data.extensions.Measurement
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.GlobalCurrencyFormatter
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.formatting.currency.formatCurrencyWithoutSymbol
import no.fenrivex.kotlinext.isNotNullOrEmpty

private const val nonBreakingSpace = "\u00A0"
private const val PATTERN_DISTANCE_KM = "#,###.#"

/**
 * A getter, so each read builds symbols for the current locale; the two formatters below read it
 * only once, when they are created, and keep that locale.
 */
private val decimalFormatSymbols: DecimalFormatSymbols get() =	DecimalFormatSymbols(LocalisationUtils.getLocale() )

/**
 * Groups thousands and keeps at most one decimal, e.g. 12345.67 formats as 12,345.7 with English
 * symbols.
 */
private val distanceKm = DecimalFormat(PATTERN_DISTANCE_KM, decimalFormatSymbols)

private val hoursFormat = DecimalFormat("#,###.#", decimalFormatSymbols)

fun Number?.formatKilometersWithoutSuffix(): String = if (this == null) "" else distanceKm.format(this)

fun Number?.formatHours(): String = if (this == null) "" else hoursFormat.format(this)

/**
 * Zero is treated like null and yields an empty string; any other number is joined with its
 * suffix.
 */
fun Number?.format(context: Context, measurement: Measurement): String = when {
    this == null -> ""
    this == 0 -> ""
    else -> this.formatNumberWithQuantity(context, measurement)
}


/**
 * Only the upper bound gets a suffix: BEDROOMS from 2 to 4 gives "2 - 4", a non-breaking space,
 * then the bedrooms label; with one bound missing, the other is formatted alone.
 */
fun Number?.formatRange(context: Context, to: Number?, measurement: Measurement): String = when {
    this == null && to == null -> ""
    this == null -> to.format(context, measurement)
    to == null -> this.format(context, measurement)
    else -> when (measurement) {
        Measurement.PRICE -> formatBrandCurrency(this, to)
        else -> "${measurement.formatNumber(this)} - ${to.format(context, measurement)}"
    }
}

/**
 * With only one end, a localised from or to label goes before it; with neither end, the result is
 * null.
 */
fun dateRange(from: String?, to: String?, context: Context): String? = when {
    from.isNotNullOrEmpty() && to.isNotNullOrEmpty() -> "$from - $to"
    from.isNotNullOrEmpty() -> "${context.getString(R.string.favorites_from)} $from"
    to.isNotNullOrEmpty() -> "${context.getString(R.string.favorites_to)} ${to}"
    else -> null
}

/**
 * Without a lower bound there is no price range, even when to is set; to may still be null when
 * passed on.
 */
fun priceRange(from: Number?, to: Number?, currency: String): String? = when {
    from != null -> GlobalCurrencyFormatter.formatCurrency(from, to, currency)
    else -> null
}

private fun Number.stringify(measurement: Measurement, suffixString: String): String {
    return measurement.formatNumber(this) + nonBreakingSpace + suffixString
}

private fun Number.formatNumberWithQuantity(context: Context, measurement: Measurement): String {
    // The Int conversion drops any fraction before the plural form is chosen, so 1.5 hours picks
    // the form for 1.
    return stringify(measurement, measurement.getSuffixString(context, this.toInt()))
}

fun Measurement.getSuffixString(context: Context, number: Int): String {
    return when (this) {
        Measurement.BEDROOMS -> context.getString(R.string.favorites_bedrooms)
        Measurement.SQUAREMETERS -> context.getString(R.string.favorites_squaremeters)
        Measurement.SEATS -> context.resources.getQuantityString(R.plurals.favorites_seats, number)
        Measurement.BEDS -> context.resources.getQuantityString(R.plurals.favorites_beds, number)
        Measurement.BATHROOMS -> context.getString(R.string.favorites_bathrooms)
        Measurement.HOURS -> context.resources.getQuantityString(R.plurals.favorites_hours, number)
        Measurement.FEET -> context.getString(R.string.favorites_feet)
        Measurement.CENTIMETERS -> context.getString(R.string.favorites_centimeters)
        Measurement.KILOMETERS -> context.getString(R.string.favorites_kilometers)
        Measurement.HORSEPOWER -> context.getString(R.string.favorites_horsepower)
        Measurement.PERSONS -> context.resources.getQuantityString(R.plurals.favorites_persons, number)
        Measurement.PRICE -> context.getString(no.fenrivex.formatting.R.string.currency_symbol_brand_default)
        Measurement.PRICE_PER_MONTH -> context.getString(R.string.favorites_per_month)
        Measurement.PRICE_PER_YEAR -> context.getString(R.string.favorites_per_year)
    }
}

/**
 * Counts use toString, so a Double 2.0 prints as "2.0"; hours and kilometres use the one-decimal
 * formats above.
 */
fun Measurement.formatNumber(number: Number): String {
    return when (this) {
        Measurement.BEDROOMS -> number.toString()
        Measurement.SQUAREMETERS -> NumberUtils.formatSquareMeters(number)
        Measurement.SEATS -> number.toString()
        Measurement.BEDS -> number.toString()
        Measurement.BATHROOMS -> number.toString()
        Measurement.HOURS -> number.formatHours()
        Measurement.FEET -> number.toString()
        Measurement.CENTIMETERS -> number.toString()
        Measurement.KILOMETERS -> number.formatKilometersWithoutSuffix()
        Measurement.HORSEPOWER -> number.toString()
        Measurement.PERSONS -> number.toString()
        Measurement.PRICE -> number.formatCurrencyWithoutSymbol()
        Measurement.PRICE_PER_MONTH -> number.formatBrandCurrency()
        Measurement.PRICE_PER_YEAR -> number.formatBrandCurrency()
    }
}

fun DescriptionKind.getDescriptionSeparator(): String {
    return when (this) {
        DescriptionKind.PRIMARY -> " • "
        // Secondary parts are joined by this dot with no spaces around it.
        DescriptionKind.SECONDARY -> "・"
    }
}

fun List<String?>.combine(kind: DescriptionKind): String {
    // Nulls and empty strings are dropped before joining, e.g. ["4 stars", null, "", "8.5"] with
    // PRIMARY gives "4 stars • 8.5"; an empty list gives an empty string.
    return filterNotNull().filter { it.isNotEmpty() }.joinToString(kind.getDescriptionSeparator())
}
