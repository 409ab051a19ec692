/*
 * Maps a search key to the ordered legal disclaimer sections for that kind of search. getLegalText
 * sorts each key into one of five groups, and each group calls a private builder that returns a
 * new LegalText made of title/body pairs. Keys outside those groups come back as a Left holding an
 * IllegalStateException instead of being thrown. The builders share no state, so calls can come in
 * any order.
 */
package no.fenrivex.android.search.legal

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.foundation.search.legal.LegalSection
import com.oblera.nmp.foundation.search.legal.LegalText
import no.fenrivex.android.search.R
import no.ralrizo.search.SearchKey
import no.ralrizo.search.SearchKey.*

public class SearchLegalTextFactory {
    // Returns Right with the group's text for supported keys and Left for the rest, so callers
    // must handle both sides of the Either. Internal visibility keeps it within this module.
    internal fun getLegalText(searchKey: SearchKey): Either<IllegalStateException, LegalText> {
        // The when is an expression with no else branch, so the compiler requires every SearchKey
        // constant to be listed. A new constant stops the build until it is placed in one of the
        // groups below.
        return when (searchKey) {
            // Recommerce keys all share one five-section text.
            SEARCH_ID_BAP_ALL,
            SEARCH_ID_BAP_COMMON,
            SEARCH_ID_BAP_SALE,
            SEARCH_ID_BAP_FREE,
            SEARCH_ID_BAP_WANTED,
            SEARCH_ID_BAP_WEBSTORE_SHOP -> createRecommerceText().right()

            // Agriculture, boat, car, MC and motor keys share the mobility text, including wanted
            // and rental variants.
            SEARCH_ID_AGRICULTURE_THRESHING,
            SEARCH_ID_AGRICULTURE_TOOL,
            SEARCH_ID_AGRICULTURE_TRACTOR,
            SEARCH_ID_BOAT_COMMON,
            SEARCH_ID_BOAT_DOCK,
            SEARCH_ID_BOAT_DOCK_WANTED,
            SEARCH_ID_BOAT_MOTOR,
            SEARCH_ID_BOAT_NEW,
            SEARCH_ID_BOAT_PARTS,
            SEARCH_ID_BOAT_PARTS_MOTOR_WANTED,
            SEARCH_ID_BOAT_RENT,
            SEARCH_ID_BOAT_RENT_WANTED,
            SEARCH_ID_BOAT_USED,
            SEARCH_ID_BOAT_USED_WANTED,
            SEARCH_ID_CAR_AGRI,
            SEARCH_ID_CAR_BUS,
            SEARCH_ID_CAR_CARAVAN,
            SEARCH_ID_CAR_MOBILE_HOME,
            SEARCH_ID_CAR_PARALLEL_IMPORT,
            SEARCH_ID_CAR_TRUCK,
            SEARCH_ID_CAR_TRUCK_ABROAD,
            SEARCH_ID_CAR_USED,
            SEARCH_ID_CAR_VAN,
            SEARCH_ID_CAR_VAN_ABROAD,
            SEARCH_ID_MC_ATV,
            SEARCH_ID_MC_COMMON,
            SEARCH_ID_MC_SCOOTER,
            SEARCH_ID_MC_SNOWMOBILE,
            SEARCH_ID_MC_USED,
            SEARCH_ID_MOTOR_COMMON -> createMobilityText().right()

            // Commercial, company-sale, project and real estate keys, including lettings and
            // banner variants, all get the real estate text.
            SEARCH_ID_COMMERCIAL_PLOTS,
            SEARCH_ID_COMMERCIAL_RENT,
            SEARCH_ID_COMMERCIAL_SALE,
            SEARCH_ID_COMPANY_SALE,
            SEARCH_ID_ESTATE_PROJECT,
            SEARCH_ID_REALESTATE_ABROAD_HOMES,
            SEARCH_ID_REALESTATE_COMMON,
            SEARCH_ID_REALESTATE_HOMES,
            SEARCH_ID_REALESTATE_HOMES_BANNER,
            SEARCH_ID_REALESTATE_LEISURE_PLOTS,
            SEARCH_ID_REALESTATE_LEISURE_SALE,
            SEARCH_ID_REALESTATE_LETTINGS,
            SEARCH_ID_REALESTATE_LETTINGS_WANTED,
            SEARCH_ID_REALESTATE_NEWBUILDINGS,
            SEARCH_ID_REALESTATE_PLOTS,
            SEARCH_ID_REALESTATE_PLANNEDPROJECT -> createRealestateText().right()

            // Job keys get the four-section jobs text.
            SEARCH_ID_JOB_FULLTIME,
            SEARCH_ID_JOB_MANAGEMENT,
            SEARCH_ID_JOB_PARTTIME,
            SEARCH_ID_JOB_AGGREGATED -> createJobsText().right()

            // Travel keys get the travel text, which has no distance section.
            SEARCH_ID_TRAVEL_HOLIDAYRENTALS,
            SEARCH_ID_TRAVEL_FLIGHT,
            SEARCH_ID_TRAVEL_LASTMINUTE,
            SEARCH_ID_TRAVEL_PREPACKAGE -> createTravelText().right()

            // These keys have no disclaimer text. The Left's message includes the key's string
            // form, so a log shows which key was passed.
            SEARCH_ID_ODIN,
            SEARCH_ID_B2B_COMMON,
            SEARCH_ID_FOLLOW_AREA,
            SEARCH_ID_DEMO_VERTICAL,
            SEARCH_ID_AUTOCOMPLETE -> IllegalStateException("Unsupported search key $searchKey").left()
        }
    }

    // Sections run in this order: placement, relevancy, published, price, distance. Only the
    // relevancy and price bodies are recommerce-specific; the rest reuse the shared bodies.
    private fun createRecommerceText(): LegalText {
        // Each section holds R.string resource IDs, not resolved text. The list order is the
        // section order in the result.
        return LegalText(
            listOf(
                LegalSection(
                    title = R.string.disclaimer_placement_title,
                    body = R.string.disclaimer_placement_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_relevancy_title,
                    body = R.string.disclaimer_relevancy_body_recommerce
                ),
                LegalSection(
                    title = R.string.disclaimer_published_title,
                    body = R.string.disclaimer_published_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_price_title,
                    body = R.string.disclaimer_price_body_recommerce
                ),
                LegalSection(
                    title = R.string.disclaimer_distance_title,
                    body = R.string.disclaimer_distance_body_shared
                )
            )
        )
    }

    // At six sections, this is the longest set. It inserts numerics and model sections, both with
    // mobility bodies, between published and distance.
    private fun createMobilityText(): LegalText {
        // The placement, published and distance sections match the recommerce text, so a change to
        // a shared body affects every group that uses it.
        return LegalText(
            listOf(
                LegalSection(
                    title = R.string.disclaimer_placement_title,
                    body = R.string.disclaimer_placement_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_relevancy_title,
                    body = R.string.disclaimer_relevancy_body_mobility
                ),
                LegalSection(
                    title = R.string.disclaimer_published_title,
                    body = R.string.disclaimer_published_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_numerics_title,
                    body = R.string.disclaimer_numerics_body_mobility
                ),
                LegalSection(
                    title = R.string.disclaimer_model_title,
                    body = R.string.disclaimer_model_body_mobility
                ),
                LegalSection(
                    title = R.string.disclaimer_distance_title,
                    body = R.string.disclaimer_distance_body_shared
                )
            )
        )
    }

    // Uses the same layout as the recommerce text without the price section, giving four sections.
    // Only the relevancy body is jobs-specific.
    private fun createJobsText(): LegalText {
        // The shared placement, published and distance bodies keep the same positions as in the
        // other builders.
        return LegalText(
            listOf(
                LegalSection(
                    title = R.string.disclaimer_placement_title,
                    body = R.string.disclaimer_placement_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_relevancy_title,
                    body = R.string.disclaimer_relevancy_body_jobs
                ),
                LegalSection(
                    title = R.string.disclaimer_published_title,
                    body = R.string.disclaimer_published_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_distance_title,
                    body = R.string.disclaimer_distance_body_shared
                )
            )
        )
    }

    // Has five sections. The fourth is numerics with a real-estate body, where recommerce has
    // price and mobility has numerics plus model.
    private fun createRealestateText(): LegalText {
        // The relevancy body is the real-estate variant, and the other bodies apart from numerics
        // are the shared ones.
        return LegalText(
            listOf(
                LegalSection(
                    title = R.string.disclaimer_placement_title,
                    body = R.string.disclaimer_placement_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_relevancy_title,
                    body = R.string.disclaimer_relevancy_body_realestate
                ),
                LegalSection(
                    title = R.string.disclaimer_published_title,
                    body = R.string.disclaimer_published_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_numerics_title,
                    body = R.string.disclaimer_numerics_body_realestate
                ),
                LegalSection(
                    title = R.string.disclaimer_distance_title,
                    body = R.string.disclaimer_distance_body_shared
                )
            )
        )
    }

    // This is the only builder that uses a best-match section in place of relevancy. It is also
    // the only one without a distance section, so it ends after numerics with four sections.
    private fun createTravelText(): LegalText {
        // The second section uses the best-match title and body resources rather than the
        // relevancy pair used by the other builders.
        return LegalText(
            listOf(
                LegalSection(
                    title = R.string.disclaimer_placement_title,
                    body = R.string.disclaimer_placement_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_best_match_title,
                    body = R.string.disclaimer_best_match_body_travel
                ),
                LegalSection(
                    title = R.string.disclaimer_published_title,
                    body = R.string.disclaimer_published_body_shared
                ),
                LegalSection(
                    title = R.string.disclaimer_numerics_title,
                    body = R.string.disclaimer_numerics_body_travel
                )
            )
        )
    }
}
