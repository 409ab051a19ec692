/*
 * Adds to the Nam2 data container a MaybeSubject that carries new-construction data.
 */
package no.fenrivex.objectpage.adview

import io.reactivex.subjects.MaybeSubject

import no.fenrivex.nam2data.Nam2DataContainer

interface AdViewDataContainer : Nam2DataContainer {
    val newConstructionSubject: MaybeSubject<NewConstructionData>
}
