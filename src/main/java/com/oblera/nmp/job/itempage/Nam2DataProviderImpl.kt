/*
 * Holds one MaybeSubject for the ad view result, created with the instance; adViewResultSubject
 * returns that same subject every time, so emitters and subscribers share it.
 */
package com.oblera.nmp.job.itempage

import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.subjects.MaybeSubject
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.Nam2DataContainer

@StabilityInferred(parameters = 0)
open class Nam2DataProviderImpl : Nam2DataContainer {
    private val adViewResultObservable: MaybeSubject<AdViewData> = MaybeSubject.create()

    override val adViewResultSubject: MaybeSubject<AdViewData>
        get() = adViewResultObservable
}
