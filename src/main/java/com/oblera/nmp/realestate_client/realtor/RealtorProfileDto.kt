package com.oblera.nmp.realestate_client.realtor

import kotlinx.serialization.Serializable

/**
 * The realtors of an ad's agency that have a profile page, found by their phone numbers.
 */
@Serializable
data class RealtorProfileDto(
    val data: List<RealtorProfileDataDto> = emptyList(),
)

@Serializable
data class RealtorProfileDataDto(
    val phone: String? = null,
    val profileUrl: String? = null,
)
