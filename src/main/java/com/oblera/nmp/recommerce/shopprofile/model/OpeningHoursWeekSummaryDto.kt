/*
 * Summarizes a week's opening state; only isOpenNow has no default, so every instance built in
 * code must be given it.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

data class OpeningHoursWeekSummaryDto(
    @JsonProperty("openUntilTime")
    val openUntilTime: String? = null,
    @JsonProperty("opensAtTime")
    val opensAtTime: String? = null,
    @JsonProperty("opensOnDay")
    val opensOnDay: String? = null,
    @JsonProperty("isOpenNow")
    val isOpenNow: Boolean
)
