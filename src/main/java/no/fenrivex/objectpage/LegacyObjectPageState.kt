/*
 * Holds everything an object page keeps for one ad: data loaded for the ad, loan, shipping,
 * profile and banner information, and UI position. Jackson annotations mark the fields to
 * serialize, and the ad type and id are fixed when it is built.
 */
package no.fenrivex.objectpage

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.state.BrandProfileState
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import no.fenrivex.android.Feature
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.nam2data.AdViewData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.realestate.loancalculator.LoanStateData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.transactiontorget.ShippingInfoResponse
import no.fenrivex.userdata.AdUserVisibility

/**
 * adType and adId are constructor-only and immutable, so they identify the ad for the whole life
 * of this state.
 */
class LegacyObjectPageState(@field:JsonProperty val adType: String, @field:JsonProperty val adId: Long) :
    ObjectPageState, BrandProfileStateHolder {

    var adViewResult: AdViewData? = null
    var result: ObjectResults? = null
    var recommendations: DiscoveryResult? = null

    var newConstructionAdDetail: NewConstructionAdDetail? = null

    @field: JsonProperty
    var adLoginId: String? = null

    @JsonProperty
    var loanStateData: LoanStateData? = null

    /**
     * Starts at the first gallery image and overrides the position required by ObjectPageState.
     */
    @field:JsonProperty
    override var galleryPosition: Int = 0

    @JsonProperty
    var shippingInfo: ShippingInfoResponse? = null

    @JsonProperty
    var companyProfileModels: CompanyProfileModels? = null

    @JsonProperty
    var isDisposed: Boolean = false

    @JsonProperty
    var neighborhoodProfile: NeighborhoodProfile? = null

    @JsonProperty
    var breadcrumbsData: AdBreadcrumbListData? = null

    @JsonProperty
    var userVisibility: AdUserVisibility? = null

    /**
     * Nullable, so null ("not known yet") stays distinct from false.
     */
    @JsonProperty
    var restrictedProfileInfo: Boolean? = null

    /**
     * The default is read from the feature flag once per instance. If TJM_BANNER_DISABLED is
     * supported, it starts false; otherwise it starts true.
     */
    @JsonProperty
    var isTjmBannerEnabled: Boolean = !Feature.TJM_BANNER_DISABLED.isSupported()

    @JsonProperty
    var tjmBannerData: TjmBannerData? = null

    /**
     * Required by BrandProfileStateHolder, so code that only knows that interface can read and
     * replace it.
     */
    @JsonProperty
    override var brandProfileState: BrandProfileState? = null

    var scrollViewState: Parcelable? = null

    var networkError: NetworkError? = null
}
