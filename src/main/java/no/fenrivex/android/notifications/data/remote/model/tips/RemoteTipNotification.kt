/*
 * Jackson-mapped shape of one tip notification, with an optional ad, an optional action button and
 * free-form tracking and metadata maps. It also carries a template string whose known values are
 * kept as constants in the nested Templates holder.
 */
package no.fenrivex.android.notifications.data.remote.model.tips

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.notifications.data.remote.model.common.NotificationAd

data class RemoteTipNotification(
    @JsonProperty("id") val id: Long,
    @JsonProperty("timestamp") val timestamp: String,
    @JsonProperty("content") val content: String,
    @JsonProperty("heading") val heading: String?,
    @JsonProperty("ad") val ad: NotificationAd?,
    @JsonProperty("image") val image: String?,
    @JsonProperty("icon") val icon: String?,
    @JsonProperty("targetUrl") val targetUrl: String,
    @JsonProperty("actionButton") val actionButton: ActionButton?,
    @JsonProperty("trackingId") val trackingId: String,
    @JsonProperty("trackingParams") val trackingParams: Map<String, Any>?,
    @JsonProperty("metadata") val metadata: Map<String, Any>?,
    @JsonProperty("read") val read: Boolean,
    @JsonProperty("template") val template: String,
) {
    /**
     * The button is optional on the notification, but when it is present both its label and its
     * link are non-null.
     */
    data class ActionButton(
        @JsonProperty("text") val text: String,
        @JsonProperty("url") val url: String,
    )

    /**
     * The template field is a plain String, so values other than these constants still
     * deserialize.
     */
    class Templates {
        companion object {
            const val AD_PRICE = "AD_PRICE"
            const val PRICE = "PRICE"
            const val PRICE_CHANGED = "PRICE_CHANGED"
            const val DEFAULT = "DEFAULT"
            const val HIDE_AD_STATUS = "HIDE_AD_STATUS"
        }
    }
}
