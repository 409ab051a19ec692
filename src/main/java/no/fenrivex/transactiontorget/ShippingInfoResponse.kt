/*
 * Maps the item page's shipping reply onto Jackson models: ShippingInfoResponse holds optional
 * sections and context, and the Sidebar boxes nest down to actions, onboarding details and linked
 * texts. @field:JsonProperty puts each JSON name on the backing field, and every class ignores
 * unknown fields. Nullable fields with defaults may be left out of the JSON; fields without a
 * default have no fallback and must be sent. The classes marked Serializable can travel where Java
 * serialization is used.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.makeoffer.api.PriceEstimate
import java.io.Serializable

/*
 * The item page's shipping ("ship it") reply and its parts: the sidebar for an ad that is opted in
 * to shipping, for one that is not, the contact-seller box and the suggest-shipping box.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingInfoResponse(
    @field:JsonProperty("sections") val sections: Sections? = null,
    @field:JsonProperty("context") val context: SuggestShippingContext? = null,
)

/**
 * Each box is optional, so a reply can fill any mix of the opted-in, not-opted-in, contact-seller
 * and suggest-shipping boxes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Sidebar(
    @field:JsonProperty("optedIn") val optedIn: OptedIn? = null,
    @field:JsonProperty("notOptedIn") val notOptedIn: NotOptedIn? = null,
    @field:JsonProperty("contactSeller") val contactSeller: ContactSeller? = null,
    @field:JsonProperty("suggestShipping") val suggestShipping: SuggestShipping? = null,
)

/**
 * The texts and priceEstimate may be missing, but the six blocks from shippingPriceInfo on have no
 * defaults and must be sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OptedIn(
    @field:JsonProperty("tradeTypeText") val tradeTypeText: String = "",
    @field:JsonProperty("price") val price: String? = null,
    @field:JsonProperty("emptyPriceText") val emptyPriceText: String? = null,
    @field:JsonProperty("badge") val badge: String? = null,
    @field:JsonProperty("payment") val payment: String = "",
    @field:JsonProperty("priceEstimate") val priceEstimate: PriceEstimate? = null,
    @field:JsonProperty("shippingPriceInfo") val shippingPriceInfo: ShippingPriceInfo,
    @field:JsonProperty("actions") val actions: MakeOfferActions,
    @field:JsonProperty("serviceInfo") val serviceInfo: ServiceInfo,
    @field:JsonProperty("shippingInfo") val shippingInfo: ShippingInfo,
    @field:JsonProperty("safePaymentInfo") val safePaymentInfo: SafePaymentInfo,
    @field:JsonProperty("shipItInfo") val shipItInfo: ShipItInfo,
)

/**
 * text falls back to an empty string and altText to null when the JSON omits them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingPriceInfo(
    @field:JsonProperty("text") val text: String = "",
    @field:JsonProperty("altText") val altText: String? = null,
)

/**
 * buyNowBtn may be missing; makeOfferBtn may not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MakeOfferActions(
    @field:JsonProperty("makeOfferBtn") val makeOfferBtn: Action,
    @field:JsonProperty("buyNowBtn") val buyNowBtn: Action? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Detail(
    @field:JsonProperty("title") val title: String,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingProvider(
    @field:JsonProperty("title") val title: String,
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("provider") val provider: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class NotOptedIn(
    @field:JsonProperty("tradeType") val tradeType: TradeType = TradeType.UNKNOWN,
    @field:JsonProperty("tradeTypeText") val tradeTypeText: String = "",
    @field:JsonProperty("priceText") val priceText: String? = null,
) {
    enum class TradeType { SELL, WANTED, GIVEAWAY, UNKNOWN }
}

/**
 * Both the text and its one action are required.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSeller(
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("actions") val actions: ContactSellerActions,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSellerActions(
    @field:JsonProperty("action") val action: Action,
)

/**
 * Every part is optional, so a suggest-shipping box can carry plain text, linked text, both or
 * neither.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestShipping(
    @field:JsonProperty("title") val title: String? = null,
    @field:JsonProperty("text") val text: String? = null,
    @field:JsonProperty("textWithLinks") val textWithLinks: TextWithLinks? = null,
    @field:JsonProperty("actions") val actions: SuggestShippingActions? = null,
)

/**
 * suggestShipping only renames action for callers; both read the same value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestShippingActions(
    @field:JsonProperty("action") val action: Action? = null,
) {
    /** The suggest-shipping button. */
    val suggestShipping: Action? get() = action
}

/**
 * A missing suggestionStatus reads as NOT_AVAILABLE.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestShippingContext(
    @field:JsonProperty("suggestionStatus") val suggestionStatus: SuggestionStatus = SuggestionStatus.NOT_AVAILABLE,
) {
    enum class SuggestionStatus {
        SUGGEST_SHIPPING_AVAILABLE,
        SHIPPING_ALREADY_SUGGESTED,

        /**
         * When the mapper enables READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, an unrecognised
         * status string also maps here instead of failing.
         */
        @JsonEnumDefaultValue
        NOT_AVAILABLE,
    }
}

/**
 * Unlike ShippingInfoResponse, both sections and context are required here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestShippingResponse(
    @field:JsonProperty("sections") val sections: SuggestShippingSections,
    @field:JsonProperty("context") val context: SuggestShippingContext,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestShippingSections(
    @field:JsonProperty("suggestShipping") val suggestShipping: SuggestShipping,
)

/**
 * title and text may be missing, but the onboarding action and modal must be sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShipItInfo(
    @field:JsonProperty("title") val title: String? = null,
    @field:JsonProperty("text") val text: String? = null,
    @field:JsonProperty("actions") val actions: ShipItInfoActions,
    @field:JsonProperty("onboardingModal") val onboardingModal: OnboardingModal,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShipItInfoActions(
    @field:JsonProperty("showOnboarding") val showOnboarding: Action,
)

/**
 * details defaults to an empty list, so a modal sent without details still reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OnboardingModal(
    @field:JsonProperty("title") val title: String? = null,
    @field:JsonProperty("actions") val actions: OnboardingModalActions? = null,
    @field:JsonProperty("details") val details: List<OnboardingModalDetail> = emptyList(),
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class OnboardingModalActions(
    @field:JsonProperty("viewDetails") val viewDetails: Action? = null,
) : Serializable

/**
 * Every field is optional, and variant is a free string rather than an enum, so new variant values
 * read without error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OnboardingModalDetail(
    @field:JsonProperty("variant") val variant: String? = null,
    @field:JsonProperty("heading") val heading: String? = null,
    @field:JsonProperty("body") val body: String? = null,
    @field:JsonProperty("smallText") val smallText: String? = null,
) : Serializable

/**
 * textWithLinks is required here, unlike in SuggestShipping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsOfService(
    @field:JsonProperty("textWithLinks") val textWithLinks: TextWithLinks,
)

/**
 * A text whose tagged parts are links (see parseInlineLinks).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TextWithLinks(
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("links") val links: List<Link> = emptyList(),
) : Serializable
