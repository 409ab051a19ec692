/*
 * Maps seller details from JSON, reading the verified key into isVerified, and only title and
 * isVerified are non-null.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class SellerInfo(
    @JsonProperty("title") val title: String,
    @JsonProperty("name") val name: String?,
    @JsonProperty("image") val image: String?,
    @JsonProperty("verified") val isVerified: Boolean,
    @JsonProperty("memberSinceString") val memberSinceString: String?,
    @JsonProperty("userId") val userId: String?
)
