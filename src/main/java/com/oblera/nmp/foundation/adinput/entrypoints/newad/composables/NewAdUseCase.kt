/*
 * Builds the new-ad screen data from three requests started together: drafts, markets and the
 * user's verification. The result is a failure only when the markets request fails. Draft
 * summaries are turned into DraftAd rows with a formatted status text, and the markets are split
 * into native and external lists.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import android.content.res.Resources
import arrow.core.Either
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.newad.net.AdInputMarketsService
import com.oblera.nmp.foundation.adinput.entrypoints.newad.state.NewAdData
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.userdata.UserProfileRepository

/**
 * Loads what the new-ad screen shows: the user's latest drafts and the markets an ad can be made in.
 */
class NewAdUseCase(
    private val adSummaryService: AdSummaryService,
    private val adInputMarketsService: AdInputMarketsService,
    private val userProfileRepository: UserProfileRepository,
    private val nmpDateFormatter: NmpDateFormatter,
    private val resources: Resources,
) {
    /**
     * Fails only when the markets can't be loaded; missing drafts or verification show as none.
     */
    suspend fun getDraftsAndMarkets(): Either<Throwable, NewAdData> = supervisorScope {
        // Inside supervisorScope, a failing child does not cancel its siblings. The scope also
        // returns only after all three children finish, even when markets fail first.
        val drafts = async { adSummaryService.getUserAdsEither(facet = DRAFT_FACET, pageSize = MAX_DRAFTS) }
        val markets = async { adInputMarketsService.getAdInputMarketsEither() }
        val verified = async { userProfileRepository.isCurrentUserVerified() }

        // A markets failure is returned as is, and drafts and verification are then ignored.
        markets.await().map { result ->
            val allMarkets = result.markets.orEmpty()
            // The draft list is cut to MAX_DRAFTS even though that page size was already
            // requested, and a failed drafts request gives an empty list.
            NewAdData(
                clientMessage = result.clientMessage,
                drafts = drafts.await().getOrNull()?.summaries.orEmpty()
                    .take(MAX_DRAFTS)
                    .map { draft ->
                        DraftAd(
                            id = draft.id,
                            adType = draft.adType,
                            image = draft.data?.image,
                            title = draft.data?.title,
                            subtitle = draft.data?.subtitle,
                            label = draft.state.label,
                            type = draft.state.type,
                            updated = updatedText(draft.daysUntilExpires, draft.updated),
                        )
                    }.toImmutableList(),
                nativeMarkets = allMarkets.filterNot { it.isExternal }.toImmutableList(),
                externalMarkets = allMarkets.filter { it.isExternal }.toImmutableList(),
                isVerified = verified.await().getOrNull() ?: false,
            )
        }
    }

    /**
     * With no day count, the updated date is formatted, or null if it can't be parsed. 0 shows the
     * last-day text. Any other value, negative included, uses the plural form, e.g. 5 picks the
     * quantity form for 5 and fills in 5.
     */
    private fun updatedText(daysUntilExpires: Int?, updated: String?): String? = when (daysUntilExpires) {
        null -> nmpDateFormatter.parseIsoDate(updated)?.let { date ->
            resources.getString(R.string.my_ads_simple_ad_updated_at, nmpDateFormatter.toDisplayDate(date))
        }
        0 -> resources.getString(R.string.my_ads_simple_ad_last_day)
        else -> resources.getQuantityString(R.plurals.my_ads_simple_ad_days_left, daysUntilExpires, daysUntilExpires)
    }

    private companion object {
        const val DRAFT_FACET = "DRAFT"
        /**
         * Used both as the requested page size and as the cap on the rows shown.
         */
        const val MAX_DRAFTS = 3
    }
}
