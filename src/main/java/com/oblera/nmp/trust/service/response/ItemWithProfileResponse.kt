package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An ad's owner and their trust profile. profileAccess ALLOWED means the profile may be shown;
 * anonymous owners show no identity.
 */
data class ItemWithProfileResponse(
    @JsonProperty("owner") val owner: String? = null,
    @JsonProperty("profile") val profile: UserProfile? = null,
    @JsonProperty("anonymous") val anonymous: Boolean = false,
    @JsonProperty("profileAccess") val profileAccess: String? = null,
)
