/*
 * Statistics panel for a managed ad. updateStatistics refreshes the header, then the item row,
 * then chooses between the row and an empty-state message. The row holds at most maxItemsCount
 * StatisticItemLayout children separated by thin views. Those children are updated in place when
 * the incoming count equals the current item count, and rebuilt otherwise. Header, row and
 * empty-state visibility are derived from one another, so the order of these steps matters. A tap
 * on the details button goes to the presenter, which is resolved lazily from the context's Koin
 * scope or the root scope.
 */
package com.oblera.nmp.mobility.adinput.managead.statistics

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.AdStatistic
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsResult
import com.oblera.nmp.mobility.adinput.managead.AdManagementPresenter

import kotlin.jvm.JvmOverloads

import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.androidutils.ui.showIfAnyVisible
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class AdStatisticsLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdManagementPresenter by lazy {
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdManagementPresenter>()
    }
    private val adStatisticsHeader: ViewGroup by find(R.id.ad_statistics_header)
    private val adStatisticsTitle: TextView by find(R.id.ad_statistics_title)
    private val adStatisticsDetails: Button by find(R.id.ad_statistics_details)
    private val itemsContainer: ViewGroup by find(R.id.ad_statistics_items)
    private val emptyStateContainer: ViewGroup by find(R.id.ad_statistics_empty)
    private val emptyStateBody: TextView by find(R.id.ad_statistics_empty_state_body)

    /**
     * The layout is inflated into this view before any find delegate is read, since they look up
     * children by id.
     */
    init {
        inflate(context, R.layout.adinput_ad_statistics, this)
    }

    /**
     * A null result is treated as an empty list of items. The empty state then shows the error
     * text for a null result, and the unavailable text for a result with no items.
     */
    fun updateStatistics(statisticsResult: AdStatisticsResult?) {
        updateHeader(statisticsResult)
        val statistics = statisticsResult?.items ?: listOf()

        updateItems(statistics)
        // The empty state is shown exactly when updateItems left the row gone.
        emptyStateContainer.visibility = if (itemsContainer.isGone) View.VISIBLE else View.GONE
        if (emptyStateContainer.isVisible) {
            updateEmptyState(statisticsResult == null)
        }
        showIfAnyVisible(itemsContainer, emptyStateContainer)
    }

    fun updateItems(statistics: List<AdStatistic>) {
        // Separators are skipped by filterIsInstance, so only statistic cells are counted. For
        // example, three statistics with three existing cells are updated in place. With five
        // statistics on a phone in portrait, the row keeps three cells, so the sizes differ and
        // the row is rebuilt on every update.
        if (statistics.isNotEmpty()) {
            val statisticItems = itemsContainer.children.filterIsInstance<StatisticItemLayout>()
            if (statistics.size == statisticItems.count()) {
                statisticItems.forEachIndexed { i, item ->
                    item.update(statistics[i])
                }
            } else {
                itemsContainer.removeAllViews()
                addStatisticItems(
                    if (statistics.size > maxItemsCount()) statistics.subList(0, maxItemsCount()) else statistics
                )
            }

            itemsContainer.visibility = if (itemsContainer.childCount != 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            emptyStateContainer.visibility = if (itemsContainer.isGone) View.VISIBLE else View.GONE
            // A row that ends up empty also hides the header.
            if (itemsContainer.isGone) adStatisticsHeader.visibility = View.GONE
        } else {
            // Empty input clears the row, which the rule below then hides.
            itemsContainer.removeAllViews()
        }
        // Applies in both branches: the row is visible only when it has at least one child.
        itemsContainer.visibility = if (itemsContainer.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun updateEmptyState(isError: Boolean) {
        emptyStateBody.setText(
            if (isError) {
                R.string.ad_management_statistics_error_body
            } else {
                R.string.ad_management_statistics_unavailable_body
            }
        )
    }

    /**
     * Tablet in landscape allows 6 cells and phone in portrait allows 3. Tablet in portrait and
     * phone in landscape both fall through to 4.
     */
    fun maxItemsCount(): Int = if (AppEnvironment.isTablet && AppEnvironment.isLandscape) {
        6
    } else if (!AppEnvironment.isTablet &&
        !AppEnvironment.isLandscape
    ) {
        3
    } else {
        4
    }

    fun addStatisticItems(statistics: List<AdStatistic>) {
        // A separator precedes every cell but the first, so n statistics give 2n−1 children.
        statistics.forEachIndexed { i, statistic ->
            if (i > 0) {
                itemsContainer.addView(createSeparatorLayout())
            }
            itemsContainer.addView(
                createItemLayout().apply {
                    update(statistic)
                }
            )
        }
    }

    /**
     * A vertical divider whose width is the item separator height, spanning the full row height.
     */
    fun createSeparatorLayout(): View = View(context).apply {
        val width = context.resources.getDimensionPixelSize(no.fenrivex.styles.R.dimen.item_separator_height)
        layoutParams = LayoutParams(width, LayoutParams.MATCH_PARENT)
        setBackgroundResource(no.fenrivex.dna.R.color.legacy_support_warp_border_default)
    }

    /**
     * Zero width with weight 1 makes every cell take an equal share of the row.
     */
    fun createItemLayout(): StatisticItemLayout = StatisticItemLayout(context).apply {
        layoutParams = LayoutParams(
            /*width = */
            0,
            /*height = */
            LayoutParams.WRAP_CONTENT,
            /*weight = */
            1f
        )
    }

    /**
     * The details button is configured only when viewMoreUrl is present; otherwise it is hidden.
     * The header is hidden when both title and button are gone, or when there are no items at all.
     */
    fun updateHeader(statisticsResult: AdStatisticsResult?) {
        adStatisticsTitle.setTextHideEmpty(statisticsResult?.heading)
        if (statisticsResult?.viewMoreUrl != null) {
            adStatisticsDetails.setTextHideEmpty(statisticsResult.viewMoreLabel)
            adStatisticsDetails.setOnClickListener {
                // The URL is parsed when the button is tapped, not when it is bound.
                presenter.openDetailedStatisticsLink(Uri.parse(statisticsResult.viewMoreUrl))
            }
        } else {
            adStatisticsDetails.visibility = View.GONE
        }
        val hideHeader = (
            adStatisticsTitle.visibility == View.GONE &&
                adStatisticsDetails.visibility == View.GONE
            ) || statisticsResult?.items.isNullOrEmpty()
        adStatisticsHeader.visibility = if (hideHeader) View.GONE else View.VISIBLE
    }
}
