/*
 * Reads the vehicle lookup arguments out of a Bundle. adInType is required, the plate may be
 * absent and the skip flag falls back to false.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.os.Bundle
import androidx.navigation.NavArgs
import no.fenrivex.android.domain.AdInType

/**
 * The arguments of the vehicle lookup destination, as MobilityAdinputGraphDirections.toVehicleLookup
 * puts them in the bundle.
 */
data class AdInputVehicleLookupFragmentArgs(
    val adInType: AdInType,
    val licensePlate: String?,
    val skipSalesOptionsSelector: Boolean = false,
) : NavArgs {

    companion object {
        /**
         * navArgs looks up fromBundle by reflection as a static method, so this annotation is
         * needed.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdInputVehicleLookupFragmentArgs {
            // The class loader is set before reading, so that the Serializable AdInType can be
            // resolved.
            bundle.classLoader = AdInputVehicleLookupFragmentArgs::class.java.classLoader
            // A missing adInType throws IllegalArgumentException. A value of another type fails
            // the cast with ClassCastException.
            @Suppress("DEPRECATION")
            val adInType = requireNotNull(bundle.getSerializable("adInType") as AdInType?) {
                "Argument \"adInType\" is missing"
            }
            return AdInputVehicleLookupFragmentArgs(
                adInType = adInType,
                licensePlate = bundle.getString("licensePlate"),
                skipSalesOptionsSelector = bundle.getBoolean("skipSalesOptionsSelector", false),
            )
        }
    }
}
