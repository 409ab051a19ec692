/*
 * Holds the chosen market, the user's verification flag and the selected image URIs, with each
 * property marked for Jackson serialization.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket

data class MarketSegmentSelectorState(
    @JsonProperty
    var market: AdInputMarket,
    @JsonProperty
    var userIsVerified: Boolean,
    @JsonProperty
    var selectedImages: List<Uri>,
)
