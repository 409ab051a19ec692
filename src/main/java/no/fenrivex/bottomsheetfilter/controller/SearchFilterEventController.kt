package no.fenrivex.bottomsheetfilter.controller

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * One-off events of the filter bottom sheet. Subscribers see only events sent after they
 * subscribe.
 */
class SearchFilterEventController {
    private val eventProducer = PublishSubject.create<SearchFilterEvent>()

    val listen: Observable<SearchFilterEvent> = eventProducer

    fun send(event: SearchFilterEvent) {
        eventProducer.onNext(event)
    }
}
