/*
 * Holds the optional config and account ids read from the "configId" and "accountId" keys.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

data class RelevantYield(
    @JsonProperty("configId")
    val configId: String?,
    @JsonProperty("accountId")
    val accountId: String?
)
