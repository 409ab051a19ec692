/*
 * Wraps the one details object held under an actions key.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ActionsRewardCenter(
    @param:JsonProperty(value = "details")
    val details: Details
)
