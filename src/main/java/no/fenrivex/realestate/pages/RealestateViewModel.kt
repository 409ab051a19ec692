/*
 * Holds the display state for one real estate ad page and passes page actions on to a delegate.
 * setData takes the loaded ad data and, for home ads, builds one model per page section, such as
 * the gallery, key info, cadastre, viewings, bidding, prospectus, links, address, map and
 * metadata. Their link clicks go through FinnAuth.openExternalLink and their tracking goes through
 * the shared PulseTrackerHelper. The RealestateActions overrides hand each call to the
 * realestateActions stored by setData, so calls made before that are dropped and getters fall back
 * to defaults. An init coroutine sends a tracking event whenever the sold ad becomes expanded.
 */
package no.fenrivex.realestate.pages

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import com.oblera.nmp.companyprofile.extendedProfile.CompanyProfileViewModel
import com.oblera.nmp.companyprofile.model.ContentData
import com.oblera.nmp.companyprofile.state.BrandProfileState

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach

import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.breadcrumbs.BreadcrumbData
import no.fenrivex.nam2data.RealestateHomeAdResponse
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.nam2data.RealestatePrice
import no.fenrivex.nam2data.RealestatePropertyInfo
import no.fenrivex.nam2data.RealestateSharedCost
import no.fenrivex.realestate.bid.BiddingModel
import no.fenrivex.realestate.cadastre.CadastreData
import no.fenrivex.realestate.finance.FinanceLinksModel
import no.fenrivex.realestate.gallery.GalleryContract
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.loancalculator.LoanCalculatorData
import no.fenrivex.realestate.location.AddressModel
import no.fenrivex.realestate.map.MapModel
import no.fenrivex.realestate.meta.MetadataModel
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.prospectus.ProspectusModel
import no.fenrivex.realestate.usefulLinks.UsefulLinkData
import no.fenrivex.realestate.usefulLinks.UsefulLinksData
import no.fenrivex.realestate.viewings.ViewingsViewModel
import no.fenrivex.realestate.viewings.createCalendarEvent
import no.fenrivex.realestate.viewings.toViewingItemData

/**
 * Acts as a RealestateActions by delegation, so section models and composables can be handed this
 * view model as their action sink while the real handling stays in the delegate.
 */
class RealestateViewModel(
    val pulseTrackerHelper: PulseTrackerHelper,
    private val finnAuth: FinnAuth,
) : ViewModel(), BrandProfileStateHolder, RealestateActions {
    /**
     * Stays null until setData runs, and trackSoldAdExpanded sends its string form, so an event
     * sent before then carries the text "null".
     */
    var adId: Long? = null
    /**
     * This is the target of every RealestateActions override below, and each setData call that
     * passes its null checks replaces it.
     */
    var realestateActions: RealestateActions? = null

    /**
     * The init block reads this through snapshotFlow, which only re-emits when the value it reads
     * is Compose snapshot state.
     */
    val expansionState = RealestateExpansionState()

    /**
     * These section fields are plain vars, not observable state. They keep their old values when a
     * later setData call returns early or the ad is not a home ad, but adId and isDisposed are set
     * for any ad type.
     */
    var contentData: ContentData? = null
    var breadcrumbData: List<BreadcrumbData>? = null
    var disposedText: String? = null
    var isDisposed: Boolean = false
    var title: String? = null
    var price: RealestatePrice? = null
    var sharedCost: RealestateSharedCost? = null

    var galleryContract: GalleryContract? = null
    var companyProfileModel: CompanyProfileViewModel? = null

    var sizeDescriptionHtml: String? = null
    var cadastreData: CadastreData? = null
    var facilities: List<String>? = null
    var propertyInfo: List<RealestatePropertyInfo>? = null

    var viewings: ViewingsViewModel? = null
    var biddingModel: BiddingModel? = null
    var prospectusModel: ProspectusModel? = null
    var usefulLinks: UsefulLinksData? = null
    var neighbourhoodProfile: NeighborhoodProfile? = null
    var loanCalculatorData: LoanCalculatorData? = null
    var pulseVertical: PulseVertical? = null

    var keyInfoModel: KeyInfoModel? = null

    var addressModel: AddressModel? = null
    var mapModel: MapModel? = null
    var metadataModel: MetadataModel? = null

    var financeLinksModel: FinanceLinksModel? = null

    /**
     * Declared for BrandProfileStateHolder; this class never assigns it itself.
     */
    override var brandProfileState: BrandProfileState? = null

    /**
     * snapshotFlow emits the current value first and then each distinct change, so the filter
     * passes every change from false to true. A section that is collapsed and expanded again is
     * tracked again, and the collector stops when viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            snapshotFlow { expansionState.isSoldAdExpanded }
                .filter { it } // Only track when ad is expanded (true)
                .onEach { trackSoldAdExpanded() }
                .collect()
        }
    }

    /**
     * Returns without changing anything when either argument is null or adViewData is missing. For
     * example, a non-home ad with isDisposed true updates adId and isDisposed but leaves the
     * title, the price and every section model from an earlier call untouched.
     */
    fun setData(context: Context, realestateData: RealestateData?, realestateActions: RealestateActions?) {
        if (realestateData == null || realestateActions == null) return
        this.realestateActions = realestateActions
        val adViewData = realestateData.adViewData ?: return
        val ad = adViewData.ad
        this.adId = adViewData.meta.adId

        // A null disposed flag counts as not disposed.
        this.isDisposed = ad.isDisposed ?: false

        // Only RealestateHomeAdResponse carries the fields read below, so other ad types get no
        // section models.
        if (ad is RealestateHomeAdResponse) {
            // The extended-profile flag is decided once here and passed to the gallery, viewings
            // and bidding models, so all three track with the same value.
            val hasExtendedProfile = realestateData.companyProfileViewModel?.extendedProfileData != null
            // Only the first cadastre entry is shown, and an empty list leaves cadastreData null.
            val cadastre = ad.cadastres.firstOrNull()

            // This can be null: the gallery receives it as it is, while viewings and bidding get
            // orEmpty() of it.
            val pulseVertical = PulseVerticalHelper.verticalFromAdType(ad.adViewType)

            // The video and virtual viewing URLs are parsed to Uri only when present, and missing
            // ones stay null.
            galleryContract = GalleryContract(
                adId = adViewData.meta.adId,
                pulseVertical = pulseVertical,
                hasExtendedProfile = hasExtendedProfile,
                onExternalLinkClicked = { url ->
                    finnAuth.openExternalLink(context, url)
                },
                trackClickImageCarousel = realestateActions::trackClickInImageCarousel,
                finnGalleryCallback = realestateActions.finnGalleryCallback,
                realestateVideoUri = ad.videoUrl?.let { Uri.parse(it) },
                virtualViewingUri = ad.virtualViewingUrl?.let { Uri.parse(it) },
                images = ad.images?.map {
                    // A missing image uri or description becomes an empty string, so an incomplete
                    // image entry still yields a GalleryData instead of being dropped.
                    GalleryData(it.uri ?: "", it.description ?: "")
                },
            )

            this.contentData = realestateData.contentData
            this.companyProfileModel = realestateData.companyProfileViewModel

            this.breadcrumbData = realestateData.breadcrumbListData
            this.disposedText = ad.disposedText
            this.title = ad.title
            this.price = ad.price
            this.sharedCost = ad.sharedCost
            val financeLinksData = realestateData.financeLinksData
            // The finance links model exists only when the loaded data has finance links;
            // otherwise it is null.
            this.financeLinksModel = financeLinksData?.let {
                FinanceLinksModel(
                    financeLinksData = it,
                    adId = adViewData.meta.adId,
                    onExternalLinkClicked = { url -> finnAuth.openExternalLink(context, url) },
                    pulseTrackerHelper = pulseTrackerHelper,
                )
            }
            // Every numeric field is turned into a string here, with null kept as null, so
            // KeyInfoModel receives no numbers; bedrooms 3 becomes "3".
            this.keyInfoModel = KeyInfoModel(
                propertyType = ad.propertyType,
                ownershipType = ad.ownershipType,
                bedrooms = ad.bedrooms?.toString(),
                size = ad.size?.primary?.toString(),
                sizeUsable = ad.size?.usable?.toString(),
                floor = ad.floor?.toString(),
                constructionYear = ad.constructionYear?.toString(),
                energyLabelKind = ad.energyLabel?.kind,
                energyLabelColor = ad.energyLabel?.color,
                rooms = ad.rooms?.toString(),
                renovatedYear = ad.renovatedYear?.toString(),
                lettingUnit = ad.lettingUnit,
                plotArea = ad.plot?.area?.toString(),
                sizeFloor = ad.size?.floor?.toString(),
                sizeGross = ad.size?.gross?.toString(),
                changeofOwnershipInsurance = ad.changeOfOwnershipInsurance,
            )
            // The raw HTML string from size is stored with no processing here.
            this.sizeDescriptionHtml = ad.size?.descriptionUnsafeHtml
            // The housing cooperative name and number come from the ad, not the cadastre entry,
            // yet they are set only when a cadastre entry exists.
            this.cadastreData = cadastre?.let {
                CadastreData(
                    apartmentNumber = it.apartmentNumber,
                    municipalityNumber = it.municipalityNumber?.toString(),
                    landNumber = it.landNumber?.toString(),
                    titleNumber = it.titleNumber?.toString(),
                    sectionNumber = it.sectionNumber?.toString(),
                    leaseholdNumber = it.leaseholdNumber?.toString(),
                    partOwnershipNumber = it.partOwnershipNumber?.toString(),
                    housingCooperativeName = ad.housingCooperative?.name,
                    housingCooperativeOrganisationNumber = ad.housingCooperative?.organisationNumber,
                )
            }
            this.facilities = ad.facilities
            // Tracking here and in the bidding model reads the local `pulseVertical` value
            // computed above.
            this.viewings = ViewingsViewModel(
                viewings = ad.viewings?.toViewingItemData() ?: emptyList(),
                prospectusOrder = ad.prospectusOrder,
                viewingRequest = ad.moreInfoLinks?.find { it.title == "Visningspåmelding" },
                onExternalLinkClicked = { url ->
                    finnAuth.openExternalLink(context, url)
                },
                onCreateCalendarEvent = { context, label, summary, description, start ->
                    createCalendarEvent(
                        context,
                        label,
                        ad.location.streetAddress,
                        summary,
                        description,
                        start,
                        adViewData.meta.adId.toString(),
                    )
                },
                adId = adViewData.meta.adId,
                extendedProfile = hasExtendedProfile,
                pulseVertical = pulseVertical.orEmpty(),
                pulseTrackerHelper = pulseTrackerHelper,
            )

            // An ad without an electronic bid leaves biddingModel null.
            this.biddingModel = ad.electronicBid?.let {
                BiddingModel(
                    electronicBid = it,
                    externalLinkOpener = { url -> finnAuth.openExternalLink(context, url) },
                    adId = adViewData.meta.adId,
                    extendedProfile = hasExtendedProfile,
                    pulseVertical = pulseVertical.orEmpty(),
                    pulseTrackerHelper = pulseTrackerHelper,
                )
            }
            // The view link is preferred and the download link is the fallback. The third-party
            // flag is true only when the ad says true, so null counts as false.
            this.prospectusModel = ProspectusModel(
                ad.prospectusView ?: ad.prospectusDownload,
                ad.thirdPartyAdvertiser == true,
                openProspectusLinkListener = { url -> finnAuth.openExternalLink(context, url) },
            )
            this.usefulLinks = UsefulLinksData(
                links = ad.moreInfoLinks
                    ?.filter { link -> link.title != "Visningspåmelding" }
                    ?.map {
                        UsefulLinkData(
                            title = it.title ?: "",
                            url = it.uri ?: "",
                        )
                    } ?: emptyList(),
                adId = adViewData.meta.adId.toString(),
                agency = realestateData.companyProfileViewModel?.basicProfileData?.agency
                    ?: realestateData.companyProfileViewModel?.extendedProfileData?.agency ?: "",
            )
            this.propertyInfo = ad.propertyInfo
            // Both the address and map models call the delegate's openMap directly, not this
            // class's openMap override.
            this.addressModel = AddressModel(ad.location, realestateActions::openMap)
            this.mapModel = MapModel(ad.location, realestateActions::openMap)
            this.neighbourhoodProfile = realestateData.neighborhoodProfile
            this.loanCalculatorData = realestateData.loanCalculatorData

            // Stores the vertical derived from the same ad type as the local value used above, for
            // readers outside setData.
            this.pulseVertical = PulseVerticalHelper.verticalFromAdType(ad.adViewType)
            // The report-ad callback passes the ad id as a string to the delegate captured in this
            // call.
            this.metadataModel = MetadataModel(
                adId = adViewData.meta.adId.toString(),
                reference = ad.advertiserReference ?: "",
                lastUpdated = adViewData.meta.lastUpdated,
                openReportAdScreen = {
                    realestateActions.openReportAdScreen(adViewData.meta.adId.toString())
                },
                onExternalLinkClicked = { url -> finnAuth.openExternalLink(context, url) },
            )
        }
    }

    /**
     * An ad counts as private when neither basic nor extended profile data exists, which also
     * holds when companyProfileModel is null.
     */
    fun isPrivateAd(): Boolean {
        return companyProfileModel?.basicProfileData == null &&
            companyProfileModel?.extendedProfileData == null
    }

    /**
     * All three conditions must hold: the ad is disposed, it has a disposed text, and it has a
     * brand profile. A disposed ad whose company profile lacks brandProfileModel therefore returns
     * false.
     */
    fun shouldShowSoldState(): Boolean {
        return isDisposed && disposedText != null && companyProfileModel?.brandProfileModel != null
    }

    /**
     * Reads adId and companyProfileModel when called, so the event reflects the latest setData.
     */
    fun trackSoldAdExpanded() {
        pulseTrackerHelper.track(
            RealestateTracking.trackClickViewFullSoldAd(
                adId = adId.toString(),
                hasExtendedProfile = companyProfileModel?.extendedProfileData != null,
            ),
        )
    }

    /**
     * Each read builds a new stateless object that reads and writes the position through the
     * delegate's callback. With no delegate or callback, the position reads as 0 and writes are
     * dropped.
     */
    override val finnGalleryCallback: FinnGalleryCallback
        get() = object : FinnGalleryCallback {
            override var galleryPosition: Int
                get() = realestateActions?.finnGalleryCallback?.galleryPosition ?: 0
                set(value) {
                    realestateActions?.finnGalleryCallback?.galleryPosition = value
                }

            override fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
                realestateActions?.finnGalleryCallback?.openFullscreenGallery(galleryData, position)
            }
        }

    /**
     * This override and those below pass their arguments to the delegate unchanged and do nothing
     * when it is null.
     */
    override fun openUri(uri: String?, trackingContext: TrackingContext?) {
        realestateActions?.openUri(uri, trackingContext)
    }

    override fun trackClickInImageCarousel() {
        realestateActions?.trackClickInImageCarousel()
    }

    override fun navigateToResultPage(searchKey: String?, searchParameters: Map<String, List<String>>) {
        realestateActions?.navigateToResultPage(searchKey, searchParameters)
    }

    override fun saveLoanState(nominellrente: Number, cost: Int, period: Int, equity: Int) {
        realestateActions?.saveLoanState(nominellrente, cost, period, equity)
    }

    override fun scrollPage(start: Int, end: Int) {
        realestateActions?.scrollPage(start, end)
    }

    /**
     * Goes straight to FinnAuth instead of the delegate, so it works even before setData has
     * stored one.
     */
    fun openExternalUrl(context: Context, url: String) = finnAuth.openExternalLink(
        context = context,
        url = url,
    )

    override fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        showPin: Boolean,
    ) {
        realestateActions?.openMap(
            zoomLevel = zoomLevel,
            latitude = latitude,
            longitude = longitude,
            name = name,
            external = external,
            showPin = showPin,
        )
    }

    override fun openReportAdScreen(adId: String) {
        realestateActions?.openReportAdScreen(adId)
    }

    override fun navigate(destination: NavigationDestination) {
        realestateActions?.navigate(destination)
    }

    override fun openPhoneNumber(number: String) {
        realestateActions?.openPhoneNumber(number)
    }

    override fun openContact(contactIndex: Int) {
        realestateActions?.openContact(contactIndex)
    }

    /**
     * Each read returns a new lambda that looks up the delegate when it is invoked, so a lambda
     * taken before setData still reaches the delegate set later.
     */
    override val showProfile: (String) -> Unit
        get() = { sdrn -> realestateActions?.showProfile?.invoke(sdrn) }

    override val showPublicFeedbacks: (String) -> Unit
        get() = { sdrn -> realestateActions?.showPublicFeedbacks?.invoke(sdrn) }

    override val navigateToLogin: () -> Unit
        get() = { realestateActions?.navigateToLogin?.invoke() }
}

/**
 * Equals the title literal setData uses to separate the viewing-request link from the other info
 * links.
 */
private const val VIEWING_REGISTRY_LINK_ID = "Visningspåmelding"
