/*
 * Jackson-mapped item lookup result: a numeric id, an optional owner string and profile, and three
 * boolean flags, each bound to its JSON key.
 */
package no.fenrivex.trust.core.service

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.trust.model.UserProfile
import no.fenrivex.userdata.TrustProfileIdentity

data class ItemWithProfileResponse(
    @JsonProperty("id") val id: Long,
    @JsonProperty("owner") val owner: String?,
    @JsonProperty("profile") val profile: UserProfile?,
    @JsonProperty("transactable") val transactable: Boolean,
    @JsonProperty("anonymous") val anonymous: Boolean,
    @JsonProperty("dealerItem") val dealerItem: Boolean,
) {
    /**
     * Nested type that carries only a nullable identity under the JSON key identity.
     */
    data class Profile(@JsonProperty("identity") val identity: TrustProfileIdentity?)
}
