package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant

/**
 * How many got a push notification and an email about the listing between the two dates.
 */
data class ListingNotificationResponse(
    @field:JsonProperty("dataStartDate") val dataStartDate: Instant? = null,
    @field:JsonProperty("dataEndDate") val dataEndDate: Instant? = null,
    @field:JsonProperty("emailCount") val emailCount: Long = 0L,
    @field:JsonProperty("pushCount") val pushCount: Long = 0L,
)
