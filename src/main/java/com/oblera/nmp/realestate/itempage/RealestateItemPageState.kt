/*
 * Holds the state of one real estate item page, created from an ad type and ad id and exposed to
 * shared code through ObjectPageState and BrandProfileStateHolder. Every field past the
 * constructor starts as null, zero or false and is assigned from outside, since the class has no
 * methods of its own. Fields tagged @JsonProperty are marked for Jackson, while the rest carry no
 * annotation.
 */
package com.oblera.nmp.realestate.itempage

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.state.BrandProfileState
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.results.ObjectResults
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.loancalculator.LoanStateData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.recommendationsapi.model.DiscoveryResult

/**
 * adType and adId are read-only, so one instance stays bound to a single ad for its whole
 * lifetime.
 */
class RealestateItemPageState(
    @JsonProperty val adType: String,
    @JsonProperty val adId: Long,
) : ObjectPageState, BrandProfileStateHolder {
    @JsonProperty
    var lettingExternalProfile: LettingExternalProfile? = null

    @JsonProperty
    var companyProfileModels: CompanyProfileModels? = null

    @JsonProperty
    var neighborhoodProfile: NeighborhoodProfile? = null

    /**
     * Implements the BrandProfileStateHolder property, so brand profile code can read and replace
     * it on this state.
     */
    @JsonProperty
    override var brandProfileState: BrandProfileState? = null

    @JsonProperty
    var loanStateData: LoanStateData? = null

    @JsonProperty
    var adLoginId: String? = null

    @JsonProperty
    var floorPlan: List<GalleryData>? = null

    /**
     * Overrides the ObjectPageState position, and the starting value 0 points at the first gallery
     * item.
     */
    @JsonProperty
    override var galleryPosition: Int = 0

    var bannerPlacement: AdvertisingData? = null
    var newConstructionAdDetail: NewConstructionAdDetail? = null
    var recommendationPlacements: List<AdvertisingData>? = null
    var scrollViewState: Parcelable? = null
    var recommendations: DiscoveryResult? = null
    var networkError: NetworkError? = null
    var result: ObjectResults? = null
    var adViewResult: AdViewData? = null

    @JsonProperty
    var breadcrumbsData: AdBreadcrumbListData? = null

    @JsonProperty
    var isDisposed: Boolean = false

    @JsonProperty
    var isAdTracked: Boolean = false

    /**
     * A nullable Boolean, so null stays distinct from an explicit false.
     */
    @JsonProperty
    var restrictedProfileInfo: Boolean? = null

    var audienceTrackingPlacement: AdvertisingData? = null
}
