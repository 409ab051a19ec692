/*
 * Offers the confirmation screen's one outgoing route: a NavDirections to the ad management graph,
 * built by MobilityConfirmationGraphDirections from adId, title and imageUrl.
 */
package com.oblera.nmp.mobility.adinput.confirmation

import androidx.navigation.NavDirections

import com.oblera.nmp.mobility.adinput.MobilityConfirmationGraphDirections

class MobilityConfirmationFragmentDirections {
    companion object {
        fun toMobilityAdManagementGraph(
            adId: Long,
            title: String,
            imageUrl: String
        ): NavDirections = MobilityConfirmationGraphDirections.toMobilityAdManagementGraph(adId,
                title, imageUrl)
    }
}
