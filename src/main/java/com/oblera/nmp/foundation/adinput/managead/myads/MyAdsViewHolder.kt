/*
 * Fills one row of the ads list from an AdSummaryResult: the ad image, a timing line, the title,
 * the subtitle, the status ribbon and, optionally, favorite and view counters. The row's child
 * views are looked up through ViewUtil.find delegates on the row view. Each call to bind sets text
 * and visibility again, so it must run every time the holder is reused for another item. Clicks
 * report the bound item through the callback passed to bind.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.entrypoints.myads.view.items.set

import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.status.StatusRibbon

@StabilityInferred(parameters = 0)
class MyAdsViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val image: FinnImageView by ViewUtil.find(view, R.id.image)
    val preTitle: TextView by ViewUtil.find(view, R.id.timing)
    val ribbon: StatusRibbon by ViewUtil.find(view, R.id.ribbon)
    private val titleView: TextView by ViewUtil.find(view, R.id.title)
    val subtitle: TextView by ViewUtil.find(view, R.id.subtitle)
    val favoriteCount: TextView by ViewUtil.find(view, R.id.favoriteCount)
    val viewsCount: TextView by ViewUtil.find(view, R.id.viewCount)

    /**
     * When includeStatistics is false, both counters are hidden whatever data the item has.
     * onClick receives the same item that was bound.
     */
    fun bind(item: AdSummaryResult, includeStatistics: Boolean = true, onClick: (AdSummaryResult) -> Unit) {

        image.loadAdImageWithPlaceholder(item.data?.image)
        setPreTitle(item.daysUntilExpires, item.updated)
        // Falls back to a fixed placeholder title, so title returns that placeholder for
        // untitled ads.
        val titleText = item.data?.title ?: itemView.context.getString(R.string.my_ads_simple_ad_empty_title)
        titleView.text = titleText
        // A missing subtitle becomes an empty string, so a reused row does not keep the previous
        // ad's subtitle.
        val subtitleText = item.data?.subtitle ?: ""
        subtitle.text = subtitleText
        ribbon.set(item.state)

        if (includeStatistics) {
            // Visibility is set again on every bind, but text is written only when a value exists.
            // A hidden counter can therefore still hold an earlier row's text.
            favoriteCount.visibility = if (item.externalData?.favorites?.value == null) View.GONE else View.VISIBLE
            item.externalData?.favorites?.value?.let {
                favoriteCount.text = it
                // The counter value is formatted into a spoken label for accessibility services.
                favoriteCount.contentDescription = favoriteCount.resources.getString(R.string.accessibility_favorite_heart, it)
            }
            viewsCount.visibility = if (item.externalData?.clicks?.value == null) View.GONE else View.VISIBLE
            item.externalData?.clicks?.value?.let {
                viewsCount.text = it
                viewsCount.contentDescription = viewsCount.resources.getString(R.string.accessibility_views_eye, it)
            }
        } else {
            ViewUtil.hideViews(favoriteCount, viewsCount)
        }

        // The listener is replaced on each bind, so a click always reports the item bound most
        // recently.
        itemView.setOnClickListener { onClick(item) }
    }

    /**
     * This reads back whatever the title view shows, including the placeholder, not the raw item
     * field.
     */
    val title: String
        get() = titleView.text.toString()

    /**
     * The JVM name is changed so this function does not clash with the getTitle getter generated
     * for the title property. Java sees it as titleText().
     */
    @JvmName("titleText")
    fun getTitle() = title

    /**
     * Example: 0 gives the last-day string, and 5 gives the "days left" plural with quantity 5.
     * Null or 4000 falls back to the updated date.
     */
    fun setPreTitle(daysUntilExpires: Int?, updated: String?) {
        val text = itemView.context.run {
            when {
                // Beyond this many days the last-updated date is shown instead
                daysUntilExpires != null && daysUntilExpires <= 3650 -> {
                    when (daysUntilExpires) {
                        0 -> this.getString(R.string.my_ads_simple_ad_last_day)
                        else -> resources.getQuantityString(R.plurals.my_ads_simple_ad_days_left, daysUntilExpires, daysUntilExpires)
                    }
                }
                else -> {
                    // If the date does not parse, the let block is skipped and the text is set to
                    // null, which leaves the line empty.
                    DateUtils.parseIsoDate(updated)?.let {
                        this.getString(R.string.my_ads_simple_ad_updated_at, DateUtils.toDisplayDate(it))
                    }
                }
            }
        }
        preTitle.text = text
    }
}
