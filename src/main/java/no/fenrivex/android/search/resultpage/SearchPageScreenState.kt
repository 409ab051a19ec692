/*
 * Mutable state for one search result page: query parameters and search key, layout and
 * cell-position flags, list scroll state, loaded results, error, feedback and promo visibility,
 * and advertising data. Only the constructor fields carry Jackson JsonProperty annotations, so
 * those are what a Jackson mapper reads and writes by field. The class implements
 * MasterDetailState so a master-detail layout can hold it.
 */
package no.fenrivex.android.search.resultpage

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.masterdetail.MasterDetailState
import no.fenrivex.android.search.actions.feedback.FeedbackState
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView
import no.fenrivex.android.search.model.SearchResults
import no.fenrivex.android.search.ui.Display
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/**
 * As a data class, equals, hashCode and copy cover only constructor parameters, so results, error
 * and the other body properties are neither compared nor copied.
 */
@StabilityInferred(parameters = 0)
data class SearchPageScreenState(
    @field:JsonProperty var isSideBar: Boolean = false,
    @field:JsonProperty var supportsUpToDate: Boolean = false,
    @field:JsonProperty var positionOfUpToDateCell: Int? = null,
    @field:JsonProperty var positionOfContentCardCell: Int? = null,
    @field:JsonProperty var lastSeenId: Long = 155315340L,
    @field:JsonProperty var params: Map<String, List<String>>,
    @field:JsonProperty var searchKey: SearchKey,
    var listState: Parcelable? = null,
) : MasterDetailState {
    var initialDisplay: Display? = null
    var results: SearchResults? = null

    var searchHintState: SearchHintState = SearchHintState.VISIBLE
    var error: Throwable? = null

    /**
     * Feedback
     */
    var reviewFeedbackState: FeedbackState = FeedbackState.DISMISSED
    var ratingFeedbackState: FeedbackState = FeedbackState.DISMISSED

    /**
     * Search feature feedback job promo
     */
    var jobPromoState: SearchFeatureFeedbackView.SearchFeatureFeedbackState =
        SearchFeatureFeedbackView.SearchFeatureFeedbackState.DISMISSED

    /**
     * Search feature feedback motor promo
     */
    var motorPromoState: SearchFeatureFeedbackView.SearchFeatureFeedbackState =
        SearchFeatureFeedbackView.SearchFeatureFeedbackState.DISMISSED

    /*
     * Advertising properties
     */
    var lastAdQuery: String? = null
    /**
     * Nullable, so it can stay unset as well as true or false.
     */
    var bannerLayerState: Boolean? = null

    /**
     * Returns the first value of the "q" parameter, or null when the key is absent or its list is
     * empty; for example, a params value of q to ["bike", "red"] gives "bike".
     */
    val searchFreeTextQuery: String?
        get() = params["q"]?.firstOrNull()
}
