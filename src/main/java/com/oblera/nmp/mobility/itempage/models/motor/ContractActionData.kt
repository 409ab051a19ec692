package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The "create contract" card of a motor ad: name tells which contract, actionUri where the button
 * leads.
 */
data class ContractActionData(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("subtitle") val subtitle: String? = null,
    @JsonProperty("attributes") val attributes: List<String> = emptyList(),
    @JsonProperty("actionTitle") val actionTitle: String? = null,
    @JsonProperty("actionUri") val actionUri: String? = null,
)
