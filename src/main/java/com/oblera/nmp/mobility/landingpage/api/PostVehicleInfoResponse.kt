/*
 * Carries the redirect URL returned after posting vehicle info.
 */
package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The URL is non-null and has no default, unlike the sibling models.
 */
data class PostVehicleInfoResponse(
    @field:JsonProperty("redirectUrl")
    val redirectUrl: String
)
