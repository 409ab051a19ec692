/*
 * Maps market id strings to enum constants. Jackson writes each constant as its value string, and
 * UNKNOWN is marked as its default for unrecognised values. @Keep stops shrinking from removing or
 * renaming the constants.
 */
package com.oblera.nmp.marketmodels

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

@Keep
enum class MarketType(
    val value: String,
) {
    RECOMMERCE("recommerce"),

    BAP("bap"),

    CAR("car"),

    BOAT("boat"),

    MC("mc"),

    B2B("b2b"),

    REALESTATE("realestate"),

    INDUSTRY("industry"),

    JOB("job"),

    TRAVEL("travel"),

    OPPDRAG("oppdrag"),

    CONTRACTOR("contractor"),

    OKONOMI("okonomi"),

    NETTBIL("nettbil"),

    HOTELS("hotel"),

    RENTALCARS("rentalcar"),

    TRAVEL_FHH("travel-fhh"),

    REFURBISHED_ELECTRONICS("refurbished-electronics"),

    @JsonEnumDefaultValue
    UNKNOWN("unknown"),
    ;

    @JsonValue
    override fun toString() = value

    companion object {
        /**
         * The input is lowercased before comparing, so "CAR" and "car" both give CAR, while any
         * unmatched id, such as "cars", falls back to UNKNOWN.
         */
        fun findType(marketId: String): MarketType =
            MarketType.entries.find { it.value == marketId.lowercase() } ?: UNKNOWN
    }
}
