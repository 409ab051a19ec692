/*
 * Wraps Braze.logCustomEvent with fixed event names and property keys, one method per user action.
 * Properties are built with BrazeProperties, whose addProperty returns the properties object, so
 * calls can be chained.
 */
package no.fenrivex.android.track.braze

import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

/**
 * Logs the user actions that Braze campaigns are triggered by, as Braze custom events.
 */
class BrazeEventTracker(private val braze: Braze) {

    fun clickOnJobApply() {
        braze.logCustomEvent("click_job_apply")
    }

    /**
     * The vertical is the only property sent.
     */
    fun clickOnVertical(vertical: String) {
        braze.logCustomEvent("click_vertical", BrazeProperties().addProperty("vertical", vertical))
    }

    fun clickOnPublishAd(productName: String, adId: Long) {
        braze.logCustomEvent(
            "click_publish_ad",
            BrazeProperties()
                .addProperty("product_name", productName)
                .addProperty("ad_id", adId)
        )
    }

    /**
     * A null bid amount leaves the "bid_amount" key out rather than sending a null.
     */
    fun clickOnContinueWithVipps(adId: Long, bidAmount: Int?) {
        braze.logCustomEvent(
            "click_continue_with_vipps",
            BrazeProperties().apply {
                addProperty("ad_id", adId)
                bidAmount?.let { addProperty("bid_amount", it) }
            }
        )
    }

    fun clickOnSendMessage(
        vertical: String,
        adId: Long,
        category1: String?,
        category2: String?,
        adPrice: Number?,
        adTitle: String?,
        adDescription: String?,
        reopening: Boolean,
    ) {
        // The vertical is sent under "category". Each optional item field is added only when
        // present. The price, which may be any Number, goes out as a Double, so an Int 1500 is
        // sent as 1500.0.
        braze.logCustomEvent(
            "click_send_message",
            BrazeProperties().apply {
                addProperty("category", vertical)
                addProperty("ad_id", adId)
                category1?.let { addProperty("item_category1", it) }
                category2?.let { addProperty("item_category2", it) }
                adPrice?.let { addProperty("price", it.toDouble()) }
                adTitle?.let { addProperty("item_title", it) }
                adDescription?.let { addProperty("description", it) }
                addProperty("is_shipping_enabled", reopening)
            }
        )
    }
}
