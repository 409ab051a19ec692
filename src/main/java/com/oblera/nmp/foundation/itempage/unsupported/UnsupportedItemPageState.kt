/*
 * Holds an unsupported item page's ad type and id for Jackson, with the gallery position starting
 * at 0.
 */
package com.oblera.nmp.foundation.itempage.unsupported

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.sharedobjectpage.ObjectPageState

class UnsupportedItemPageState(
    @JsonProperty val adType: String,
    @JsonProperty val adId: Long,
) : ObjectPageState {
    override var galleryPosition: Int = 0
}
