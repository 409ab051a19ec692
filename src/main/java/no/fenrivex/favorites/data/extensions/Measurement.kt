/*
 * Lists fourteen measurement kinds, from counts and lengths to horsepower and three price periods.
 */
package no.fenrivex.favorites.data.extensions

public enum class Measurement {
    BEDROOMS,
    SQUAREMETERS,
    SEATS,
    BEDS,
    BATHROOMS,
    HOURS,
    FEET,
    CENTIMETERS,
    KILOMETERS,
    HORSEPOWER,
    PERSONS,
    PRICE,
    PRICE_PER_MONTH,
    PRICE_PER_YEAR
}
