/*
 * Turns a job search result into a SearchResultComposeItem. The job title is the only info item,
 * the number of positions becomes a plural description, and the deadline becomes an
 * application-deadline line. Results under SEARCH_ID_JOB_AGGREGATED get no primary ribbon, an
 * aggregated secondary ribbon and the entry's own labels. Other job results get the standard
 * ribbons and no labels.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import java.util.Date
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.compose.Timestamp
import no.fenrivex.searchui.utils.createAggregatedRibbon
import no.fenrivex.searchui.utils.createRibbon
import no.fenrivex.searchui.utils.createSecondaryRibbon
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.JobResultEntry

class JobCell(override val resultEntry: JobResultEntry, override val isPromoted: Boolean = false, override val promotedLabel: String? = null) : SearchQuestCell() {

  override val viewType = 12

  override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem = resultEntry.run {
    val labels = listOfNotNull(jobTitle)

    // Zero or fewer positions give no description. The count is passed twice, once to pick the
    // plural form and once as the format argument.
    val description = if (noOfPositions > 0) context.resources.getQuantityString(R.plurals.result_item_job_positions, noOfPositions, noOfPositions) else null
    // The deadline is passed to Date after toLong as milliseconds since the epoch, then formatted
    // for display.
    val deadlineDate = deadline?.let { DateUtils.toDisplayDate(Date(it.toLong())) }
    // A missing or blank formatted date leaves the bottom-left line empty instead of showing a
    // label with no date.
    val bottomLeftString = if (deadlineDate == null || deadlineDate.isBlank()) {
      null
    } else {
      context.getString(R.string.result_application_deadline, deadlineDate)
    }

    // A result posted on the current day shows the "new today" text, while older ones pass the raw
    // timestamp on for formatting.
    val timeStamp = if (DateUtils.isSameDay(System.currentTimeMillis(), timestamp)) Timestamp.TimestampString(
      context.getString(R.string.time_new_today)
    ) else Timestamp.TimestampLong(timestamp)

    // Both ribbon choices test the same search key, so aggregated results never get the promoted
    // ribbon even when isPromoted is true.
    val ribbon = if (mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED) null else this.createRibbon(isPromoted, promotedLabel, context)
    val secondaryRibbon = if (mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED) this.createAggregatedRibbon() else this.createSecondaryRibbon(context)

    SearchResultComposeItem(
      adId = this@JobCell.adId,
      mainSearchKey = mainSearchKey,
      heading = heading,
      location = location,
      mainImage = image,
      timestamp = timeStamp,
      flags = flags,
      infoItems = labels,
      styling = styling,
      author = companyName,
      primaryAttributes = description,
      secondaryAttributes = bottomLeftString,
      ribbon = ribbon,
      secondaryRibbon = secondaryRibbon,
      isPromoted = isPromoted,
      labels = if (mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED) this.labels else null
    )
  }
}
