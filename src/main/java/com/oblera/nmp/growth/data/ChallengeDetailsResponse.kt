/*
 * Root of a challenge details JSON body, pairing the context flags with the displayed sections.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ChallengeDetailsResponse(
    @JsonProperty("context") val context: ChallengeDetailsContext,
    @JsonProperty("sections") val sections: ChallengeDetailsSections,
)
