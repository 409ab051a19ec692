/*
 * Jackson-mapped holder of an optional profile read from the JSON "profile" field.
 */
package no.fenrivex.userdata

import com.fasterxml.jackson.annotation.JsonProperty

data class UserProfileResult(
   @JsonProperty("profile")
   val profile: Profile? = null
)
