/*
 * Turns a job search result into the compose item shown in the result list.
 * toSearchResultComposeItem builds each display field from the JobResultEntry and the Context's
 * resources. It picks labels and ribbons by whether the entry's main search key is the aggregated
 * job search. The two ribbon extension helpers supply the secondary ribbon for each branch.
 */
package com.oblera.nmp.job.search.ui.cell

import android.content.Context
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.foundation.search.ui.utils.createRibbon
import com.oblera.nmp.job.search.R
import java.util.Date
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.JobResultEntry
import no.ralrizo.search.quest.resultitem.ResultEntry

/**
 * Search result item for job ads, including [SearchKey.SEARCH_ID_JOB_AGGREGATED]
 */
class JobCell(
    override val resultEntry: JobResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null,
) : SearchQuestCell() {

    override val viewType: Int = 12

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        val resultEntry = resultEntry
        val tags = listOfNotNull(
            resultEntry.jobTitle,
        )

        // A zero or negative position count shows nothing. Otherwise the count both picks the
        // plural form and fills its placeholder, so 3 gives the plural text for three positions.
        val positions = if (resultEntry.noOfPositions <= 0) {
            null
        } else {
            context.resources.getQuantityString(
                R.plurals.job_result_item_job_positions,
                resultEntry.noOfPositions,
                resultEntry.noOfPositions,
            )
        }

        // The deadline is converted with toLong and read as epoch milliseconds. A blank formatted
        // date leaves the deadline out rather than showing an empty placeholder.
        val deadline = resultEntry.deadline?.let {
            val applicationDeadlineDate = DateUtils.toDisplayDate(Date(it.toLong()))
            if (applicationDeadlineDate.isNullOrBlank()) {
                null
            } else {
                context.getString(R.string.job_result_application_deadline, applicationDeadlineDate)
            }
        }

        // A result whose timestamp falls on the current day shows a fixed new-today text instead
        // of the raw timestamp.
        val timestamp = if (DateUtils.isSameDay(System.currentTimeMillis(), resultEntry.timestamp)) {
            val newToday = context.getString(R.string.job_time_new_today)
            Timestamp.TimestampString(newToday)
        } else {
            Timestamp.TimestampLong(resultEntry.timestamp)
        }

        // Labels are passed through only for aggregated results; other entries get none.
        val labels = resultEntry.takeIf {
            it.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED
        }?.labels
        // Aggregated results get no primary ribbon. Other results get the shared ribbon, which
        // reflects the promoted state and label.
        val ribbon =
            if (this.resultEntry.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED) {
                null
            } else {
                resultEntry.createRibbon(isPromoted, promotedLabel, context)
            }
        
        val secondaryRibbon =
            if (this.resultEntry.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED) {
                resultEntry.createAggregatedRibbon()
            } else {
                resultEntry.createSecondaryRibbon(context)
            }

        return SearchResultComposeItem(
            adId = this.adId,
            mainSearchKey = resultEntry.mainSearchKey,
            heading = resultEntry.heading,
            location = resultEntry.location,
            mainImage = resultEntry.image,
            timestamp = timestamp,
            flags = resultEntry.flags,
            labels = labels,
            styling = resultEntry.styling,
            author = resultEntry.companyName,
            infoItems = tags,
            primaryAttributes = positions,
            secondaryAttributes = deadline,
            ribbon = ribbon,
            secondaryRibbon = secondaryRibbon,
            isPromoted = isPromoted
        )
    }

    fun ResultEntry.createAggregatedRibbon(): Ribbon? {
        // Uses the first label with id job_aggregated as a default-style ribbon. Returns null when
        // no such label exists or labels is null.
        return labels?.filter { it.id == "job_aggregated" }?.map { label ->
            Ribbon(label.text, RibbonStyle.DEFAULT)
        }?.firstOrNull()
    }

    fun ResultEntry.createSecondaryRibbon(context: Context): Ribbon? {
        // Null flags count as absent. When both edialog and job-easy-apply are present, edialog
        // wins because the when checks it first.
        val hasEdialog = flags?.contains("edialog") ?: false
        val hasEasyApply = flags?.contains("job-easy-apply") ?: false
        return when {
            hasEdialog -> Ribbon(context.getString(R.string.job_edialog_ribbon_text), RibbonStyle.SUCCESS)
            hasEasyApply -> Ribbon(context.getString(R.string.job_ribbon_easy_apply), RibbonStyle.SUCCESS)
            else -> null
        }
    }
}
