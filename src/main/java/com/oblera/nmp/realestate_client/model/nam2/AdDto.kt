/*
 * Serializable pair of an ad payload and its meta data.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable()
data class AdDto(
    val ad: RealEstateAdDto,
    val meta: MetaDto
)
