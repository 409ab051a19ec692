/*
 * Jackson-bound payload holding the zendeskStatus string and a department list; both fields are
 * nullable.
 */
package no.fenrivex.android.customerservice.chatbot.boost

import com.fasterxml.jackson.annotation.JsonProperty

data class BoostCustomPayload(
    @JsonProperty("zendeskStatus")
    val zendeskStatus: String?,
    @JsonProperty("departments")
    val departments: List<ZendeskDepartment>?,
)
