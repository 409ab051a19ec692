/*
 * Fills one row of the ad list from an AdSummaryResult: image, a timing line, title, subtitle,
 * status ribbon, favorite and view counts, and a click handler. Every bind sets all of these
 * again, so a recycled row keeps nothing from the ad it showed before.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.view.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.RibbonStyle

class MyAdsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val imageView: FinnImageView by ViewUtil.find(view, R.id.image)
    private val timingLabel: TextView by ViewUtil.find(view, R.id.timing)
    private val ribbonView: FinnStatusRibbon by ViewUtil.find(view, R.id.ribbon)
    private val titleView: TextView by ViewUtil.find(view, R.id.title)
    private val subTitleView: TextView by ViewUtil.find(view, R.id.subtitle)
    private val favoriteCountView: TextView by ViewUtil.find(view, R.id.favoriteCount)
    private val viewCountView: TextView by ViewUtil.find(view, R.id.viewCount)

    fun bind(item: AdSummaryResult, onClick: (AdSummaryResult) -> Unit) {
        imageView.loadAdImageWithPlaceholder(item.data?.image)

        setPreTitle(item.daysUntilExpires, item.updated)
        // Uses the empty-title string when data or its title is null, while the subtitle falls
        // back to empty text.
        titleView.text = item.data?.title ?: itemView.context.getString(R.string.my_ads_simple_ad_empty_title)
        subTitleView.text = item.data?.subtitle ?: ""

        // The default style is set first, so set(state) chooses the one that shows.
        ribbonView.setRibbonStyle(RibbonStyle.DEFAULT)
        ribbonView.set(item.state)

        // Shows "0" when externalData, favorites or value is missing, and the same string goes
        // into both the spoken description and the visible text.
        val favoriteCount = item.externalData?.favorites?.value ?: "0"
        favoriteCountView.contentDescription = favoriteCountView.resources.getString(R.string.accessibility_favorite_heart, favoriteCount)
        favoriteCountView.text = favoriteCount

        val viewCount = item.externalData?.clicks?.value ?: "0"
        viewCountView.contentDescription = viewCountView.resources.getString(R.string.accessibility_views_eye, viewCount)
        viewCountView.text = viewCount

        // The listener is replaced on each bind and captures this item, so a reused row reports
        // the ad it shows now.
        itemView.setOnClickListener {onClick(item) }
    }

    /**
     * Returns what the title view shows, which is the fallback string when the ad has no title.
     */
    fun getTitleText(): String {
        return titleView.text.toString()
    }

    private fun setPreTitle(daysUntilExpires: Int?, updated: String?) {
        val context = itemView.context

        // A count of up to 3650 days shows a countdown: 0 gives the last-day text, 3 gives the
        // plural string for quantity 3, and a negative count also takes this branch. A null count
        // or one above 3650 shows the updated date instead, and if updated is null or can't be
        // parsed, preTitle is null and the label is cleared.
        val preTitle = if (daysUntilExpires != null && daysUntilExpires <= 365 * 10) {
            if (daysUntilExpires == 0) {
                context.getString(R.string.my_ads_simple_ad_last_day)
            } else {
                context.resources.getQuantityString(
                    R.plurals.my_ads_simple_ad_days_left,
                    daysUntilExpires,
                    daysUntilExpires
                )
            }
        } else {
            DateUtils.parseIsoDate(updated)?.let {
                context.getString(R.string.my_ads_simple_ad_updated_at,
                    DateUtils.toDisplayDate(it))
            }
        }

        timingLabel.text = preTitle
    }
}
