/*
 * Jackson-mapped top-level payload. Either part may be absent and then deserializes as null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class RewardsPodletResponse(
    @JsonProperty("context") val context: RewardsPodletContext?,
    @JsonProperty("sections") val sections: RewardsPodletSections?
)
