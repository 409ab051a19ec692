package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the savePreferredRoles and savePreferredRoleTypes mutations,
 * sent together.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SavePreferredRolesAndTypesResponse(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(
        @JsonProperty("savePreferredRoles") val savePreferredRoles: Profile?,
        @JsonProperty("savePreferredRoleTypes") val savePreferredRoleTypes: Profile?
    )
}
