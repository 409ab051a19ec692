/*
 * Jackson models for the ads lookup response shown in a conversation header. Unknown keys are
 * ignored and missing fields become null or empty, so partial responses still parse.
 * shouldShowButton decides button visibility: with visibleForUserIds [42, 7] it returns true for
 * partner 7 and false for partner 9 or a null partner. When the list itself is null it returns
 * true.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Ad information for the conversation header, looked up by item type and id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdsProviderResults(
    @JsonProperty("ads") val ads: List<Ad> = emptyList(),
) {
    /**
     * Every field is optional and defaults to null. isOwner is a nullable Boolean, so an absent
     * value is distinct from false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Ad(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("subject") val subject: String? = null,
        @JsonProperty("image") val image: String? = null,
        @JsonProperty("price") val price: String? = null,
        @JsonProperty("status") val status: Status? = null,
        @JsonProperty("button") val button: Button? = null,
        @JsonProperty("isOwner") val isOwner: Boolean? = null,
        @JsonProperty("url") val url: String? = null,
        @JsonProperty("trackingCategory") val trackingCategory: String? = null,
        @JsonProperty("vertical") val vertical: String? = null,
    )

    /**
     * The ad's status nested in an ad, with the same shape as the standalone AdStatus.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Status(
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("text") val text: String? = null,
    )

    /**
     * An action on the ad, such as placing a bid. visibleForUserIds limits it to those partners;
     * without it the button shows for everyone.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Button(
        @JsonProperty("text") val text: String? = null,
        @JsonProperty("type") val type: ButtonType? = null,
        @JsonProperty("androidUrl") val androidUrl: String? = null,
        @JsonProperty("tracking") val tracking: ButtonTracking? = null,
        @JsonProperty("visibleForUserIds") val visibleForUserIds: List<Long>? = null,
    ) {
        /**
         * LINK is the only button type this model names.
         */
        enum class ButtonType {
            LINK,
        }
    }

    /**
     * The tracking events for a button: one sent when it is shown and one when it is clicked.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ButtonTracking(
        @JsonProperty("view") val view: TrackingView? = null,
        @JsonProperty("click") val click: TrackingClick? = null,
    )

    /**
     * Names the event tracked when the button is viewed.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TrackingView(
        @JsonProperty("name") val name: String? = null,
    )

    /**
     * The click event's name and the target it refers to.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TrackingClick(
        @JsonProperty("name") val name: String? = null,
        @JsonProperty("target") val target: TrackingTarget? = null,
    )

    /**
     * Identifies what a click event points at, by id, type and name, each optional.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TrackingTarget(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("name") val name: String? = null,
    )
}

/**
 * A button limited to some partners shows only when the partner is one of them.
 */
fun shouldShowButton(button: AdsProviderResults.Button, partnerId: Long?): Boolean =
    button.visibleForUserIds?.contains(partnerId) ?: true
