package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One step of a transaction's status timeline, with what the step may show: a notice, the
 * parcel code or QR code, where to drop the parcel off, and its actions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionStep(
    @JsonProperty("id") val id: TransactionStepId = TransactionStepId.UNKNOWN,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("state") val state: TransactionStepState = TransactionStepState.FUTURE,
    @JsonProperty("actions") val actions: StepActions? = null,
    @JsonProperty("infoBox") val infoBox: InfoBox? = null,
    @JsonProperty("parcelCode") val parcelCode: String? = null,
    @JsonProperty("qrCode") val qrCode: String? = null,
    @JsonProperty("dropOff") val dropOff: DropOff? = null,
) {
    enum class TransactionStepId {
        @JsonEnumDefaultValue
        UNKNOWN,
    }

    enum class TransactionStepState {
        COMPLETED,
        CURRENT,
        @JsonEnumDefaultValue
        FUTURE,
        WITHDRAWN,
        CANCELED,
        STOPPED,
    }
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class StepActions(
    @JsonProperty("trackParcel") val trackParcel: Action? = null,
    @JsonProperty("readMore") val readMore: Action? = null,
    @JsonProperty("contactCustomerSupport") val contactCustomerSupport: Action? = null,
    @JsonProperty("goToQRCode") val goToQRCode: Action? = null,
    @JsonProperty("changePickupDate") val changePickupDate: Action? = null,
    @JsonProperty("raiseDispute") val raiseDispute: Action? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class InfoBox(
    @JsonProperty("text") val text: String = "",
)

/**
 * Where the seller hands in the parcel: the provider's product and the nearby service points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DropOff(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("shippingProviderProductId") val shippingProviderProductId: String? = null,
    @JsonProperty("servicePoints") val servicePoints: List<DropOffServicePoint>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class DropOffServicePoint(
    @JsonProperty("text") val text: String = "",
)
