/*
 * Holds an object page's per-ad state. Jackson writes the fields it marks, and recommendations has
 * no marker. Gallery position is Compose state, so changing it redraws the readers.
 */
package no.fenrivex.bap.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import no.fenrivex.recommendationsapi.model.DiscoveryResult

data class BapObjectPageState(
    @field:JsonProperty
    val adId: Long,
    @field:JsonProperty
    val adType: String,
    @field:JsonProperty
    val isPreview: Boolean = false,
    var recommendations: DiscoveryResult? = null,
    @field:JsonProperty
    var isAdTracked: Boolean = false
) : ObjectPageState {
    /**
     * Declared in the class body, so the data-class equals, hashCode and copy ignore it, and a
     * copy starts again at position 0.
     */
    @get:JsonProperty
    override var galleryPosition: Int by mutableStateOf(0)
}
