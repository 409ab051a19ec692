/*
 * Turns the new-construction ad detail published by the data container into a DescriptionViewModel
 * for the description view. onLoad subscribes to newConstructionSubject, and each ad detail goes
 * through onAdDetailSuccess to createDescriptionViewModel, which emits on a BehaviorSubject
 * exposed as descriptionViewModel. The view adds its own subscription to the public disposable, so
 * onSave ends both streams at once.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.description

import android.content.Context

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionDescription

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo
import no.fenrivex.kotlinext.isNotNullOrEmpty

class NewConstructionDescriptionPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
) {

    /**
     * A BehaviorSubject replays its latest model, so a subscriber that attaches after an emission
     * still receives it.
     */
    private val _descriptionViewModel: BehaviorSubject<DescriptionViewModel> = BehaviorSubject.create()

    /**
     * In RxJava a disposed CompositeDisposable immediately disposes anything added to it later, so
     * onLoad has no effect once onSave has run.
     */
    val disposable = CompositeDisposable()

    val descriptionViewModel: Observable<DescriptionViewModel> = _descriptionViewModel

    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe(
            { onAdDetailSuccess(it.adDetail) },
            { NmpLog.e(this@NewConstructionDescriptionPresenter, it) },
        ).addTo(disposable)
    }

    fun onSave() {
        disposable.dispose()
    }

    /**
     * Other ad detail types, and descriptions with a null or empty list, are ignored and emit
     * nothing.
     */
    fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        (adDetail as? NewConstructionDescription)?.let {
            if (it.descriptionList.isNotNullOrEmpty()) {
                createDescriptionViewModel(it)
            }
        }
    }

    private fun createDescriptionViewModel(adDetail: NewConstructionDescription) {
        // The caller has already checked that the list is non-null and non-empty, so first()
        // always finds an element.
        val mainDescription = adDetail.descriptionList!!.first()
        // Every entry after the first becomes an additional description, and entries lacking a
        // title or text are dropped. For example, [A, B with no title, C] gives main A and
        // additional [C].
        val additionalDescriptions = adDetail.descriptionList?.drop(1)?.mapNotNull {
            val description = if (it.title != null && it.text != null) {
                AdditionalDescription(
                    title = it.title,
                    description = it.text,
                )
            } else {
                null
            }
            description
        }.orEmpty().toMutableList()

        // Area and sun descriptions follow the list entries, with titles taken from string
        // resources.
        adDetail.areaDescription?.let {
            additionalDescriptions.add(
                AdditionalDescription(
                    title = context.getString(R.string.realestate_itempage_new_construction_area_description),
                    description = it,
                )
            )
        }

        adDetail.sunConditions?.let {
            additionalDescriptions.add(
                AdditionalDescription(
                    title = context.getString(R.string.realestate_itempage_new_construction_sun_conditions),
                    description = it,
                )
            )
        }

        // Built when at least one of the five numbers is non-empty. All five are passed on,
        // including empty ones, and the view filters them per field.
        val cadastreInformation =
            if (adDetail.municipalityNumber.isNotNullOrEmpty()
                || adDetail.leaseholdUnitNumber.isNotNullOrEmpty()
                || adDetail.cadastralUnitNumber.isNotNullOrEmpty()
                || adDetail.sectionNumber.isNotNullOrEmpty()
                || adDetail.propertyUnitNumber.isNotNullOrEmpty()
            ) {
                CadastreInformation(
                    municipalityNumber = adDetail.municipalityNumber,
                    leaseholderUnitNumber = adDetail.leaseholdUnitNumber,
                    cadastralUnitNumber = adDetail.cadastralUnitNumber,
                    sectionNumber = adDetail.sectionNumber,
                    propertyUnitNumber = adDetail.propertyUnitNumber,
                )
            } else {
                null
            }
        // When the first entry lacks a title or text, no model is emitted, even if additional
        // descriptions or cadastre data exist.
        if (mainDescription.title != null && mainDescription.text != null) {
            val descriptionViewModel = DescriptionViewModel(
                descriptionTitle = mainDescription.title,
                mainDescription = mainDescription.text,
                additionalDescriptions = additionalDescriptions,
                cadastreInformation = cadastreInformation,
            )
            _descriptionViewModel.onNext(descriptionViewModel)
        }
    }
}
