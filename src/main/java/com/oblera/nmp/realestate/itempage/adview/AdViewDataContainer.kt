package com.oblera.nmp.realestate.itempage.adview

import io.reactivex.subjects.MaybeSubject

import no.fenrivex.nam2data.Nam2DataContainer

/**
 * The ad view data of the item page and, for new construction ads, their project details.
 */
interface AdViewDataContainer : Nam2DataContainer {
    val newConstructionSubject: MaybeSubject<NewConstructionData>
}
