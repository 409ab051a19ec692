/*
 * Jackson-bound department entry read from JSON keys name and status; both nullable.
 */
package no.fenrivex.android.customerservice.chatbot.boost

import com.fasterxml.jackson.annotation.JsonProperty

data class ZendeskDepartment(
    @JsonProperty("name")
    val departmentName: String?,
    @JsonProperty("status")
    val departmentStatus: String?,
)
