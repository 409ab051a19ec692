package no.fenrivex.nam2data

import io.reactivex.subjects.MaybeSubject

/**
 * Holds the ad view data of the item page, for the views that read it after it is loaded.
 */
interface Nam2DataContainer {
    val adViewResultSubject: MaybeSubject<AdViewData>
}
