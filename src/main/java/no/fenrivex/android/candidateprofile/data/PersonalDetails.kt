package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The saved contact details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonalDetails(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("email") val email: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null
)
