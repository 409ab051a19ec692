/*
 * Maps string ids to the drawable used as a grid attribute icon. Several ids share one drawable,
 * and some drawables come from another library's resources. fromId resolves an id to a constant
 * and falls back to a default when nothing matches.
 */
package no.fenrivex.ui.components.grid

import androidx.annotation.DrawableRes
import no.fenrivex.ui.components.R

/**
 * id is the string that fromId compares; icon is a drawable resource id.
 */
enum class GridIconType(val id: String, @DrawableRes val icon: Int) {
    MILEAGE("mileage", R.drawable.ic_motor_kilometer),
    YEAR("year", R.drawable.ic_motor_modellaar),
    TRANSMISSION_MANUAL("transmission-manual", R.drawable.ic_motor_manuell),
    TRANSMISSION_AUTOMATIC("transmission-automatic", R.drawable.ic_motor_automat),
    FUEL_GASOLINE("fuel-gasoline", R.drawable.ic_motor_bensin),
    FUEL_ELECTRICITY("fuel-electricity", R.drawable.ic_motor_elektrisk),
    FUEL_ELECTRICITY_HYBRID("fuel-electricity-hybrid", R.drawable.ic_motor_el_bensin),
    FUEL_LPG("fuel-lpg", R.drawable.ic_motor_gass),
    ENGINE_VOLUME("engine-volume", R.drawable.ic_motor_slagvolum),
    ENGINE_EFFECT("engine-effect", R.drawable.ic_motor_hestekrefter),
    BOAT_LENGTH("boat-length", R.drawable.ic_motor_lengde),
    MOTOR_TYPE("motor-type", R.drawable.ic_motor_motortype),
    USABLE_AREA("usable-area", R.drawable.ic_eiendom_areal),
    /**
     * AREA and USABLE_AREA use the same drawable, as do FLOORS and NUMBER_OF_FLOORS and both
     * ownership entries.
     */
    AREA("area", R.drawable.ic_eiendom_areal),
    PROPERTY_TYPE("property-type", R.drawable.ic_eiendom_boligtype),
    ENERGY_LABEL("energy-label", R.drawable.ic_eiendom_energimerking),
    FLOORS("floors", R.drawable.ic_eiendom_etasjer),
    NUMBER_OF_FLOORS("number-of-floors", R.drawable.ic_eiendom_etasjer),
    BEDROOMS("bedrooms", R.drawable.ic_bedroom),
    OWNERSHIP("ownership", R.drawable.ic_ownership),
    OWNERSHIP_TYPE("ownership-type", R.drawable.ic_ownership),
    LOCATION("location", R.drawable.ic_location),
    METERS_ABOVE_SEA_LEVEL("meters-above-sea-level", R.drawable.ic_meters_above_sea_level),
    PRICE("price", R.drawable.ic_price),
    /**
     * These four drawables are resolved from the com.oblera.nmp.warp resource class rather than
     * this module's R.
     */
    WEIGHT("weight", com.oblera.nmp.warp.R.drawable.fitness),
    SEATS("seats", com.oblera.nmp.warp.R.drawable.seat),
    CHECK_SHIELD("check-shield", com.oblera.nmp.warp.R.drawable.checkshield),
    /**
     * This id uses an underscore, and fromId matches ids exactly, so only "work_hours" resolves to
     * HOURS_USED.
     */
    HOURS_USED("work_hours", com.oblera.nmp.warp.R.drawable.clock);

    companion object {
        fun fromId(id: String): GridIconType {
            // Scans the constants in declaration order and returns the first with an equal,
            // case-sensitive id. An unknown id such as "Mileage" yields FUEL_GASOLINE.
            return values().firstOrNull { it.id == id } ?: FUEL_GASOLINE
        }
    }
}
