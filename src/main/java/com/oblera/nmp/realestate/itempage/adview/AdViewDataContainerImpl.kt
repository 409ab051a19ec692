package com.oblera.nmp.realestate.itempage.adview

import io.reactivex.subjects.MaybeSubject

import no.fenrivex.nam2data.AdViewData

/**
 * Each subject emits at most once and replays its value, so views that subscribe after the page
 * has loaded still get it.
 */
class AdViewDataContainerImpl : AdViewDataContainer {
    override val adViewResultSubject: MaybeSubject<AdViewData> = MaybeSubject.create()

    override val newConstructionSubject: MaybeSubject<NewConstructionData> = MaybeSubject.create()
}
