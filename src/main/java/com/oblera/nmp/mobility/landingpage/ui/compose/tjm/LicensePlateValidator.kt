package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

/**
 * Tells whether an entered license plate can be sent to the guide.
 */
interface LicensePlateValidator {
    fun isLicensePlateValid(licensePlate: String): Boolean
}
