package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * The ad's id, its owner and when it was last changed; [mode] tells a play (test) ad from a live one.
 */
@Serializable
data class MetaDto(
    val adId: Long,
    val ownerId: Long? = null,
    val lastUpdated: Instant? = null,
    val mode: ModeDto? = null,
    val isActive: Boolean = true,
)

@Serializable
enum class ModeDto { LIVE, PLAY }
