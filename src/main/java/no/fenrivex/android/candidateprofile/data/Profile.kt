/*
 * Holds a candidate profile read by Jackson, with each property bound to its JSON key and nullable
 * so that absent keys give null. The two helpers pick one entry from the employments list without
 * throwing.
 */
package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.candidateprofile.salary.data.Gender

data class Profile(
    @JsonProperty("bio") val bio: String?,
    @JsonProperty("educations") val educations: List<Education?>?,
    @JsonProperty("email") val email: String?,
    @JsonProperty("employments") val employments: List<LastEmployment>?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("firstName") val firstName: String?,
    @JsonProperty("lastName") val lastName: String?,
    @JsonProperty("phoneNumber") val phoneNumber: String?,
    @JsonProperty("gender") val gender: Gender?,
    @JsonProperty("preferredSkills") val preferredSkills: List<ChipItem?>?,
    @JsonProperty("preferredLocations") val preferredLocations: List<LocationsItem?>?,
    @JsonProperty("preferredRoles") val preferredRoles: List<PreferredRole?>?,
    @JsonProperty("preferredRoleTypes") val preferredRoleTypes: List<PreferredRoleType?>?,
    @JsonProperty("profileStatus") val profileStatus: ProfileStatus?,
    @JsonProperty("completeness") val completeness: ProfileCompleteness?
) {
    /**
     * Returns the first employment whose isCurrent is exactly true, since null counts as not
     * current. Gives null when the list is null or nothing matches.
     */
    fun getCurrentEmploymentOrNull(): LastEmployment? {
        return employments?.firstOrNull { it.isCurrent == true }
    }

    /**
     * Ignores the current flag and takes list order as given. Gives null on a null or empty list.
     */
    fun getFirstEmploymentOrNull(): LastEmployment? {
        return employments?.firstOrNull()
    }
}
