package no.fenrivex.bottomsheetfilter.controller

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries what the user does with the filter tags above the results (open, remove a tag) to
 * the filter sheet and the page container.
 */
class FilterTagEventController {
    private val eventProducer = PublishSubject.create<FilterTagEvent>()

    fun send(event: FilterTagEvent) {
        eventProducer.onNext(event)
    }

    fun listenForEvents(): Observable<FilterTagEvent> = eventProducer
}
