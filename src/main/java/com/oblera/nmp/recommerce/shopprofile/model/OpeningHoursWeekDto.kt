/*
 * Holds a week of shop opening hours read by Jackson: one nullable entry per weekday plus a
 * nullable summary.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property defaults to null, so a JSON object that lacks any day or the summary still maps,
 * leaving that property null.
 */
data class OpeningHoursWeekDto(
    @JsonProperty("monday")
    val monday: OpeningHoursDayDto? = null,
    @JsonProperty("tuesday")
    val tuesday: OpeningHoursDayDto? = null,
    @JsonProperty("wednesday")
    val wednesday: OpeningHoursDayDto? = null,
    @JsonProperty("thursday")
    val thursday: OpeningHoursDayDto? = null,
    @JsonProperty("friday")
    val friday: OpeningHoursDayDto? = null,
    @JsonProperty("saturday")
    val saturday: OpeningHoursDayDto? = null,
    @JsonProperty("sunday")
    val sunday: OpeningHoursDayDto? = null,
    @JsonProperty("summary")
    val summary: OpeningHoursWeekSummaryDto? = null
)
