/*
 * Maps each market to a lowercase wire string, which Jackson uses to write the enum and to read it
 * back. The companion looks markets up either by that wire string or by the constant name.
 */
package com.oblera.nmp.marketdomain.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

@Keep
enum class MarketType(val value: String) {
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
    BILABONNEMENT("bilabonnement"),
    TRAVEL_FHH("travel-fhh"),
    REFURBISHED_ELECTRONICS("refurbished-electronics"),
    /**
     * Jackson picks this constant for unmatched strings only when the mapper enables its
     * unknown-enum default feature.
     */
    @JsonEnumDefaultValue
    UNKNOWN("unknown");

    @JsonValue
    override fun toString() = value

    companion object {
        fun findType(marketId: String): MarketType {
            // Only the input is lowercased. So "HOTEL" finds HOTELS, while "hotels" gives UNKNOWN
            // because HOTELS's value is "hotel".
            return values().find { it.value == marketId.lowercase() } ?: UNKNOWN
        }

        fun MarketType.matchesId(marketId: String): Boolean {
            // Compares constant names, not values: TRAVEL_FHH matches "travel_fhh" but not its
            // value "travel-fhh".
            return this.name.lowercase() == marketId.lowercase()
        }
    }
}
