/*
 * Stateless helpers that each fill one part of a tip notification row from a TipNotification. Each
 * takes its target view as a parameter, so a view holder can call them in any order. The ribbon,
 * link, indicator and image helpers set their view's state in both branches, so a recycled view
 * keeps none of the previous item's state.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder.tips

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.android.notifications.ui.view.indicator.TipTypeIndicator
import no.fenrivex.androidutils.ui.instantStringAsTimePastDisplay
import no.fenrivex.dna.R
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.status.StatusRibbon

@StabilityInferred(parameters = 1)
object TipUtils {

    fun setupContent(notification: TipNotification, content: TextView) {
        content.text = notification.content
    }

    fun setupHeading(notification: TipNotification, heading: TextView) {
        heading.text = notification.heading
    }

    fun setupTime(notification: TipNotification, time: TextView) {
        time.text = instantStringAsTimePastDisplay(notification.timestamp, time.context)
    }

    /**
     * The ribbon shows only when the tip has an ad whose ribbon is Visible; no ad, or an Invisible
     * ribbon, hides it.
     */
    fun setupRibbon(notification: TipNotification, ribbon: StatusRibbon) {
        if (notification.ad != null) {
            when (val ribbonState = notification.ad.ribbon) {
                Notification.Ad.Ribbon.Invisible -> {
                    ribbon.visibility = View.GONE
                }
                is Notification.Ad.Ribbon.Visible -> {
                    ribbon.text = ribbonState.label
                    ribbon.setRibbonStyle(ribbonState.style)
                    ribbon.visibility = View.VISIBLE
                }
            }
        } else {
            ribbon.visibility = View.GONE
        }
    }

    /**
     * With no action button the click listener is cleared as well as hidden, so a reused view no
     * longer calls the previous item's URL callback.
     */
    fun setupLink(notification: TipNotification, link: TextView, eventCallback: NotificationEventCallback) {
        if (notification.actionButton != null) {
            link.text = notification.actionButton.text
            link.setOnClickListener { eventCallback.onItemUrlClicked(notification) }
            link.visibility = View.VISIBLE
        } else {
            link.setOnClickListener(null)
            link.visibility = View.GONE
        }
    }

    /**
     * None hides the indicator; a Resource shows it and applies its accent before its icon.
     */
    fun setupIndicator(notification: TipNotification, indicator: TipTypeIndicator) {
        when (val icon = notification.icon) {
            TipNotification.Icon.None -> {
                indicator.visibility = View.GONE
            }
            is TipNotification.Icon.Resource -> {
                indicator.visibility = View.VISIBLE
                indicator.setAccent(icon.accent)
                indicator.setIcon(icon.icon)
            }
        }
    }

    /**
     * A deleted ad gets the placeholder drawable, centered inside, and returns early without
     * calling loadAdImageWithPlaceholder. Every other case, including no ad at all, crops and
     * loads the notification image.
     */
    fun setupImage(notification: TipNotification, image: FinnImageView) {
        if (notification.ad?.deleted == true) {
            image.setImageResource(R.drawable.ic_no_image)
            image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            return
        }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.loadAdImageWithPlaceholder(notification.image)
    }
}
