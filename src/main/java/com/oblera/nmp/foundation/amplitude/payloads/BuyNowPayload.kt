package com.oblera.nmp.foundation.amplitude.payloads

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.Experiments

/**
 * The texts that the buy-now opt-in experiment sends as its payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BuyNowPayload(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("details") val details: List<BuyNowPayloadDetail> = emptyList(),
    @JsonProperty("callout") val callout: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class BuyNowPayloadDetail(
    @JsonProperty("title") val title: String,
)

/**
 * The buy-now opt-in payload of the active experiments, or null when there is none or it can't
 * be read.
 */
fun Experiments.getBuyNowPayload(nmpLogWrapper: NmpLogWrapper): BuyNowPayload? {
    val payload = (this as? Experiments.ActiveExperiments)
        ?.payloads
        ?.get(AmplitudeExperiment.RECOM_TRANSACTION_BUY_NOW_OPT_IN)
        ?: return null
    return try {
        ObjectMapper().treeToValue(payload, BuyNowPayload::class.java)
    } catch (ex: JsonProcessingException) {
        nmpLogWrapper.e("BuyNowPayload", ex)
        null
    } catch (ex: IllegalArgumentException) {
        nmpLogWrapper.e("BuyNowPayload", ex)
        null
    }
}
