package no.fenrivex.android.domain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * How the owner of an ad is contacted (type "MESSAGING" starts a conversation, other types use
 * the contact form), and what is shown about the owner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdContactConfig(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("trackingCategory") val trackingCategory: String? = null,
    @JsonProperty("requireEid") val requireEid: Boolean = false,
    @JsonProperty("isOwner") val isOwner: Boolean = false,
    @JsonProperty("anonymous") val anonymous: Boolean = false,
    @JsonProperty("ownerName") val ownerName: String? = null,
    @JsonProperty("ownerProfilePicturePath") val ownerProfilePicturePath: String? = null,
    @JsonProperty("ownerEidVerified") val ownerEidVerified: Boolean = false,
    @JsonProperty("ownerMemberSince") val ownerMemberSince: Int = 0,
    @JsonProperty("ownerRatingCount") val ownerRatingCount: Int = 0,
    @JsonProperty("ownerRatingScore") val ownerRatingScore: String? = null,
) : Serializable
