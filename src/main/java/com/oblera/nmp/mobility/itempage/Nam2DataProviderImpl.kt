/*
 * Gives Nam2DataContainer one MaybeSubject created per instance, so every read of
 * adViewResultSubject returns that same subject for a single AdViewData result.
 */
package com.oblera.nmp.mobility.itempage

import io.reactivex.subjects.MaybeSubject
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.Nam2DataContainer

open class Nam2DataProviderImpl : Nam2DataContainer {
    private val adViewResultObservable: MaybeSubject<AdViewData> = MaybeSubject.create()
    public override val adViewResultSubject: MaybeSubject<AdViewData>
        get() = adViewResultObservable
}
