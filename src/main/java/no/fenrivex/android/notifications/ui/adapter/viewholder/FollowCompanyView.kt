/*
 * Custom row view for a followed-company search notification. It inflates its own layout and fills
 * title, image, time, location, the view-all link and a favorites button from a
 * SearchNotification. The caller passes a view-all callback, which receives the item together with
 * its saved search id and notification id.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.instantStringAsTimePastDisplay
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.AddToFavoritesButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacyimageview.imageview.FinnImageView

class FollowCompanyView(
    context: Context
) : ConstraintLayout(context) {

    /**
     * These delegates are read only in setDetails, which runs after init has inflated the layout
     * into this view.
     */
    private val title by ViewUtil.find<TextView>(this, R.id.title)
    private val image by ViewUtil.find<FinnImageView>(this, R.id.image)
    private val location by ViewUtil.find<TextView>(this, R.id.location)
    private val time by ViewUtil.find<TextView>(this, R.id.time)
    private val viewAllContainer by ViewUtil.find<ConstraintLayout>(this, R.id.view_all_container)
    private val viewAllButton by ViewUtil.find<Button>(this, R.id.view_all_button)
    private val favoriteButton by ViewUtil.find<AddToFavoritesButton>(this, R.id.add_to_favorites)

    init {
        // Passing this as the root attaches the inflated children directly to this
        // ConstraintLayout.
        inflate(context, R.layout.row_follow_company_notification, this)
    }

    fun setDetails(
        item: SearchNotification,
        onViewAllClicked: (notification: Notification, savedSearchId: Long, notificationId: Long) -> Unit
    ) {
        title.text = item.content
        image.loadAdImageWithPlaceholder(item.image)
        // With no company name the image is cropped to fill the view. With a company name it uses
        // CENTER_INSIDE and is scaled to fit inside without cropping.
        image.scaleType = if (item.ad.company.isNullOrEmpty()) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE

        time.text = instantStringAsTimePastDisplay(item.timestamp, context)
        // With both location and company the text is the formatted "location/employer" string.
        // With only a location it is the location alone. With only a company, or with neither, it
        // is empty.
        location.text = when {
            item.ad.location.isNotNullOrEmpty() && item.ad.company.isNotNullOrEmpty() -> context.getString(
                R.string.notification_location_employer_title,
                item.ad.location,
                item.ad.company
            )

            item.ad.location.isNotNullOrEmpty() -> item.ad.location
            else -> ""
        }

        // The container and the button follow the same linkToViewAll flag, so they are always
        // shown or hidden together.
        viewAllContainer.visibility = if (item.linkToViewAll) VISIBLE else GONE
        viewAllButton.visibility = if (item.linkToViewAll) VISIBLE else GONE
        // The click handler is attached only when the link is shown, and it passes the item's own
        // savedSearchId and notificationId.
        if (item.linkToViewAll) {
            viewAllButton.setOnClickListener {
                onViewAllClicked.invoke(item, item.savedSearchId, item.notificationId)
            }
        }

        // The favorites button is tied to the ad id as an AD item and tracked with the UNKNOWN
        // market type.
        favoriteButton.setAdDetails(
            trackingData = FavoritesTrackingParams(
                pulseVertical = PulseVertical(MarketType.UNKNOWN.value)
            ),
            itemId = item.ad.id,
            adType = FavoriteItemType.AD,
            parentView = this,
        )
    }
}
