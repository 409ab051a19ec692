/*
 * Turns new-construction ad details into a TitleViewModel and publishes it. onLoad subscribes to
 * the container's newConstructionSubject. Each emission is dispatched by detail subtype to a
 * builder, and the result is pushed into a BehaviorSubject that observers read through
 * titleViewModel. Every builder prefers a clickable AddressModel taken from the AdViewData
 * location and falls back to a formatted address string. openMap reads the latest published model
 * for its title and ad type, and onSave disposes the subscription.
 */
package no.fenrivex.objectpage.realestate.newconstruction.title

import android.content.Context

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.formatting.formatAddress
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateAdLocation
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.realestate.newconstruction.MapNavigator
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailEfs
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailKfs
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsAndPtsf
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsUnit
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionViewings
import no.fenrivex.realestate.location.AddressModel
import no.fenrivex.verticals.R

class NewConstructionTitlePresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer
) {

    /**
     * A BehaviorSubject replays the latest model to late subscribers and exposes it through
     * .value, which openMap relies on.
     */
    private val _titleViewModel: BehaviorSubject<TitleViewModel> = BehaviorSubject.create()
    val titleViewModel: Observable<TitleViewModel> = _titleViewModel
    /**
     * Holds the onLoad subscription; onSave disposes it.
     */
    val disposable = CompositeDisposable()

    private val mapNavigator = MapNavigator()

    /**
     * Every emission rebuilds and republishes the title. An error goes to
     * AssertUtils.sendException and ends the subscription, so later emissions are not seen.
     */
    fun onLoad() {
        dataContainer.newConstructionSubject
            .subscribe(
                { pair ->
                    onAdDetailSuccess(pair.adDetail, pair.adViewData)
                },
                {
                    AssertUtils.sendException(it)
                })
            .addTo(disposable)
    }

    private fun onAdDetailSuccess(adDetail: NewConstructionAdDetail, adViewData: AdViewData?) {
        // Detail subtypes not listed here produce null. In that case nothing is emitted and
        // observers keep the previous title.
        val titleViewModel: TitleViewModel? = when (adDetail) {
            is AdDetailPtsAndPtsf -> {
                createTitleViewModelPts(adDetail, adViewData)
            }
            is AdDetailPtsUnit -> {
                createTitleViewModelPtsUnit(adDetail, adViewData)
            }
            is AdDetailEfs -> {
                createTitleViewModelEfs(adDetail, adViewData)
            }
            is AdDetailKfs -> {
                createTitleViewModelKfs(adDetail, adViewData)
            }
            else -> {
                null
            }
        }
        titleViewModel?.let {
            _titleViewModel.onNext(it)
        }
    }

    private fun createTitleViewModelPtsUnit(
        adDetailPtsUnit: AdDetailPtsUnit,
        adViewData: AdViewData?
    ): TitleViewModel {
        // Declared nullable, but both branches assign a non-null model, so the return type can be
        // non-null.
        val titleViewModel: TitleViewModel?
        val addressModel: AddressModel? = getAddressModel(adViewData)
        // The clickable AddressModel wins whenever the ad has a location; the plain string is used
        // only as a fallback.
        if (addressModel != null) {
            titleViewModel = TitleViewModel(
                context.getString(
                    R.string.new_contruction_apartment_number_title,
                    adDetailPtsUnit.apartmentNumber
                ),
                adDetailPtsUnit.heading,
                address = null,
                addressModel = addressModel,
                soldStatus = adDetailPtsUnit.isSold ?: false,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title
            )
        } else {
            titleViewModel =
                TitleViewModel(
                    context.getString(
                        R.string.new_contruction_apartment_number_title,
                        adDetailPtsUnit.apartmentNumber
                    ),
                    adDetailPtsUnit.heading,
                    address = createAddressString(adDetailPtsUnit.master as NewConstructionViewings),
                    soldStatus = adDetailPtsUnit.isSold ?: false,
                    adType = adViewData?.ad?.adViewType,
                    mapTitle = adViewData?.ad?.title
                )
        }
        return titleViewModel
    }

    private fun createTitleViewModelEfs(adDetailEfs: AdDetailEfs, adViewData: AdViewData?): TitleViewModel {
        val titleViewModel: TitleViewModel?
        val addressModel: AddressModel? = getAddressModel(adViewData)
        if (addressModel != null) {
            titleViewModel = TitleViewModel(
                adDetailEfs.localAreaName,
                adDetailEfs.heading,
                address = null,
                addressModel = addressModel,
                soldStatus = adDetailEfs.isSold ?: false,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title
            )
        } else {
            // Passing adDetailEfs straight to createAddressString means AdDetailEfs is itself a
            // NewConstructionViewings, so no cast is needed here.
            titleViewModel =
                TitleViewModel(
                    adDetailEfs.localAreaName,
                    adDetailEfs.heading,
                    address = createAddressString(adDetailEfs),
                    soldStatus = adDetailEfs.isSold ?: false,
                    adType = adViewData?.ad?.adViewType,
                    mapTitle = adViewData?.ad?.title
                )
        }
        return titleViewModel
    }

    private fun createTitleViewModelKfs(adDetailKfs: AdDetailKfs, adViewData: AdViewData?): TitleViewModel {
        val titleViewModel: TitleViewModel?
        val addressModel: AddressModel? = getAddressModel(adViewData)
        if (addressModel != null) {
            titleViewModel = TitleViewModel(
                adDetailKfs.projectName,
                adDetailKfs.heading,
                address = null,
                addressModel = addressModel,
                soldStatus = adDetailKfs.adStatus != "ACTIVE",
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title
            )
        } else {
            titleViewModel = TitleViewModel(
                adDetailKfs.projectName,
                adDetailKfs.heading,
                address = createAddressString(adDetailKfs),
                soldStatus = adDetailKfs.adStatus != "ACTIVE",
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title
            )
        }
        return titleViewModel
    }

    /**
     * Delegates to formatAddress with street, post area and post number in that order; KFS, EFS,
     * PTS and the PTS unit's master all go through this.
     */
    private fun createAddressString(viewings: NewConstructionViewings): String =
        formatAddress(viewings.streetAddress, viewings.postArea, viewings.postNumber)

    /**
     * Returns a model only when the ad is a RealEstateAdLocation with a non-null location. Any
     * other ad type, a null ad or a null location yields null, which makes the caller fall back to
     * a string.
     */
    private fun getAddressModel(adViewData: AdViewData?): AddressModel? {
        val ad = adViewData?.ad
        return if (ad is RealEstateAdLocation) {
            ad.location?.let {
                // The bound reference ::openMap ties clicks back to this presenter instance and
                // its context.
                AddressModel(location = it, onClick = ::openMap)
            }
        } else {
            null
        }
    }

    /**
     * Same pattern as the other builders, using the project name as the subheading and the
     * nullable sold flag defaulting to false.
     */
    private fun createTitleViewModelPts(adDetailPts: AdDetailPtsAndPtsf, adViewData: AdViewData?): TitleViewModel {
        val titleViewModel: TitleViewModel
        val addressModel: AddressModel? = getAddressModel(adViewData)
        if (addressModel != null) {
            titleViewModel = TitleViewModel(
                adDetailPts.projectName,
                adDetailPts.heading,
                address = null,
                addressModel = addressModel,
                soldStatus = adDetailPts.isSold ?: false,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title
            )
        } else {
            titleViewModel = TitleViewModel(
                adDetailPts.projectName,
                adDetailPts.heading,
                address = createAddressString(adDetailPts),
                soldStatus = adDetailPts.isSold ?: false,
                adType = adViewData?.ad?.adViewType,
                mapTitle = adViewData?.ad?.title
            )
        }
        return titleViewModel
    }

    /**
     * Invoked by the AddressModel click with its six values. It forwards them to MapNavigator
     * together with mapTitle and adType from the most recently published model; both are null if
     * nothing has been published.
     */
    private fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        showPin: Boolean
    ) {
        mapNavigator.openMap(
            context,
            zoomLevel,
            latitude,
            longitude,
            name,
            external,
            showPin,
            _titleViewModel.value?.mapTitle,
            _titleViewModel.value?.adType
        )
    }

    /**
     * After dispose, a CompositeDisposable immediately disposes anything added later. A call to
     * onLoad after onSave therefore leaves no live subscription.
     */
    fun onSave() {
        disposable.dispose()
    }
}
