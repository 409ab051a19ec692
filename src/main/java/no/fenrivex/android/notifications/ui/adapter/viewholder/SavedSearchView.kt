/*
 * Renders one saved-search notification row: the init block inflates the row layout into this
 * ConstraintLayout, and the property delegates find its child views by id. setDetails is the
 * single entry point and runs after construction. It fills the title, image, time, price, location
 * and ribbon from a SearchNotification, toggles the view-all area, and binds the favorite button
 * to the ad's id. Each optional part is set to VISIBLE or GONE on every call, so a reused row
 * keeps no state from an earlier item.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.text.showAndSetTextOrHideIfEmpty
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.instantStringAsTimePastDisplay
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.AddToFavoritesButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.status.StatusRibbon

@StabilityInferred(parameters = 0)
class SavedSearchView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Each child lookup goes through ViewUtil.find against this view, so it relies on the children
     * that the init block inflates.
     */
    private val title: TextView by ViewUtil.find<TextView>(this, R.id.title)
    private val image: FinnImageView by ViewUtil.find<FinnImageView>(this, R.id.image)
    private val ribbon: StatusRibbon by ViewUtil.find<StatusRibbon>(this, R.id.saved_search_status_ribbon)
    private val location: TextView by ViewUtil.find<TextView>(this, R.id.location)
    private val time: TextView by ViewUtil.find<TextView>(this, R.id.time)
    private val price: TextView by ViewUtil.find<TextView>(this, R.id.price)
    private val viewAllContainer: ConstraintLayout by ViewUtil.find<ConstraintLayout>(this, R.id.view_all_container)
    private val viewAllButton: Button by ViewUtil.find<Button>(this, R.id.view_all_button)
    private val favoriteButton: AddToFavoritesButton by ViewUtil.find<AddToFavoritesButton>(this, R.id.add_to_favorites)

    init {
        // Inflating with this as the parent attaches the row layout's children directly under this
        // view, which the lookups above need.
        View.inflate(context, R.layout.row_search_saved_notification, this)
    }

    fun setDetails(
        item: SearchNotification,
        onViewAllClicked: (Notification, Long, Long) -> Unit
    ) {
        title.text = item.content

        image.loadAdImageWithPlaceholder(item.image)
        // A non-empty company name picks CENTER_INSIDE; a null or empty one picks CENTER_CROP.
        image.scaleType =
            if (!item.ad.company.isNullOrEmpty()) ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.CENTER_CROP

        time.text = instantStringAsTimePastDisplay(item.timestamp, context)
        price.showAndSetTextOrHideIfEmpty(item.ad.price.formatBrandCurrency())

        // There are three cases. Location "Oslo" with company "Acme" gives the employer-title
        // string built from both values, and location alone gives "Oslo". No location hides the
        // view with empty text, even when a company is set. Each branch sets the visibility before
        // its value is assigned.
        location.text = if (item.ad.location.isNotNullOrEmpty() && item.ad.company.isNotNullOrEmpty()) {
            location.visibility = VISIBLE
            context.getString(R.string.notification_location_employer_title, item.ad.location, item.ad.company)
        } else if (item.ad.location.isNotNullOrEmpty()) {
            location.visibility = VISIBLE
            item.ad.location
        } else {
            location.visibility = GONE
            ""
        }

        // The local name shadows the field, so the StatusRibbon view is reached through
        // this.ribbon.
        when (val ribbon = item.ad.ribbon) {
            Notification.Ad.Ribbon.Invisible -> {
                this.ribbon.visibility = GONE
            }
            is Notification.Ad.Ribbon.Visible -> {
                this.ribbon.text = ribbon.label
                this.ribbon.setRibbonStyle(ribbon.style)
                this.ribbon.visibility = VISIBLE
            }
        }

        if (item.linkToViewAll) {
            viewAllContainer.visibility = VISIBLE
            viewAllButton.visibility = VISIBLE
            // The id is read once here and captured by the listener, which passes the item, the
            // saved search id and the notification id to the caller.
            val savedSearchId = item.savedSearchId
            viewAllButton.setOnClickListener {
                onViewAllClicked(item, savedSearchId, item.notificationId)
            }
        } else {
            viewAllContainer.visibility = GONE
            viewAllButton.visibility = GONE
        }

        favoriteButton.setAdDetails(
            trackingData = FavoritesTrackingParams(
                vertical = PulseVertical(MarketType.UNKNOWN.toString()),
            ),
            itemId = item.ad.id,
            adType = FavoriteItemType.AD,
            parentView = this
        )
    }
}
