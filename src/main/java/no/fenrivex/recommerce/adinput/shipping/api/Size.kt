/*
 * Holds one shipping size option mapped to JSON keys, with text fields defaulting to empty strings
 * and subText to null.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class Size(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("sizeString") val sizeString: String = "",
    @JsonProperty("size") val size: String = "",
    @JsonProperty("subText") val subText: String? = null,
    var iconId: IconId = IconId.DEFAULT
) {
    /**
     * iconId is the only mutable field and can be reassigned after construction; it starts at
     * DEFAULT.
     */
    enum class IconId {
        XSMALL, SMALL, MEDIUM, LARGE, XLARGE, DEFAULT
    }
}
