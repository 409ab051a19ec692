/*
 * Holds the job item page's data: the fixed ad identity plus mutable loaded results, ad view data,
 * breadcrumbs, ad and recommendation placements, network error, scroll and gallery positions,
 * login and profile flags, and brand profile state. Apart from the two constructor values, every
 * field starts as null, zero or false and is filled in later.
 */
package com.oblera.nmp.job.itempage

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.state.BrandProfileState
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.job.itempage.results.ObjectResults
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.recommendationsapi.model.DiscoveryResult

@StabilityInferred(parameters = 0)
class JobItemPageState(
    @JsonProperty val adType: String,
    @JsonProperty val adId: Long
) : ObjectPageState, BrandProfileStateHolder {

    var result: ObjectResults? = null
    var adViewResult: AdViewData? = null

    var scrollViewState: Parcelable? = null
    var networkError: NetworkError? = null
    @JsonProperty var breadcrumbsData: AdBreadcrumbListData? = null

    var recommendationPlacements: List<AdvertisingData>? = null
    var audienceTrackingPlacement: AdvertisingData? = null
    var recommendations: DiscoveryResult? = null

    @JsonProperty var companyProfileModels: CompanyProfileModels? = null

    /**
     * Overrides the gallery position from ObjectPageState and starts at index 0.
     */
    @JsonProperty override var galleryPosition: Int = 0
    @JsonProperty var isDisposed: Boolean = false
    @JsonProperty var adLoginId: String? = null
    @JsonProperty var restrictedProfileInfo: Boolean? = null

    /**
     * Satisfies BrandProfileStateHolder and stays null until a brand profile state is assigned.
     */
    @JsonProperty override var brandProfileState: BrandProfileState? = null
}
