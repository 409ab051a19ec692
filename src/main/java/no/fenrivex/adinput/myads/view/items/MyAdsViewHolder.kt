/*
 * Fills one ad row from an AdSummaryResult: image, a timing line, status ribbon, title, subtitle,
 * favorite and view counts, and a tap handler. The timing line is chosen from the days until
 * expiry: a date derived from the update time when that count is null, a last-day text at 0, and a
 * plural days-left text otherwise. Missing data falls back to a placeholder title, an empty
 * subtitle and counts of 0. The counts also fill the content descriptions, so screen readers hear
 * the same numbers. Rows are reused, so each bind overwrites every field and replaces the click
 * listener.
 */
package no.fenrivex.adinput.myads.view.items

import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.adinput.R
import no.fenrivex.adinput.data.adSummary.AdSummaryResult
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.status.FinnStatusRibbon

@StabilityInferred(parameters = 0) class MyAdsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  private val image: FinnImageView by ViewUtil.find(view, R.id.image)
  private val preTitle: TextView by ViewUtil.find(view, R.id.timing)
  private val ribbon: FinnStatusRibbon by ViewUtil.find(view, R.id.ribbon)
  private val title: TextView by ViewUtil.find(view, R.id.title)
  private val subtitle: TextView by ViewUtil.find(view, R.id.subtitle)
  private val favoriteCount: TextView by ViewUtil.find(view, R.id.favoriteCount)
  private val viewsCount: TextView by ViewUtil.find(view, R.id.viewCount)

  /**
   * Reads back the title as it is currently shown.
   */
  val titleText: String
    get() = title.text.toString()

  fun bind(item: AdSummaryResult, onClick: (AdSummaryResult) -> Unit) {
    image.loadAdImageWithPlaceholder(item.data?.image)
    setPreTitle(item.daysUntilExpires, item.updated)

    // Without data the row shows a placeholder title rather than staying blank.
    title.text = item.data?.title ?: itemView.context.getString(R.string.my_ads_simple_ad_empty_title)
    subtitle.text = item.data?.subtitle ?: ""
    ribbon.set(item.state)
    // Counts are strings and default to "0" when external data or the value is missing.
    val favCount = item.externalData?.favorites?.value ?: "0"
    favoriteCount.contentDescription =
      favoriteCount.resources.getString(R.string.accessibility_favorite_heart, favCount)
    favoriteCount.text = favCount
    val views = item.externalData?.clicks?.value ?: "0"
    viewsCount.contentDescription = viewsCount.resources.getString(R.string.accessibility_views_eye, views)
    viewsCount.text = views

    // The listener captures this bind's item, so a reused row reports the item it now shows.
    itemView.setOnClickListener { onClick.invoke(item) }
  }

  /**
   * Example: null days and an update time that parses gives the updated-at text with that display
   * date, while a time that cannot be parsed leaves the text null. A count of 5 selects the plural
   * form for 5 and puts 5 into it.
   */
  private fun setPreTitle(daysUntilExpires: Int?, updated: String?) {
    val context = itemView.context
    preTitle.text = if (daysUntilExpires == null) {
      val date = DateUtils.parseIsoDate(updated)
      date?.let {
        context.getString(R.string.my_ads_simple_ad_updated_at, DateUtils.toDisplayDate(it))
      }
    } else if (daysUntilExpires == 0) {
      context.getString(R.string.my_ads_simple_ad_last_day)
    } else {
      context.resources.getQuantityString(
        R.plurals.my_ads_simple_ad_days_left,
        daysUntilExpires,
        daysUntilExpires
      )
    }
  }
}
