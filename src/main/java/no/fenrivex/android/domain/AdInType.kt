/*
 * Enumerates the ad types the apps handle, each tied to the lowercase, hyphenated string used for
 * it in JSON and lookups. Jackson writes that string through toString and falls back to UNKNOWN
 * when reading an unlisted value, while fromString offers a nullable lookup.
 */
package no.fenrivex.android.domain

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

import no.fenrivex.androidutils.ui.toLowerCase

/**
 * AdInType represents all ad product types and groups that we support in the apps.
 */
@Suppress("ktlint:standard:enum-entry-name-case")
enum class AdInType(var value: String) {
    BAP("bap"),
    BAP_GIFT_OFFER("bap-gift-offer"),
    BAP_GIFT_WISH("bap-gift-wish"),
    BAP_CRISIS_OFFER("bap-crisis-offer"),
    BAP_CRISIS_WISH("bap-crisis-wish"),
    RECOMMERCE("recommerce"),
    CAR_USED("car-used"),
    CAR_LEASING("car-leasing"),
    CARAVAN("caravan"),
    MOBILE_HOME("mobile-home"),
    MC("mc"),
    MOTORCYCLE("motorcycle"),
    MOPED("moped"),
    ATV("atv"),
    SNOWMOBILE("snowmobile"),
    BOAT_SALE("boat-sale"),
    BOAT_DOCK("boat-dock"),
    BOAT_MOTOR("boat-motor"),
    AGRICULTURE_THRESHER("agriculture-thresher"),
    AGRICULTURE_TOOLS("agriculture-tools"),
    AGRICULTURE_TRACTOR("agriculture-tractor"),
    BUS("bus"),
    CONSTRUCTION("construction"),
    TRUCK("truck"),
    REALESTATE_LETTING("realestate-letting"),
    REALESTATE_LETTING_EXTERNAL("realestate-letting-external"),
    REALESTATE_SIMPLE_LETTING("realestate-letting-enkel-utleie"),
    /**
     * Jackson picks this entry for unrecognised input only when its
     * read-unknown-enum-values-using-default-value feature is enabled.
     */
    @JsonEnumDefaultValue UNKNOWN("unknown"),
    ;

    @JsonValue
    override fun toString(): String = this.value

    companion object {

        /**
         * Applies toLowerCase to both sides before comparing, and returns null rather than UNKNOWN
         * when nothing matches, so fromString("nope") gives null.
         */
        fun fromString(stringValue: String): AdInType? = entries.find { it.value.toLowerCase() == stringValue.toLowerCase() }
    }
}
