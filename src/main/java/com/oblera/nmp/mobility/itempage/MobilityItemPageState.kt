/*
 * Holds the state of a mobility item page for one ad, keyed by the fixed adType and adId given at
 * construction. Every other field starts as null, zero or false and is set as data arrives.
 * @JsonProperty marks the constructor values and the fields meant for Jackson data binding; the
 * loaded results, offers, ad placements and scroll state carry no such mark.
 */
package com.oblera.nmp.mobility.itempage

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.state.BrandProfileState
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.sharedobjectpage.ObjectPageState

import no.fenrivex.android.networking.NetworkError
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.finance.PipOffer
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.recommendationsapi.model.DiscoveryResult

import unnamed.MobilityAdResponse

class MobilityItemPageState(
    @JsonProperty val adType: String,
    @JsonProperty val adId: Long,
) : ObjectPageState, BrandProfileStateHolder {
    var adAvailableFeature: MobilityFeaturesAvailability? = null

    /**
     * Overrides the ObjectPageState property and stays 0 until the page records another gallery
     * position.
     */
    @JsonProperty
    override var galleryPosition: Int = 0
    var networkError: NetworkError? = null
    var result: ObjectResults? = null
    @JsonProperty var adLoginId: Long? = null
    @JsonProperty var isDisposed: Boolean = false
    var adViewResult: AdViewData? = null
    var mobilityAdResponse: MobilityAdResponse? = null
    var loanOffer: PipOffer? = null
    var insuranceOffer: PipOffer? = null
    var financePlacement: AdvertisingData? = null
    var bottomPlacement: AdvertisingData? = null
    var middlePlacement: AdvertisingData? = null
    var audienceTrackingPlacement: AdvertisingData? = null
    /**
     * Typed as Parcelable, so it can be put into an Android Bundle alongside other saved view
     * state.
     */
    var scrollViewState: Parcelable? = null
    @JsonProperty var itemTradeTypeId: Int? = null
    @JsonProperty var isOwnerOrganization: Boolean? = null
    @JsonProperty var restrictedProfileInfo: Boolean? = null
    /**
     * Overrides the BrandProfileStateHolder property, so code that knows only that interface reads
     * and writes brand profile state here.
     */
    @JsonProperty override var brandProfileState: BrandProfileState? = null
    @JsonProperty var breadcrumbsData: AdBreadcrumbListData? = null
    var recommendations: DiscoveryResult? = null
    var recommendationPlacements: List<AdvertisingData>? = null
    @JsonProperty var tjmBannerData: TjmBannerData? = null
    @JsonProperty var companyProfileModels: CompanyProfileModels? = null
}
