package no.fenrivex.android.profile.verifieduser

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Where to go on after the user has verified: the contact option that was chosen and the ad it was
 * chosen on.
 */
data class OpenContactVerifyUserPayload(
    @JsonProperty("startFlowIndex") val startFlowIndex: Int? = null,
    @JsonProperty("adId") val adId: Long? = null,
    @JsonProperty("sourceAdId") val sourceAdId: Long? = null,
) : Serializable {
    /** The contact option to go on with, by its index. */
    val contactIndex: Int?
        @JsonIgnore get() = startFlowIndex
}
