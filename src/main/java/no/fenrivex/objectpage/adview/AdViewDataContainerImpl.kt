/*
 * Implements the container on top of the Nam2 data provider, holding one subject per instance.
 */
package no.fenrivex.objectpage.adview

import io.reactivex.subjects.MaybeSubject

import no.fenrivex.bap.repository.Nam2DataProviderImpl

class AdViewDataContainerImpl : Nam2DataProviderImpl(), AdViewDataContainer {
    private val newConstructionObservable =
        MaybeSubject.create<NewConstructionData>()

    /**
     * Every read returns that same subject, so all subscribers share one emission.
     */
    override val newConstructionSubject: MaybeSubject<NewConstructionData>
        get() = newConstructionObservable
}
