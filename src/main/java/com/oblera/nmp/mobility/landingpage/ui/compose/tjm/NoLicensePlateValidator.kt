/*
 * Accepts every license plate string, including empty ones, unchecked.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

object NoLicensePlateValidator : LicensePlateValidator {
    override fun isLicensePlateValid(licensePlate: String): Boolean = true
}
