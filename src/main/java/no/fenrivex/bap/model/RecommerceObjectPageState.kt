/*
 * Holds the per-page state of a recommerce object page as one Jackson-annotated data class. The
 * mutable flags let the page record which tracking events have already fired and which sections
 * are expanded. galleryPosition lives in Compose snapshot state, so composables that read it
 * recompose when it changes.
 */
package no.fenrivex.bap.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.sharedobjectpage.ObjectPageState

/**
 * Only adId and adType are required; everything else starts unset, tracked as false, with no
 * ShipIt request and an inactive sticky button.
 */
data class RecommerceObjectPageState(
    @field:JsonProperty val adId: Long,
    @field:JsonProperty val adType: String,
    @field:JsonProperty var isLoggedIn: Boolean = false,
    @field:JsonProperty val isPreview: Boolean = false,
    @field:JsonProperty var isAdTracked: Boolean = false,
    @field:JsonProperty var showTooltip: Boolean = false,
    @field:JsonProperty var expandedBuyerTips: Boolean = false,
    @field:JsonProperty var sellerAdsTracked: Boolean = false,
    @field:JsonProperty var brandSuggestionsTracked: Boolean = false,
    @field:JsonProperty var colorSuggestionsTracked: Boolean = false,
    @field:JsonProperty var shipItRequest: ShipItRequest = ShipItRequest.NoRequest,
    @field:JsonProperty var stickyCtaButton: StickyCtaButton = StickyCtaButton.Inactive,
    @field:JsonProperty var isDescriptionExpanded: Boolean = false,
    @field:JsonProperty var suggestionsViewed: MutableMap<String, Boolean> = mutableMapOf(),
    @field:JsonProperty var useRedesign: Boolean = false,
) : ObjectPageState {
    /**
     * The annotation goes on the getter because a delegated property has no plain field. It is
     * declared in the body, so equals, hashCode and copy ignore it.
     */
    @get:JsonProperty
    override var galleryPosition: Int by mutableIntStateOf(0)
}
