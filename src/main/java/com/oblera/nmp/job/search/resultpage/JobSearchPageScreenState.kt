/*
 * Holds the state of one job search result page. Six fields carry a Jackson property annotation:
 * params, searchKey, positionOfUpToDateCell, isSideBar, supportsUpToDate and searchHintState.
 * listState, error and the three feedback states do not. The feedback states all start at
 * DISMISSED, and error starts at null.
 */
package com.oblera.nmp.job.search.resultpage

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView.SearchFeatureFeedbackState
import com.oblera.nmp.foundation.search.resultpage.SearchPageScreenState

import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/**
 * isSideBar, supportsUpToDate, searchHintState and listState have the same names and types as in
 * JobSearchFragmentArgs. All four lack defaults here, so each must be passed, though listState may
 * be null.
 */
data class JobSearchPageScreenState(
    @field:JsonProperty
    override var params: Map<String, List<String>>,
    @field:JsonProperty
    override var searchKey: SearchKey,
    @field:JsonProperty
    override var positionOfUpToDateCell: Int? = null,
    @field:JsonProperty
    override var isSideBar: Boolean,
    @field:JsonProperty
    override var supportsUpToDate: Boolean,
    @field:JsonProperty
    override var searchHintState: SearchHintState,
    override var listState: Parcelable?,
    override var error: Throwable? = null,
    override var reviewFeedbackState: FeedbackState = FeedbackState.DISMISSED,
    override var ratingFeedbackState: FeedbackState = FeedbackState.DISMISSED,
    var jobPromoState: SearchFeatureFeedbackState = SearchFeatureFeedbackState.DISMISSED,
) : SearchPageScreenState {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it; a copy
     * starts at false.
     */
}
