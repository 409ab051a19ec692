package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One day of a shop's week. from and to are local times such as "09:00".
 */
data class OpeningHoursDayDto(
    @JsonProperty("openStatus")
    val openStatus: OpeningStatus? = null,
    @JsonProperty("from")
    val from: String? = null,
    @JsonProperty("to")
    val to: String? = null
)
