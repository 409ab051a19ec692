/*
 * Holds the current search request and vertical as replaying streams, with update methods that
 * push values every subscriber sees.
 */
package com.oblera.nmp.foundation.search.controller

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SearchPageStateController {
    /**
     * BehaviorSubject hands its latest value to each new subscriber, so late subscribers still get
     * the current search; before the first update they get nothing.
     */
    private val searchState = BehaviorSubject.create<UpdateUrlsAndReloadSearch>()
    val search: Observable<UpdateUrlsAndReloadSearch> = searchState

    private val verticalState = BehaviorSubject.create<String>()
    val vertical: Observable<String> = verticalState

    fun updateSearchState(state: UpdateUrlsAndReloadSearch) {
        searchState.onNext(state)
    }

    fun updateVerticalState(vertical: String) {
        verticalState.onNext(vertical)
    }
}
