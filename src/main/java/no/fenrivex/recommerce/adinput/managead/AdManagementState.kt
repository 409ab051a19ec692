package no.fenrivex.recommerce.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.domain.AdInType

/**
 * The ad the screen manages, with what was last loaded for it. resultsBundle is null until the
 * first load finishes.
 */
data class AdManagementState(
    @field:JsonProperty val adId: Long = 0L,
    @field:JsonProperty val title: String? = null,
    @field:JsonProperty val imageUrl: String? = null,
    @field:JsonProperty var resultsBundle: AdManagementBundle? = null,
) {
    /** UNKNOWN until a results bundle is set. */
    val adType: AdInType
        get() = resultsBundle?.summary?.adType ?: AdInType.UNKNOWN
}
