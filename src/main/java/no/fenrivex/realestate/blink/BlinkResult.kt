package no.fenrivex.realestate.blink

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * What the blink effect service says about an ad's promotion, told apart by its "type"; a type
 * the app does not know becomes Unknown.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = BlinkResult.Unknown::class)
@JsonSubTypes(
    JsonSubTypes.Type(name = "INCREASED_TRAFFIC", value = BlinkResult.BlinkResultWithIncreasedTraffic::class),
    JsonSubTypes.Type(name = "LITTLE_TRAFFIC", value = BlinkResult.BlinkResultWithLittleTraffic::class),
    JsonSubTypes.Type(name = "NO_DATA", value = BlinkResult.BlinkResultNoData::class),
)
@JsonIgnoreProperties(ignoreUnknown = true)
sealed class BlinkResult {

    /**
     * The promotion gave the ad [increasedTraffic] per cent more traffic.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class BlinkResultWithIncreasedTraffic(
        @JsonProperty("productName") val productName: String,
        @JsonProperty("partnerLink") val partnerLink: String,
        @JsonProperty("increasedTraffic") val increasedTraffic: Int?,
    ) : BlinkResult()

    /**
     * The promotion is running but has given too little traffic to put a number on.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class BlinkResultWithLittleTraffic(
        @JsonProperty("productName") val productName: String,
        @JsonProperty("partnerLink") val partnerLink: String,
        @JsonProperty("increasedTraffic") val increasedTraffic: Int?,
    ) : BlinkResult()

    @JsonIgnoreProperties(ignoreUnknown = true)
    class BlinkResultNoData : BlinkResult()

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Unknown : BlinkResult()
}
