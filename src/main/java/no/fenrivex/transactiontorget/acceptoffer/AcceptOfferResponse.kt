package no.fenrivex.transactiontorget.acceptoffer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.TermsOfService
import no.fenrivex.transactiontorget.ValidationRules

/**
 * The seller's accept-offer page: who sends to whom, the shipping provider's sending options, and
 * the rules for the sender's name and phone number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AcceptOfferResponse(
    @JsonProperty("context") val context: AcceptOfferContext,
    @JsonProperty("sections") val sections: AcceptOfferSections,
    @JsonProperty("validation") val validation: Validation,
)

/**
 * shippingProvider is the provider's name in capitals (POSTEN, POSTNORD, HELTHJEM).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AcceptOfferContext(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("transactionId") val transactionId: String? = null,
    @JsonProperty("shippingProvider") val shippingProvider: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class AcceptOfferSections(
    @JsonProperty("header") val header: Header = Header(),
    @JsonProperty("sending") val sending: Sending,
    @JsonProperty("sender") val sender: Sender,
    @JsonProperty("receiver") val receiver: Receiver,
    @JsonProperty("pickup") val pickup: Pickup? = null,
    @JsonProperty("dropOff") val dropOff: DropOff? = null,
    @JsonProperty("sendingOptions") val sendingOptions: SendingOptions = SendingOptions(),
    @JsonProperty("sizeReminder") val sizeReminder: SizeReminder? = null,
    @JsonProperty("markAsSold") val markAsSold: MarkAsSold,
    @JsonProperty("termsOfService") val termsOfService: TermsOfService,
    @JsonProperty("bookShipping") val bookShipping: BookShipping,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Sending(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Sender(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("personalInfo") val personalInfo: SenderPersonalInfo,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SenderPersonalInfo(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("mobilePhone") val mobilePhone: String? = null,
    @JsonProperty("email") val email: String? = null,
    @JsonProperty("streetInfo") val streetInfo: String = "",
    @JsonProperty("postalCode") val postalCode: String = "",
    @JsonProperty("city") val city: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Receiver(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("personalInfo") val personalInfo: ReceiverPersonalInfo,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReceiverPersonalInfo(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("address") val address: String? = null,
)

/**
 * Pick-up at the seller's: where the package is left and the dates to pick from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Pickup(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("location") val location: Location? = null,
    @JsonProperty("options") val options: List<PickupOption>? = null,
) {
    enum class Location { DOOR, MAILBOX }
}

/**
 * One pick-up date; value is what is sent back, text is what is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PickupOption(
    @JsonProperty("text") val text: String = "",
    @JsonProperty("value") val value: String = "",
) {
    override fun toString(): String = text
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class DropOff(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("servicePoints") val servicePoints: List<ServicePoint>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ServicePoint(
    @JsonProperty("text") val text: String = "",
)

/**
 * The provider's products: picked up from the seller, or dropped off at a service point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SendingOptions(
    @JsonProperty("pickup") val pickup: SendingOption? = null,
    @JsonProperty("dropOff") val dropOff: SendingOption? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SendingOption(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("shippingProviderProductId") val shippingProviderProductId: String = "",
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SizeReminder(
    @JsonProperty("text") val text: String = "",
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MarkAsSold(
    @JsonProperty("text") val text: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class BookShipping(
    @JsonProperty("actions") val actions: BookShippingActions,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class BookShippingActions(
    @JsonProperty("submit") val submit: Action,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Validation(
    @JsonProperty("name") val nameRules: ValidationRules = ValidationRules(),
    @JsonProperty("phoneNumber") val phoneNumberRules: ValidationRules = ValidationRules(),
)

/**
 * What the seller sends when accepting: the sender's name and phone, the provider's product, and
 * for pick-up the chosen date.
 */
data class AcceptOfferData(
    val fullName: String,
    val mobilePhone: String,
    val productId: String,
    val markAsSold: Boolean,
    val shippingMethod: String? = null,
)

/**
 * The shipping method the seller picked on the Posten page.
 */
data class ShippingMethodState(
    val productId: String? = null,
    val isDropOff: Boolean = false,
)

/**
 * What the seller sends when cancelling an accepted sale: the reason code and a message to the
 * buyer.
 */
data class CancelTransactionData(
    val message: String?,
    val reason: String,
)
