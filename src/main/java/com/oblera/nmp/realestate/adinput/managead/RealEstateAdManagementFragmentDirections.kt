/*
 * Offers one navigation action from the ad management screen, which passes adId, title and
 * imageUrl unchanged to the graph-level action; the private constructor leaves the companion as
 * the only entry point.
 */
package com.oblera.nmp.realestate.adinput.managead

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.oblera.nmp.realestate.adinput.RealEstateAdManagementGraphDirections

@StabilityInferred(parameters = 1)
class RealEstateAdManagementFragmentDirections private constructor() {
    public companion object {
        public fun toRealEstateAdManagementGraph(
            adId: Long,
            title: String,
            imageUrl: String
        ): NavDirections =
                RealEstateAdManagementGraphDirections.toRealEstateAdManagementGraph(adId, title,
                imageUrl)
    }
}
