/*
 * Holds an external letting provider's profile as bound by Jackson, with each property tied to an
 * explicit JSON key.
 */
package com.oblera.nmp.realestate.itempage.letting.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only contractButton and infoTitle may be null; infoUrls is non-null but may be empty.
 */
data class LettingExternalProfile(
    @JsonProperty("providerName") val providerName: String,
    @JsonProperty("providerSlogan") val providerSlogan: String,
    @JsonProperty("bgColor") val bgColor: String,
    @JsonProperty("textColor") val textColor: String,
    @JsonProperty("logo") val logo: String,
    @JsonProperty("button") val button: LettingExternalButton,
    @JsonProperty("contractButton") val contractButton: LettingExternalButton?,
    @JsonProperty("owner") val owner: LettingExternalOwner,
    @JsonProperty("infoTitle") val infoTitle: String?,
    @JsonProperty("infoUrls") val infoUrls: List<LettingExternalInfo>
)
