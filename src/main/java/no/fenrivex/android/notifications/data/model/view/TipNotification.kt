/*
 * Describes a tip notification ready for display, combining shared notification fields with
 * tip-specific text, image, optional action button, an icon and a template. The nested Template
 * and Icon types each have a companion `from` that turns loosely typed remote values into a closed
 * set of variants. Template.from reads the remote template name and its metadata map to decide
 * which variant, if any, carries prices. Icon.from maps an icon name to a drawable plus accent
 * colour resource pair.
 */
package no.fenrivex.android.notifications.data.model.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.remote.model.tips.RemoteTipNotification

/**
 * The overridden properties satisfy the four implemented interfaces; the remaining properties are
 * tip-only display data.
 */
data class TipNotification(
    override val notificationId: Long,
    override val type: NotificationType,
    override val ad: Notification.Ad?,
    val timestamp: String,
    val content: String,
    val heading: String?,
    val image: String?,
    val icon: Icon,
    override val targetUrl: String,
    val actionButton: ActionButton?,
    override val trackingId: String,
    override val trackingParams: Map<String, Any?>?,
    val template: Template,
    override val read: Boolean,
) : Notification, Trackable, Readable, Navigable {
    data class ActionButton(
        val text: String,
        val url: String,
    )

    /**
     * Template is a closed set of layouts; Unknown is declared after the companion but is still
     * one of its variants.
     */
    sealed interface Template {
        data object Default : Template

        data object HideAdStatus : Template

        data class Price(
            val price: Long,
        ) : Template

        data class PriceChanged(
            val oldPrice: Long,
            val newPrice: Long,
        ) : Template

        companion object {
            /**
             * Unrecognised template names yield Unknown rather than throwing, so new server
             * templates degrade gracefully.
             */
            fun from(notification: RemoteTipNotification): Template {
                // A null metadata map is treated as empty, so templates that need no metadata
                // still resolve.
                val metadata = notification.metadata ?: mapOf()
                return when (notification.template) {
                    "DEFAULT" -> Default
                    "HIDE_AD_STATUS" -> HideAdStatus
                    "PRICE" -> {
                        // PRICE needs metadata "price" to be present and an Int; a Long or Double
                        // there fails the cast.
                        val price = metadata["price"] as Int
                        Price(price = price.toLong())
                    }
                    "AD_PRICE" -> {
                        // AD_PRICE ignores metadata and uses the attached ad's price; a missing ad
                        // or price gives Price(0).
                        val price = notification.ad?.price ?: 0L
                        Price(price = price)
                    }
                    "PRICE_CHANGED" -> {
                        // Casting to Number accepts any numeric type, and toLong truncates, so
                        // 199.9 becomes 199.
                        val oldPrice = (metadata["oldPrice"] as Number).toLong()
                        val newPrice = (metadata["newPrice"] as Number).toLong()
                        PriceChanged(
                            oldPrice = oldPrice,
                            newPrice = newPrice,
                        )
                    }
                    else -> return Unknown
                }
            }
        }

        data object Unknown : Template
    }

    sealed interface Icon {
        data class Resource(
            @DrawableRes val icon: Int,
            @ColorRes val accent: Int,
        ) : Icon

        data object None : Icon

        companion object {
            /**
             * A null name gives None; any non-null name gives a Resource, for example "BELL" maps
             * to the profile icon.
             */
            fun from(icon: String?): Icon {
                return icon?.let {
                    when (icon) {
                        "TAG" ->
                            Resource(
                                icon = R.drawable.ic_tag_mini,
                                accent = no.fenrivex.dna.R.color.legacy_support_warp_background_primary,
                            )
                        "STAR" ->
                            Resource(
                                icon = R.drawable.ic_star_mini,
                                accent = no.fenrivex.dna.R.color.legacy_support_warp_background_primary,
                            )
                        "HEART" ->
                            Resource(
                                icon = R.drawable.ic_heart_mini,
                                accent = no.fenrivex.dna.R.color.legacy_support_warp_background_primary,
                            )
                        "PERSONAL" ->
                            Resource(
                                icon = R.drawable.ic_profile_mini,
                                accent = no.fenrivex.dna.R.color.legacy_support_warp_background_primary,
                            )
                        // Unrecognised icon names fall back to the profile icon
                        else ->
                            Resource(
                                icon = R.drawable.ic_profile_mini,
                                accent = no.fenrivex.dna.R.color.legacy_support_warp_background_primary,
                            )
                    }
                } ?: None
            }
        }
    }
}
