/*
 * Declares the mutable state a search page screen keeps on top of MasterDetailState: error, query
 * parameters, hint and key, list scroll position, up-to-date cell position and two feedback
 * states.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.os.Parcelable
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import no.fenrivex.android.navigation.masterdetail.MasterDetailState
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

internal interface SearchPageScreenState : MasterDetailState {
    var isSideBar: Boolean
    var error: Throwable?
    var params: Map<String, List<String>>
    var searchHintState: SearchHintState
    var searchKey: SearchKey
    var supportsUpToDate: Boolean
    var listState: Parcelable?
    var positionOfUpToDateCell: Int?
    var reviewFeedbackState: FeedbackState
    var ratingFeedbackState: FeedbackState
}
