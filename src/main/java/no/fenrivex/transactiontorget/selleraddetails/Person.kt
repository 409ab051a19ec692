/*
 * Jackson-bound seller profile data; every field is nullable except the JSON key verified, which
 * binds to isVerified.
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class Person(
    @JsonProperty("title") val title: String?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("image") val image: String?,
    @JsonProperty("verified") val isVerified: Boolean,
    @JsonProperty("memberSinceString") val memberSinceString: String?,
    @JsonProperty("userId") val userId: String?,
)
