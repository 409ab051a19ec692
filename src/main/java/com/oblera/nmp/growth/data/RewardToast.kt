/*
 * Pairs the success and error texts shown in a reward's toast.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class RewardToast(
    @JsonProperty("successText") val successText: String,
    @JsonProperty("errorText") val errorText: String
)
