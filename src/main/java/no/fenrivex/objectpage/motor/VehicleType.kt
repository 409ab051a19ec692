/*
 * Holds the uppercase and lowercase string resource IDs naming one vehicle kind.
 */
package no.fenrivex.objectpage.motor

import androidx.annotation.StringRes

data class VehicleType(
    @StringRes val uppercaseNameRes: Int,
    @StringRes val lowercaseNameRes: Int
)
