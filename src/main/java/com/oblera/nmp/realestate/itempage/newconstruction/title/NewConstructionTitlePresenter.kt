/*
 * Builds the title model for a new-construction ad page and publishes it to observers. onLoad
 * subscribes to the container's newConstructionSubject, and each emission is dispatched on the ad
 * detail subtype to a builder. The builder picks the heading fields, a disposed flag, and either
 * an AddressModel from the ad location or a formatted address string. Results go into a
 * BehaviorSubject exposed as titleViewModel, so a subscriber arriving late still gets the latest
 * model. openMap is handed to each AddressModel as its callback and forwards to MapNavigator, and
 * onSave disposes the subscription.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.title

import android.content.Context

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.MapNavigator
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailEfs
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailKfs
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnit
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionViewings

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.formatting.formatAddress
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateAdLocation
import no.fenrivex.realestate.location.AddressModel

class NewConstructionTitlePresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
) {
    /**
     * A BehaviorSubject replays the most recent model to each new subscriber, so a view that
     * subscribes after data has arrived still renders.
     */
    private val titleViewModelBehavior = BehaviorSubject.create<TitleViewModel>()
    val titleViewModel: Observable<TitleViewModel>
        get() = titleViewModelBehavior

    /**
     * Holds the container subscription; once disposed, RxJava disposes anything added later right
     * away, so onLoad after onSave delivers nothing.
     */
    val disposable = CompositeDisposable()
    private val mapNavigator: MapNavigator = MapNavigator()

    fun onLoad() {
        // Each emission rebuilds and republishes the model. An error is passed to
        // AssertUtils.sendException and ends the subscription, so later emissions are ignored.
        dataContainer.newConstructionSubject.subscribe(
            { newConstructionData ->
                onAdDetailSuccess(newConstructionData.adDetail, newConstructionData.adViewData)
            },
            AssertUtils::sendException
        ).addTo(disposable)
    }

    private fun onAdDetailSuccess(
        adDetail: NewConstructionAdDetail?,
        adViewData: AdViewData?,
    ) {
        // A null adDetail or an unlisted subtype gives null, so nothing is emitted and observers
        // keep the previous model.
        val model = when (adDetail) {
            is AdDetailPtsAndPtsf -> createTitleViewModelPts(adDetail, adViewData)
            is AdDetailPtsUnit -> createTitleViewModelPtsUnit(adDetail, adViewData)
            is AdDetailEfs -> createTitleViewModelEfs(adDetail, adViewData)
            is AdDetailKfs -> createTitleViewModelKfs(adDetail, adViewData)
            else -> null
        }

        model?.let { titleViewModelBehavior.onNext(it) }
    }

    /**
     * Unlike the other types, the title is built from the apartment number, and tertiaryHeading is never
     * set.
     */
    private fun createTitleViewModelPtsUnit(adDetail: AdDetailPtsUnit, adViewData: AdViewData?): TitleViewModel {
        // The branches differ only in address handling: with an AddressModel, address is null;
        // without one, a formatted string is used. The subheading is the apartment number put into
        // a string resource.
        val addressModel = getAddressModel(adViewData)
        return if (addressModel != null) {
            TitleViewModel(
                subHeading = context.getString(R.string.realestate_itempage_new_contruction_apartment_number_title, adDetail.apartmentNumber),
                heading = adDetail.heading,
                address = null,
                isDisposed = adDetail.isSold ?: false,
                addressModel = addressModel,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title,
            )
        } else {
            TitleViewModel(
                subHeading = context.getString(R.string.realestate_itempage_new_contruction_apartment_number_title, adDetail.apartmentNumber),
                heading = adDetail.heading,
                address = createAddressString(adDetail.master!!),
                isDisposed = adDetail.isSold ?: false,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title,
            )
        }
    }

    private fun createTitleViewModelEfs(adDetail: AdDetailEfs, adViewData: AdViewData?): TitleViewModel {
        val addressModel = getAddressModel(adViewData)
        return if (addressModel != null) {
            TitleViewModel(
                tertiaryHeading = adDetail.localAreaName,
                subHeading = adDetail.projectName,
                heading = adDetail.heading,
                address = null,
                isDisposed = adDetail.isSold ?: false,
                addressModel = addressModel,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title,
            )
        } else {
            // The fallback model leaves tertiaryHeading unset; only the address-model branch passes
            // localAreaName.
            TitleViewModel(
                subHeading = adDetail.projectName,
                heading = adDetail.heading,
                address = createAddressString(adDetail),
                isDisposed = adDetail.isSold ?: false,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title,
            )
        }
    }

    /**
     * Unlike the other builders, disposal comes from adStatus: any value other than the exact
     * string "ACTIVE", including null or "active", marks the title as disposed.
     */
    private fun createTitleViewModelKfs(adDetail: AdDetailKfs, adViewData: AdViewData?): TitleViewModel {
        val addressModel = getAddressModel(adViewData)
        return if (addressModel != null) {
            TitleViewModel(
                tertiaryHeading = adDetail.localAreaName,
                subHeading = adDetail.projectName,
                heading = adDetail.heading,
                address = null,
                isDisposed = adDetail.adStatus != "ACTIVE",
                addressModel = addressModel,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title,
            )
        } else {
            // As in the other fallbacks, tertiaryHeading is left unset and only the formatted
            // address string is passed.
            TitleViewModel(
                subHeading = adDetail.projectName,
                heading = adDetail.heading,
                address = createAddressString(adDetail),
                isDisposed = adDetail.adStatus != "ACTIVE",
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title,
            )
        }
    }

    /**
     * Accepts any NewConstructionViewings, so the Efs, Kfs and Pts details can each be passed
     * directly, as can the PtsUnit master.
     */
    private fun createAddressString(adDetail: NewConstructionViewings): String? {
        return formatAddress(adDetail.streetAddress, adDetail.postArea, adDetail.postNumber)
    }

    /**
     * Returns null when adViewData or its ad is null, when the ad is not a RealEstateAdLocation,
     * or when its location is null. Any null here sends the caller to the string-address fallback.
     */
    private fun getAddressModel(adViewData: AdViewData?): AddressModel? {
        return adViewData?.ad?.let {
            if (it is RealEstateAdLocation && it.location != null) {
                // Passes this presenter's openMap as the callback, so map requests from the
                // address view go through MapNavigator with this presenter's context.
                AddressModel(adViewData.meta.adId, it.location!!, ::openMap)
            } else {
                null
            }
        }
    }

    /**
     * Same shape as the Efs builder: tertiaryHeading is localAreaName only when an AddressModel
     * exists.
     */
    private fun createTitleViewModelPts(adDetail: AdDetailPtsAndPtsf, adViewData: AdViewData?): TitleViewModel {
        val addressModel = getAddressModel(adViewData)
        return if (addressModel != null) {
            TitleViewModel(
                tertiaryHeading = adDetail.localAreaName,
                subHeading = adDetail.projectName,
                heading = adDetail.heading,
                address = null,
                isDisposed = adDetail.isSold ?: false,
                addressModel = addressModel,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title,
            )
        } else {
            TitleViewModel(
                subHeading = adDetail.projectName,
                heading = adDetail.heading,
                address = createAddressString(adDetail),
                isDisposed = adDetail.isSold ?: false,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title,
            )
        }
    }

    /**
     * Passes the five arguments unchanged to MapNavigator along with the stored context.
     */
    fun openMap(latitude: Double, longitude: Double, name: String, external: Boolean, adId: Long) {
        mapNavigator.openMap(
            context,
            latitude,
            longitude,
            name,
            external,
            adId
        )
    }

    /**
     * Ends the container subscription, so no further models are published; the BehaviorSubject
     * still holds the last model.
     */
    fun onSave() {
        disposable.dispose()
    }
}
