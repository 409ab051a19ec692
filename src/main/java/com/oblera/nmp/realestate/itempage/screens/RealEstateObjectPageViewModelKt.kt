/*
 * successOrNull narrows a UI state to its ad variant, giving null for Error and Loading. address
 * builds a display string from a location's street address, postal name and postal code.
 */
@file:JvmName("RealEstateObjectPageViewModelKt")

package com.oblera.nmp.realestate.itempage.screens

import com.oblera.nmp.realestate_client.model.nam2.LocationDto

import no.fenrivex.formatting.formatAddress

val RealEstateAdStateUI.successOrNull: RealEstateAdStateUI.Ad?
    get() = when (this) {
        is RealEstateAdStateUI.Error -> null
        is RealEstateAdStateUI.Loading -> null
        is RealEstateAdStateUI.Ad.Letting -> this
        is RealEstateAdStateUI.Ad.Plot -> this
    }

val LocationDto.address: String?
    get() = formatAddress(
        street = streetAddress,
        area = postalName,
        postalCode = postalCode,
    )
