/*
 * Jackson model of one project viewing: a note, a date with from and to times as text, the same
 * span as full date-times, and an isValidForDisplay flag that is false by default.
 */
package no.fenrivex.objectpage.realestate.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.sql.Timestamp
import java.util.Date

data class Viewing(
    @JsonProperty("note")
    val note: String? = null,

    @JsonProperty("date")
    val date: Timestamp? = null,

    @JsonProperty("fromTime")
    val fromTime: String? = null,

    @JsonProperty("toTime")
    val toTime: String? = null,

    @JsonProperty("fromDateTime")
    val fromDateTime: Date? = null,

    @JsonProperty("toDateTime")
    val toDateTime: Date? = null,

    @JsonProperty("isValidForDisplay")
    val isValidForDisplay: Boolean = false
)
