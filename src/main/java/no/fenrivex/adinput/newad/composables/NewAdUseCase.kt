/*
 * Builds the data for the new-ad screen from three remote calls, each wrapped in retry: the user's
 * draft ads, the ad markets and the user profile. Only the markets call decides success; a failed
 * drafts or profile call falls back to no drafts or an unverified user. Drafts become DraftAd
 * items, and getUpdatedString gives each one its date or expiry text.
 */
package no.fenrivex.adinput.newad.composables

import android.content.res.Resources
import arrow.core.Either
import com.oblera.nmp.foundation.util.retry
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.adinputmarketselector.net.AdInputMarketsService
import no.fenrivex.adinput.data.adSummary.AdSummaryService
import no.fenrivex.adinput.newad.state.NewAdData
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.userdata.UserProfileRepository

class NewAdUseCase(
    private val adSummaryService: AdSummaryService,
    private val marketsService: AdInputMarketsService,
    private val userProfileRepository: UserProfileRepository,
    private val dateFormatter: NmpDateFormatter,
    private val resources: Resources,

    ) {
    suspend fun getDraftsAndMarkets(): Either<Throwable, NewAdData> = supervisorScope {
        // Each async is awaited at once, so the three calls run one after another, not in
        // parallel.
        val adDrafts = async { retry { adSummaryService.getUserAdsEither(facet = "DRAFT", pageSize = 3) } }.await()
        val markets = async { retry { marketsService.getAdInputMarketsEither() } }.await()
        val loggedIn = async { retry { userProfileRepository.userProfileEither() } }.await()

        // A Left from the markets call is returned unchanged, and the drafts and profile results
        // are never consulted.
        val draftsAndMarkets = markets.map { markets ->
            val message = markets.clientMessage
            // A failed call or null summaries gives an empty list, and take(3) keeps at most three
            // even if the service returns more.
            val drafts = adDrafts
                .getOrNull()
                ?.summaries
                .orEmpty()
                .take(3)
                .map { draft ->
                    DraftAd(
                        id = draft.id,
                        image = draft.data?.image,
                        title = draft.data?.title,
                        subtitle = draft.data?.subtitle,
                        label = draft.state.label,
                        type = draft.state.type,
                        favoritesValue = draft.externalData?.favorites?.value,
                        clicksValue = draft.externalData?.clicks?.value,
                        updated = getUpdatedString(
                            daysUntilExpires = draft.daysUntilExpires,
                            updated = draft.updated
                        )
                    )
                }.toImmutableList()
            // This markets shadows the lambda parameter and is the plain list; a null list becomes
            // empty.
            val markets = markets.markets.orEmpty()
            // The list is split by isExternal into two lists that keep the original order.
            val marketsInternal =
                markets.filter { m -> m.isExternal.not() }.toImmutableList()
            val marketsExternal =
                markets.filter { m -> m.isExternal }.toImmutableList()

            // A failed profile call or a null profile counts as not verified.
            val isVerified = loggedIn.getOrNull()?.isVerified ?: false

            NewAdData(
                clientMessage = message,
                drafts = drafts,
                nativeMarkets = marketsInternal,
                externalMarkets = marketsExternal,
                isVerified = isVerified
            )
        }
        draftsAndMarkets
    }

    /**
     * With daysUntilExpires null, a parsable updated date gives the "updated at" text, and an
     * unparsable one gives null. With 0, it gives the last-day text. With 5, the plural text is
     * chosen and formatted with 5.
     */
    private fun getUpdatedString(daysUntilExpires: Int?, updated: String?): String? =
        if (daysUntilExpires == null) {
            dateFormatter.parseIsoDate(updated)?.let { date ->
                resources.getString(
                    R.string.my_ads_simple_ad_updated_at,
                    dateFormatter.toDisplayDate(date)
                )
            }
        } else {
            if (daysUntilExpires == 0) {
                resources.getString(
                    R.string.my_ads_simple_ad_last_day
                )
            } else {
                resources.getQuantityString(
                    R.plurals.my_ads_simple_ad_days_left,
                    daysUntilExpires,
                    daysUntilExpires
                )
            }
        }
}
