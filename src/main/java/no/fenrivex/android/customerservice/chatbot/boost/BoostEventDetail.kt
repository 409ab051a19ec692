/*
 * Event detail bound by Jackson; JSON key chatHistory fills chatLog and skill fills zendeskTag,
 * all nullable.
 */
package no.fenrivex.android.customerservice.chatbot.boost

import com.fasterxml.jackson.annotation.JsonProperty

data class BoostEventDetail(
    @JsonProperty("chatHistory")
    val chatLog: String?,
    @JsonProperty("userEmail")
    val userEmail: String?,
    @JsonProperty("skill")
    val zendeskTag: String?,
    @JsonProperty("department")
    val department: String?,
)
