/*
 * Two event buses, one per event family, each fed by an overloaded send; the argument's static
 * type picks which stream gets the event.
 */
package com.oblera.nmp.foundation.search.controller

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SearchPageEventController {
    /**
     * PublishSubject keeps no history, so a subscriber gets only events sent after it subscribes;
     * exposing it as Observable stops callers from emitting directly.
     */
    private val containerEventProducer = PublishSubject.create<SearchContainerEvent>()
    val containerEvents: Observable<SearchContainerEvent> = containerEventProducer

    private val searchPageEventProducer = PublishSubject.create<SearchPageEvent>()
    val searchPageEvents: Observable<SearchPageEvent> = searchPageEventProducer

    fun send(event: SearchContainerEvent) {
        containerEventProducer.onNext(event)
    }

    fun send(event: SearchPageEvent) {
        searchPageEventProducer.onNext(event)
    }
}
