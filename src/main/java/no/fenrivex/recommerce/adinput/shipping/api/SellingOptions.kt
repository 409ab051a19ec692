package no.fenrivex.recommerce.adinput.shipping.api

import androidx.compose.runtime.Immutable
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How the item is sold: straight away at the asking price (buy now) or by bids. levelName names
 * the price level the back end placed the ad in.
 */
@Immutable
data class SellingOptions(
    @JsonProperty("levelName") val levelName: String? = null,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("buyNow") val buyNow: OptionText,
    @JsonProperty("bid") val bid: OptionText,
) {
    /** text may hold simple HTML; callout is an optional badge such as "Recommended". */
    @Immutable
    data class OptionText(
        @JsonProperty("title") val title: String = "",
        @JsonProperty("text") val text: String = "",
        @JsonProperty("callout") val callout: String? = null,
    )
}
