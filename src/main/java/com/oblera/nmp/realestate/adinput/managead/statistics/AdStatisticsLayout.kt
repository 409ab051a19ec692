/*
 * Shows an ad's statistics as a header, a row of statistic items and an empty-state message, all
 * filled by one call to updateStatistics. That call first sets the header from the result's
 * heading and view-more link, then reuses or rebuilds the item views, then shows the empty state
 * only when no item views remain. The empty state uses an error text when the result itself is
 * null. Item views are updated in place when their count matches the new list; otherwise they are
 * recreated with separators between them and capped by screen size. The presenter is looked up
 * only when the details button is clicked.
 */
package com.oblera.nmp.realestate.adinput.managead.statistics

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.core.view.isVisible

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.AdStatistic
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsResult

import com.oblera.nmp.realestate.adinput.managead.AdManagementPresenter
import com.oblera.nmp.mobility.adinput.managead.statistics.StatisticItemLayout
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.androidutils.ui.showIfAnyVisible
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class AdStatisticsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdManagementPresenter by lazy {
        // The lookup runs on first access, which only the details click listener triggers, so
        // inflating or updating this view does not touch Koin.
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdManagementPresenter>()
    }
    private val adStatisticsHeader: ViewGroup by find(R.id.ad_statistics_header)
    private val adStatisticsTitle: TextView by find(R.id.ad_statistics_title)
    private val adStatisticsDetails: Button by find(R.id.ad_statistics_details)
    private val itemsContainer: ViewGroup by find(R.id.ad_statistics_items)
    private val emptyStateContainer: ViewGroup by find(R.id.ad_statistics_empty)
    private val emptyStateBody: TextView by find(R.id.ad_statistics_empty_state_body)

    init {
        // Inflates adinput_ad_statistics with this layout as its root, attaching the header, item
        // and empty-state views that the fields above locate by id.
        inflate(context, R.layout.adinput_ad_statistics, this)
    }

    fun updateStatistics(statisticsResult: AdStatisticsResult?, adType: AdInType) {
        updateHeader(statisticsResult, adType)
        // A null result is treated as having no items, but it still leads to the error text below
        // rather than the unavailable text.
        val items = statisticsResult?.items ?: listOf()

        updateItems(items)

        // Example: a result with an empty item list hides itemsContainer, so the empty state
        // appears with the unavailable text, while a null result shows the error text.
        emptyStateContainer.isVisible = itemsContainer.visibility == View.GONE
        if (emptyStateContainer.visibility == View.VISIBLE) {
            updateEmptyState(isError = statisticsResult == null)
        }

        showIfAnyVisible(itemsContainer, emptyStateContainer)
    }

    private fun updateItems(items: List<AdStatistic>) {
        if (items.isNotEmpty()) {
            // filterIsInstance skips the separator views, so 3 items laid out as 5 children count
            // as 3 and are updated in place.
            val itemLayouts = itemsContainer.children.filterIsInstance<StatisticItemLayout>()
            val itemLayoutCount = itemLayouts.count()
            if (items.size == itemLayoutCount) {
                itemLayouts.forEachIndexed { index, statisticItemLayout ->
                    statisticItemLayout.update(items[index])
                }
            } else {
                itemsContainer.removeAllViews()
                // A changed count rebuilds every child. A list longer than maxItemsCount is cut,
                // so such a list never matches the item-layout count and is rebuilt on each call.
                addStatisticItems(if (items.size > maxItemsCount()) items.subList(0, maxItemsCount()) else items)
            }
            itemsContainer.isVisible = itemsContainer.childCount != 0
            emptyStateContainer.isVisible = itemsContainer.visibility == View.GONE
            if (itemsContainer.visibility == View.GONE) adStatisticsHeader.visibility = View.GONE
        } else {
            itemsContainer.removeAllViews()
        }
        itemsContainer.isVisible = itemsContainer.childCount != 0
    }

    private fun updateEmptyState(isError: Boolean) {
        val messageRes: Int = if (isError) {
            R.string.ad_management_statistics_error_body
        } else {
            R.string.ad_management_statistics_unavailable_body
        }
        emptyStateBody.setText(messageRes)
    }

    private fun maxItemsCount(): Int {
        // Tablet landscape shows 6 items, phone portrait 3, and tablet portrait or phone landscape
        // 4.
        return if (AppEnvironment.isTablet && AppEnvironment.isLandscape) 6 else if (!AppEnvironment.isTablet && !AppEnvironment.isLandscape) 3 else 4
    }

    private fun addStatisticItems(items: List<AdStatistic>) {
        items.forEachIndexed { index, statistic ->
            if (index > 0) {
                // Separators go only between items, so n items add 2n - 1 children.
                itemsContainer.addView(createSeparatorLayout())
            }
            itemsContainer.addView(createItemLayout().apply { update(statistic) })
        }
    }

    private fun createSeparatorLayout() = View(context).apply {
        val itemSeparatorWidth = context.resources
            .getDimensionPixelSize(no.fenrivex.styles.R.dimen.item_separator_height)
        layoutParams = LinearLayout.LayoutParams(itemSeparatorWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundResource(no.fenrivex.dna.R.color.legacy_support_warp_border_default)
    }

    private fun createItemLayout() = StatisticItemLayout(context).apply {
        // Zero width with weight 1 gives each item an equal share of the row's width.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    private fun updateHeader(
        statisticsResult: AdStatisticsResult?,
        adType: AdInType,
    ) {
        adStatisticsTitle.setTextHideEmpty(statisticsResult?.heading)

        // The details button is offered only when a link exists, and never for
        // REALESTATE_LETTING_EXTERNAL ads. The URL is parsed at click time and passed to the
        // presenter together with the ad type.
        if (statisticsResult?.viewMoreUrl != null && adType != AdInType.REALESTATE_LETTING_EXTERNAL) {
            adStatisticsDetails.setTextHideEmpty(statisticsResult.viewMoreLabel)
            adStatisticsDetails.setOnClickListener {
                val detailsUrl = Uri.parse(statisticsResult.viewMoreUrl)
                presenter.openDetailedStatisticsLink(detailsUrl, adType)
            }
        } else {
            adStatisticsDetails.visibility = GONE
        }

        val isTitleAndDetailsGone = adStatisticsTitle.visibility == GONE && adStatisticsDetails.visibility == GONE
        val isStatisticItemsEmpty = statisticsResult?.items.isNullOrEmpty()
        // The header also hides when there are no items, even if a heading exists; it relies on
        // the visibility setTextHideEmpty left on the title and button.
        adStatisticsHeader.visibility = if (isTitleAndDetailsGone || isStatisticItemsEmpty) GONE else VISIBLE
    }
}
