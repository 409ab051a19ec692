/*
 * Holds an ad's address parts and optional coordinate, each of which may be null.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

@Immutable
data class LocationUI(
    val position: CoordinateUI?,
    val postalCode: String?,
    val countryName: String?,
    val postalName: String?,
    val streetAddress: String?,
)
