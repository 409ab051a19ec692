/*
 * Emits scroll-derived bottom offsets and completes once one reaches a threshold, e.g. 400+250+50
 * gives 700; BehaviorSubject replays the latest offset.
 */
package no.fenrivex.adout.banners.ui

import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject

class BannerOffsetDetector {
    private val offsetSubject = BehaviorSubject.create<Int>()

    fun onScroll(location: IntArray, height: Int, yOffset: Int) {
        offsetSubject.onNext(location[1] + height + yOffset)
    }

    fun executeOnOffset(offset: Int): Completable {
        return offsetSubject.filter { it >= offset }.take(1)
            .ignoreElements()
    }
}
