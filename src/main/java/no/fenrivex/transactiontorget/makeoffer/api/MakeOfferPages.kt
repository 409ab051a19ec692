/*
 * Jackson models of the make-offer flow. InitTransactionResponse is the root and carries the
 * context, the pages and the validation. Each page class wraps a sections object whose fields are
 * the blocks its screen draws. Every class ignores unknown JSON properties, so fields the server
 * adds do not break parsing. Fields with defaults still parse when their key is missing.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.TextWithLinks
import java.io.Serializable

/*
 * The make-offer flow's pages as the server describes them: each page has a head, its own
 * sections and the actions that move between pages.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
data class InitTransactionResponse(
    @JsonProperty("context") val apiContext: ApiContext,
    @JsonProperty("pages") val pages: Pages,
    @JsonProperty("validation") val validation: Validation,
)

/**
 * The title and text at the top of a page; both may be missing. It implements
 * java.io.Serializable, as do Next, Update, Change and Close.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Head(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
) : Serializable

/**
 * The label of a forward button.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Next(@JsonProperty("title") val title: String? = null) : Serializable

/**
 * The label of an update button.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Update(@JsonProperty("title") val title: String? = null) : Serializable

/**
 * The text of a change link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Change(@JsonProperty("text") val text: String? = null) : Serializable

/**
 * Leaving the flow; confirmation is the question asked first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Close(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("confirmation") val confirmation: Confirmation = Confirmation(),
) : Serializable

/**
 * The ad summarized on the bid page. priceString is a ready-made text and is shown as given.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Ad(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("priceString") val priceString: String? = null,
)

/**
 * sections may be null, so a bid page without sections still parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BidPage(@JsonProperty("sections") val sections: BidSections? = null)

/**
 * The bid block reuses PaymentInfo. Every section is optional.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BidSections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("ad") val ad: Ad? = null,
    @JsonProperty("bid") val bid: PaymentInfo? = null,
    @JsonProperty("message") val message: Message? = null,
    @JsonProperty("lastBid") val lastBid: LastBid? = null,
    @JsonProperty("actions") val actions: Actions? = null,
)

/** The message to the seller: label, hint and the message already written. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Message(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("subText") val subText: String? = null,
    @JsonProperty("placeholderText") val placeholderText: String? = null,
    @JsonProperty("bidMessage") val bidMessage: String? = null,
)

/**
 * A missing text becomes "" rather than null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LastBid(@JsonProperty("text") val text: String = "")

/**
 * Unlike the bid page, sections here has no default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactDetailsPage(@JsonProperty("sections") val sections: ContactDetailsSections)

/**
 * actions has no default, unlike head and details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactDetailsSections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("details") val details: Details? = null,
    @JsonProperty("actions") val actions: Actions,
)

/**
 * The delivery page, whose sections carry the address card, the actions and the save-address
 * checkbox.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeliveryPage(@JsonProperty("sections") val sections: DeliverySections)

/**
 * actions is the fully qualified type from the top-level package. The unqualified Actions used
 * elsewhere in this file resolves within this package instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeliverySections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("address") val address: AddressSection? = null,
    @JsonProperty("actions") val actions: no.fenrivex.transactiontorget.Actions,
    @JsonProperty("checkBox") val checkBox: DeliveryCheckBox? = null,
)

/** The remember-me checkbox of the delivery page. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeliveryCheckBox(@JsonProperty("saveAddress") val saveAddress: no.fenrivex.transactiontorget.Action? = null)

/** The buyer's stored address, with the title and change button of the saved-address card. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AddressSection(
    @JsonProperty("details") val details: Details,
    @JsonProperty("actions") val actions: no.fenrivex.transactiontorget.Actions? = null,
)

/**
 * The insurance page; its sections may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InsurancePage(@JsonProperty("sections") val sections: InsuranceSections? = null)

/**
 * The insurance blocks: head, more-info, providers, terms and actions, each optional.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InsuranceSections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("moreInfo") val moreInfo: MoreInfo? = null,
    @JsonProperty("providers") val providers: Providers? = null,
    @JsonProperty("terms") val terms: Terms? = null,
    @JsonProperty("actions") val actions: Actions? = null,
)

/**
 * The title and text of the insurance page's more-info block.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MoreInfo(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
)

/** Terms to accept; with consent set they become the label of a checkbox. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Terms(
    @JsonProperty("textWithLinks") val textWithLinks: TextWithLinks? = null,
    @JsonProperty("consent") val consent: String? = null,
)

/**
 * The voucher page; its sections may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VoucherPage(@JsonProperty("sections") val sections: VoucherSections? = null)

/**
 * head and actions default to empty instances, so callers can reach their fields without null
 * checks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VoucherSections(
    @JsonProperty("head") val head: Head = Head(),
    @JsonProperty("placeholderText") val placeholderText: String? = null,
    @JsonProperty("actions") val actions: VoucherActions = VoucherActions(),
)

/**
 * Every action is optional. close is a Close, so leaving can ask its confirmation first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VoucherActions(
    @JsonProperty("addVoucher") val addVoucher: no.fenrivex.transactiontorget.Action? = null,
    @JsonProperty("delete") val delete: no.fenrivex.transactiontorget.Action? = null,
    @JsonProperty("close") val close: Close? = null,
)

/** The summary's "add voucher" entry. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Voucher(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("actions") val voucherActions: VoucherActions = VoucherActions(),
)

/**
 * JSON "valid" maps to isValid. Missing keys give false and "".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VoucherResponse(
    @JsonProperty("valid") val isValid: Boolean = false,
    @JsonProperty("text") val text: String = "",
)

/**
 * The summary's delivery entry. Its default actions is built with all five arguments null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Delivery(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null,
    @JsonProperty("actions") val actions: Actions = Actions(null, null, null, null, null),
)

/**
 * The summary's insurance entry: title, text and optional actions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Insurance(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("actions") val actions: Actions? = null,
)

/**
 * The summary's payment block: the payment actions and the terms beside them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Payment(
    @JsonProperty("actions") val actions: PaymentActions? = null,
    @JsonProperty("terms") val terms: Terms? = null,
)

/** A way to pay; paymentMethod is what the payment is started with. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentAction(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("altText") val altText: String? = null,
    @JsonProperty("paymentMethod") val paymentMethod: String = "",
)

/**
 * The price estimate sits two levels deep: response, then section, then priceEstimate.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TotalPriceEstimateResponse(
    @JsonProperty("section") val section: TotalPriceEstimateSection = TotalPriceEstimateSection(),
)

/**
 * A missing section yields this empty one, so priceEstimate then reads as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TotalPriceEstimateSection(
    @JsonProperty("priceEstimate") val priceEstimate: PriceEstimate? = null,
)

/**
 * selectedServicePoint has no default; the list of available points defaults to empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServicePointsSection(
    @JsonProperty("text") val text: String = "",
    @JsonProperty("selectedServicePoint") val selectedServicePoint: SelectedServicePoint,
    @JsonProperty("availableServicePoints") val availableServicePoints: List<ServicePoint> = emptyList(),
)

/**
 * A missing id or name becomes "". The address parts may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServicePoint(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("name") val name: String = "",
    @JsonProperty("address") val address: String? = null,
    @JsonProperty("postalCode") val postalCode: String? = null,
    @JsonProperty("city") val city: String? = null,
)

/** The service point the buyer picked, as sent with the offer. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SelectedServicePoint(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: String,
)

/**
 * A section holding only the door-delivery checkbox, which has no default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DoorDeliverySection(
    @JsonProperty("checkBox") val doorDeliveryCheckBox: DoorDeliveryCheckBox,
)

/**
 * A missing checked key leaves the box unchecked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DoorDeliveryCheckBox(
    @JsonProperty("text") val text: String = "",
    @JsonProperty("checked") val isChecked: Boolean = false,
)
