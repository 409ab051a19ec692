/*
 * Holds the data and callbacks behind a real-estate ad page, filled in one pass by setData.
 * setData checks its inputs, stores the actions object and branches on the ad response type, and
 * each branch builds the section models into the public nullable fields. The models get callbacks
 * that send user actions to the given RealestateActions, to auth's external-link opener or to the
 * pulse tracker. The class is itself a RealestateActions that forwards every call to the stored
 * actions, so such calls do nothing until setData has stored one. Until setData completes a
 * branch, the section fields stay null.
 */
package no.fenrivex.realestate.page

import no.fenrivex.realestate.pages.RealestateExpansionState
import android.content.Context
import androidx.compose.runtime.snapshotFlow
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.companyprofile.BrandProfileStateHolder
import com.oblera.nmp.companyprofile.model.ContentData
import com.oblera.nmp.companyprofile.state.BrandProfileState
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.FileDownloader
import no.fenrivex.breadcrumbs.BreadcrumbData
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateBusinessAdResponse
import no.fenrivex.nam2data.RealestateAdResponse
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.nam2data.RealestatePrice
import no.fenrivex.nam2data.RealestatePropertyInfo
import no.fenrivex.nam2data.RealestateSharedCost
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.R
import no.fenrivex.realestate.bid.BiddingModel
import no.fenrivex.realestate.cadastre.CadastreData
import no.fenrivex.realestate.finance.FinanceLinksModel
import no.fenrivex.realestate.gallery.GalleryAction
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
import no.fenrivex.realestate.viewings.createCalendarEvent
import no.fenrivex.realestate.viewings.toViewingItemData
import no.fenrivex.realestate.viewings.ViewingsViewModel

/**
 * The constructor dependencies serve everything after setData: pulseTrackerHelper and
 * fileDownloader are public and are also handed to child models, while auth opens external links
 * and objectPageEventCollector only records the go-to-homepage event.
 */
@Suppress("TooManyFunctions")
class RealestateViewModel(
    val pulseTrackerHelper: PulseTrackerHelper,
    val fileDownloader: FileDownloader,
    private val auth: Auth,
    private val objectPageEventCollector: ObjectPageEventCollector,
) : ViewModel(),
    BrandProfileStateHolder,
    RealestateActions {
    companion object {
        /**
         * openExternalUrl compares the end of a URL against this suffix. The check is
         * case-sensitive and needs no dot before it.
         */
        const val PDF = "pdf"
    }

    /**
     * This is the target of every forwarding override below. It is written by setData before the
     * ad data itself is checked, so forwarding works even when no ad fields get filled.
     */
    var realestateActions: RealestateActions? = null

    /**
     * This is null until setData reaches a supported ad. trackSoldAdExpanded turns it into a
     * string as it stands.
     */
    var adId: Long? = null

    var financeLinksModel: FinanceLinksModel? = null
    var title: String? = null
    var disposedText: String? = null
    /**
     * This is set from the ad's nullable flag, where null counts as false. It is one of the three
     * conditions in shouldShowSoldState.
     */
    var isDisposed: Boolean = false
    /**
     * The init block observes this through snapshotFlow, so it must be snapshot state that Compose
     * can read.
     */
    val expansionState = RealestateExpansionState()
    var addressModel: AddressModel? = null
    var viewings: ViewingsViewModel? = null
    var keyInfoModel: KeyInfoModel? = null
    var usefulLinks: UsefulLinksData? = null
    var prospectusModel: ProspectusModel? = null
    var breadcrumbData: List<BreadcrumbData>? = null
    var galleryContract: GalleryContract? = null
    var biddingModel: BiddingModel? = null
    var price: RealestatePrice? = null
    var sharedCost: RealestateSharedCost? = null
    var propertyInfo: List<RealestatePropertyInfo?>? = null
    /**
     * Both branches derive this from the ad view type. Child models get it through the imported
     * orEmpty extension, so they never see null.
     */
    var pulseVertical: PulseVertical? = null
    var metadataModel: MetadataModel? = null
    var cadastreData: CadastreData? = null
    var mapModel: MapModel? = null
    var neighbourhoodProfile: NeighborhoodProfile? = null
    var facilities: List<String>? = null
    var sizeDescriptionHtml: String? = null
    var loanCalculatorData: LoanCalculatorData? = null
    var floorPlan: List<GalleryData>? = null
    var contentData: ContentData? = null
    var companyProfileModel: CompanyProfileViewModel? = null
    override var brandProfileState: BrandProfileState? = null

    /**
     * This collects subscriptions returned by auth.openExternalLink in openNewPropertiesLink.
     * onCleared releases them.
     */
    private val disposables = CompositeDisposable()

    /**
     * The collection runs in viewModelScope, so it stops when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            // snapshotFlow only emits when the read value changes. The filter then passes only
            // true, so tracking fires on every change from collapsed to expanded, and once at the
            // start if the ad is already expanded.
            snapshotFlow { expansionState.isSoldAdExpanded }
                .filter { it }
                .onEach { trackSoldAdExpanded() }
                .collect()
        }
    }

    /**
     * This is the only entry point that fills the page fields. For an ad type that neither branch
     * handles, the fields keep whatever an earlier call left in them.
     */
    @Suppress("CyclomaticComplexMethod")
    fun setData(
        context: Context,
        realestateData: RealestateData?,
        realestateActions: RealestateActions?,
    ) {
        // If either input is null, nothing changes, not even the stored actions.
        if (realestateData == null || realestateActions == null) {
            return
        }
        this.realestateActions = realestateActions
        // The actions are already stored at this point, so a missing adViewData still leaves
        // forwarding working but builds no section models.
        val adViewData = realestateData.adViewData ?: return
        val ad = adViewData.ad
        val adId = adViewData.meta.adId
        val adType = ad.adViewType

        this.adId = adId
        // A null flag from the response becomes false here.
        this.isDisposed = ad.isDisposed == true

        when (ad) {
            is RealestateAdResponse -> {
                // The nullable view type becomes an empty string. createFinanceLinksModel only
                // turns its flags on when this string equals the home ad type value.
                setRealEstateAdData(ad, realestateData, adId, realestateActions, adType.orEmpty(), adViewData, context)
            }
            is RealEstateBusinessAdResponse -> {
                setRealEstateBusinessAdData(ad, realestateData, adId, realestateActions, adType.orEmpty(), adViewData, context)
            }
            else -> Unit
        }
    }

    private fun setRealEstateAdData(
        ad: RealestateAdResponse,
        realestateData: RealestateData,
        adId: Long,
        realestateActions: RealestateActions,
        adType: String,
        adViewData: AdViewData,
        context: Context,
    ) {
        // This branch fills every field for a home-style ad response. The steps do not depend on
        // each other except through pulseVertical, extendedProfile and floorPlan, which are set
        // first.
        pulseVertical = PulseVerticalHelper.verticalFromAdType(ad.adViewType)
        // The extended flag is true only when an extended company profile model exists. It is
        // passed on to the gallery, viewings, bidding and prospectus models for tracking.
        val extendedProfile = realestateData.companyProfileModels.extendedProfileModel != null
        // Only the first cadastre entry is shown. An empty list leaves cadastreData null.
        val cadastre = ad.cadastres.firstOrNull()

        floorPlan = realestateData.floorPlan

        // The gallery callbacks call the passed actions directly rather than this ViewModel.
        galleryContract =
            GalleryContract(
                adId = adId,
                pulseVertical = pulseVertical.orEmpty(),
                hasExtendedProfile = extendedProfile,
                galleryAction = { action, videoUrl, viewingUrl, floorPlans, images ->
                    realestateActions.onGalleryAction(action, viewingUrl, videoUrl, floorPlans.orEmpty(), images.orEmpty())
                },
                trackClickImageCarousel = realestateActions::trackClickInImageCarousel,
                finnGalleryCallback = realestateActions.finnGalleryCallback,
                videoUrl = ad.videoUrl?.toUri(),
                virtualViewingUri = ad.virtualViewingUrl?.toUri(),
                floorPlan = floorPlan,
                galleryData =
                    ad.images?.map {
                        // Width and height arrive as strings and are parsed leniently. For
                        // example, "1024" becomes 1024, while a non-numeric value becomes null
                        // instead of throwing. A missing description becomes an empty string.
                        GalleryData(
                            url = it.uri,
                            height = it.height?.toIntOrNull(),
                            width = it.width?.toIntOrNull(),
                            description = it.description ?: "",
                        )
                    },
            )

        // This is built only when the loaded data has content. Its clicks go to openUri on the
        // passed actions.
        contentData =
            realestateData.contentData?.let {
                ContentData(
                    contentModel = it,
                    onClickListener = realestateActions::openUri,
                )
            }

        // External links use auth's opener by function reference. The homepage tracking lambda
        // captures this ad's id.
        companyProfileModel =
            CompanyProfileViewModel.buildCompanyProfileViewModel(
                adId,
                pulseVertical.orEmpty(),
                pulseTrackerHelper,
                realestateData.companyProfileModels,
                openExternalUrl = auth::openExternalLink,
                openUri = realestateActions::openUri,
                trackGoToHomePage = {
                    objectPageEventCollector.trackGotoHomepage(adId)
                },
                openPhoneNumber = realestateActions::openPhoneNumber,
                openContact = realestateActions::openContact,
                navigate = { realestateActions.navigate(it) },
            )

        // Each breadcrumb is mapped with navigateToResultPage as its click target.
        breadcrumbData =
            BreadcrumbData.mapBreadcrumbList(
                realestateData.breadcrumbListData,
                realestateActions::navigateToResultPage,
            )

        disposedText = ad.disposedText
        title = ad.title
        price = ad.price
        sharedCost = ad.sharedCost

        // This is shared with the business branch. It returns null when no finance links were
        // loaded.
        financeLinksModel = createFinanceLinksModel(realestateData, adId, adType, context)

        // Numeric fields are turned into display strings, so a bedroom count of 3 becomes "3" and
        // a missing value stays null. The four fields that only business ads have are left null.
        keyInfoModel =
            KeyInfoModel(
                propertySituation = ad.situation,
                propertyType = ad.propertyType,
                ownershipType = ad.ownershipType,
                noOfBedrooms = ad.bedrooms?.toString(),
                floor = ad.floor?.toString(),
                constructionYear = ad.constructionYear?.toString(),
                energyLabel = ad.energyLabel?.kind,
                energyColor = ad.energyLabel?.color,
                rooms = ad.rooms?.toString(),
                renovatedYear = ad.renovatedYear?.toString(),
                hasLettingUnit = ad.lettingUnit,
                plotArea = ad.plot?.area?.toString(),
                plotLeaseholdFee = ad.plot?.leaseholdFee?.toString(),
                plotLeaseholdPoint = ad.plot?.leaseholdPoint,
                plotLeaseholdYear = ad.plot?.leaseholdYear?.toString(),
                plotAreaOwned = ad.plot?.owned,
                floorArea = ad.size?.floor?.toString(),
                grossArea = ad.size?.gross?.toString(),
                ownershipInsurance = ad.changeOfOwnershipInsurance,
                primarySize = ad.size?.primary?.toString(),
                usableSize = ad.size?.usable?.toString(),
                openAreaSize = ad.size?.openArea?.toString(),
                usableAreaISize = ad.size?.usableAreaI?.toString(),
                usableAreaBSize = ad.size?.usableAreaB?.toString(),
                usableAreaESize = ad.size?.usableAreaE?.toString(),
                officeSpaces = null,
                acquisition = null,
                area = null,
                rentalIncome = null,
            )

        // This is copied through as it is. Rendering the HTML is left to whatever reads the field.
        sizeDescriptionHtml = ad.size?.descriptionUnsafeHtml

        cadastreData =
            cadastre?.let {
                // Cadastre numbers become strings. The housing cooperative name and organisation
                // number come from the ad itself, not from the cadastre entry.
                CadastreData(
                    apartmentNumber = it.apartmentNumber,
                    municipalityNumber = it.municipalityNumber?.toString(),
                    landNumber = it.landNumber?.toString(),
                    titleNumber = it.titleNumber?.toString(),
                    sectionNumber = it.sectionNumber?.toString(),
                    leaseholdNumber = it.leaseholdNumber?.toString(),
                    partOwnershipNumber = it.partOwnershipNumber?.toString(),
                    housingCooperativeName = ad.housingCooperative?.name,
                    housingCooperativeOrgNr = ad.housingCooperative?.organisationNumber,
                )
            }

        // An empty list is stored as null, so an absent list and an empty list are treated the
        // same.
        facilities = ad.facilities?.takeUnless { it.isEmpty() }

        // The viewings model gets the registration link whose title exactly matches the literal
        // below. getUsefulLinks leaves out that same title, so the link is not listed twice.
        viewings =
            ViewingsViewModel(
                viewings = ad.viewings?.let { toViewingItemData(it) } ?: emptyList(),
                prospectusOrder = ad.prospectusOrder,
                bookViewingsLink = ad.moreInfoLinks?.find { link -> link.title == "Visningspåmelding" },
                externalLinkOpener = { link -> auth.openExternalLink(context, link) },
                calendarCreator = { context, title, text, location, date ->
                    createCalendarEvent(
                        context = context,
                        title = title,
                        location = ad.location.streetAddress,
                        text = text,
                        customUrl = location,
                        dateString = date,
                        adId = adId.toString(),
                    )
                },
                adId = adId,
                extendedProfile = extendedProfile,
                pulseVertical = pulseVertical.orEmpty(),
                pulseTrackerHelper = pulseTrackerHelper,
            )

        // The bidding section exists only when the ad has electronic bid data.
        biddingModel =
            ad.electronicBid?.let {
                BiddingModel(
                    electronicBid = it,
                    externalLinkOpener = { link ->
                        auth.openExternalLink(context, link)
                    },
                    adId = adId,
                    extendedProfile = extendedProfile,
                    pulseVertical = pulseVertical.orEmpty(),
                    pulseTrackerHelper = pulseTrackerHelper,
                )
            }

        // This is null when the ad has neither a prospectus view link nor a download link.
        prospectusModel =
            makeProspectusModel(
                ad = ad,
                adId = adId,
                extendedProfile = extendedProfile,
                pulseVertical = pulseVertical.orEmpty(),
                context = context,
            )

        // This is always non-null for home ads, even when there are no links.
        usefulLinks = getUsefulLinks(ad, adId, realestateData)
        propertyInfo = ad.propertyInfo
        // The address and map models use the same meta ad id and the same location, and both send
        // clicks to openMap.
        addressModel =
            AddressModel(
                adId = adViewData.meta.adId,
                location = ad.location,
                addressClickHandler = realestateActions::openMap,
            )
        mapModel =
            MapModel(
                adId = adViewData.meta.adId,
                location = ad.location,
                mapClickHandler = realestateActions::openMap,
            )
        neighbourhoodProfile = realestateData.neighborhoodProfile
        // This is built only when loan calculator data was loaded. A saved loan state goes back
        // through the passed actions.
        loanCalculatorData =
            realestateData.loanCalculatorData?.let {
                LoanCalculatorData(
                    adId = adId,
                    webServer = AppEnvironment.webServer,
                    loanCalculatorResponse = it,
                    onSaveLoanState = realestateActions::saveLoanState,
                )
            }
        // Report and pulse-link callbacks are closures. The report closure captures this ad's id.
        metadataModel =
            MetadataModel(
                adId = adId.toString(),
                reference = ad.advertiserRef,
                lastUpdated = adViewData.meta.lastUpdated,
                onReportAdRequested = { realestateActions.openReportAdScreen(adId) },
                onPulseLinkRequested = { pulseLink ->
                    auth.openExternalLink(context, pulseLink)
                },
            )
    }

    /**
     * This branch mirrors the home branch for business ads. Fields that business responses lack
     * are set to null explicitly, so a reused ViewModel does not keep values from an earlier home
     * ad.
     */
    private fun setRealEstateBusinessAdData(
        ad: RealEstateBusinessAdResponse,
        realestateData: RealestateData,
        adId: Long,
        realestateActions: RealestateActions,
        adType: String,
        adViewData: AdViewData,
        context: Context,
    ) {
        pulseVertical = PulseVerticalHelper.verticalFromAdType(ad.adViewType)
        val extendedProfile = realestateData.companyProfileModels.extendedProfileModel != null
        // The cadastre list may be absent here, so both the list and its first entry are treated
        // as optional.
        val cadastre = ad.cadastres?.firstOrNull()

        floorPlan = realestateData.floorPlan

        galleryContract =
            GalleryContract(
                adId = adId,
                pulseVertical = pulseVertical.orEmpty(),
                hasExtendedProfile = extendedProfile,
                galleryAction = { action, videoUrl, viewingUrl, floorPlans, images ->
                    realestateActions.onGalleryAction(action, viewingUrl, videoUrl, floorPlans.orEmpty(), images.orEmpty())
                },
                trackClickImageCarousel = realestateActions::trackClickInImageCarousel,
                finnGalleryCallback = realestateActions.finnGalleryCallback,
                videoUrl = ad.videoUrl?.toUri(),
                virtualViewingUri = null,
                floorPlan = floorPlan,
                galleryData =
                    ad.images?.map {
                        GalleryData(
                            url = it.uri,
                            height = it.height?.toIntOrNull(),
                            width = it.width?.toIntOrNull(),
                            description = it.description ?: "",
                        )
                    },
            )

        contentData =
            realestateData.contentData?.let {
                ContentData(
                    contentModel = it,
                    onClickListener = realestateActions::openUri,
                )
            }

        companyProfileModel =
            CompanyProfileViewModel.buildCompanyProfileViewModel(
                adId,
                pulseVertical.orEmpty(),
                pulseTrackerHelper,
                realestateData.companyProfileModels,
                openExternalUrl = auth::openExternalLink,
                openUri = realestateActions::openUri,
                trackGoToHomePage = {
                    objectPageEventCollector.trackGotoHomepage(adId)
                },
                openPhoneNumber = realestateActions::openPhoneNumber,
                openContact = realestateActions::openContact,
                navigate = { realestateActions.navigate(it) },
            )

        breadcrumbData =
            BreadcrumbData.mapBreadcrumbList(
                realestateData.breadcrumbListData,
                realestateActions::navigateToResultPage,
            )

        disposedText = ad.disposedText
        title = ad.title
        price = ad.price
        // Shared cost is cleared because business ads carry none.
        sharedCost = null

        financeLinksModel = createFinanceLinksModel(realestateData, adId, adType, context)

        // Business responses give property type as a list, and only its first entry is shown.
        // Rental income is formatted as currency before display, while fields only found on home
        // ads stay null.
        keyInfoModel =
            KeyInfoModel(
                propertySituation = null,
                propertyType = ad.propertyType?.firstOrNull(),
                ownershipType = null,
                noOfBedrooms = null,
                floor = ad.floor?.toString(),
                constructionYear = ad.constructionYear?.toString(),
                energyLabel = ad.energyLabel?.kind,
                energyColor = null,
                rooms = null,
                renovatedYear = ad.renovatedYear?.toString(),
                hasLettingUnit = null,
                plotArea = ad.plot?.area?.toString(),
                plotLeaseholdFee = ad.plot?.leaseholdFee?.toString(),
                plotLeaseholdPoint = ad.plot?.leaseholdPoint,
                plotLeaseholdYear = ad.plot?.leaseholdYear?.toString(),
                plotAreaOwned = ad.plot?.owned,
                floorArea = ad.size?.floor?.toString(),
                grossArea = ad.size?.gross?.toString(),
                ownershipInsurance = null,
                primarySize = ad.size?.primary?.toString(),
                usableSize = ad.size?.usable?.toString(),
                openAreaSize = ad.size?.openArea?.toString(),
                usableAreaISize = ad.size?.usableAreaI?.toString(),
                usableAreaBSize = ad.size?.usableAreaB?.toString(),
                usableAreaESize = ad.size?.usableAreaE?.toString(),
                officeSpaces = ad.officeSpaces?.toString(),
                acquisition = ad.acquisition?.note,
                area = ad.areaRange?.area,
                rentalIncome = ad.rentalIncome?.let { formatBrandCurrency(it) },
            )

        sizeDescriptionHtml = ad.size?.descriptionUnsafeHtml

        cadastreData =
            cadastre?.let {
                CadastreData(
                    apartmentNumber = it.apartmentNumber,
                    municipalityNumber = it.municipalityNumber?.toString(),
                    landNumber = it.landNumber?.toString(),
                    titleNumber = it.titleNumber?.toString(),
                    sectionNumber = it.sectionNumber?.toString(),
                    leaseholdNumber = it.leaseholdNumber?.toString(),
                    partOwnershipNumber = it.partOwnershipNumber?.toString(),
                    housingCooperativeName = null,
                    housingCooperativeOrgNr = null,
                )
            }

        facilities = ad.facilities?.takeUnless { it.isEmpty() }

        // There are no viewing items or prospectus order. Only the booking link and the calendar
        // callback are set, and the calendar location is the optional street address.
        viewings =
            ViewingsViewModel(
                viewings = emptyList(),
                prospectusOrder = null,
                bookViewingsLink = ad.moreInfoLinks?.find { link -> link.title == "Visningspåmelding" },
                externalLinkOpener = { link -> auth.openExternalLink(context, link) },
                calendarCreator = { context, title, text, location, date ->
                    createCalendarEvent(
                        context = context,
                        title = title,
                        location = ad.location?.streetAddress,
                        text = text,
                        customUrl = location,
                        dateString = date,
                        adId = adId.toString(),
                    )
                },
                adId = adId,
                extendedProfile = extendedProfile,
                pulseVertical = pulseVertical.orEmpty(),
                pulseTrackerHelper = pulseTrackerHelper,
            )

        // Bidding, prospectus, useful links and map are cleared outright, so those sections have
        // no model for business ads.
        biddingModel = null

        prospectusModel = null

        usefulLinks = null
        propertyInfo = ad.propertyInfo
        // Unlike in the home branch, the location is optional here, so the address model is built
        // only when a location exists.
        addressModel =
            ad.location?.let {
                AddressModel(
                    adId = adViewData.meta.adId,
                    location = it,
                    addressClickHandler = realestateActions::openMap,
                )
            }

        mapModel = null

        neighbourhoodProfile = realestateData.neighborhoodProfile

        loanCalculatorData =
            realestateData.loanCalculatorData?.let {
                LoanCalculatorData(
                    adId = adId,
                    webServer = AppEnvironment.webServer,
                    loanCalculatorResponse = it,
                    onSaveLoanState = realestateActions::saveLoanState,
                )
            }
        metadataModel =
            MetadataModel(
                adId = adId.toString(),
                reference = ad.advertiserRef,
                lastUpdated = adViewData.meta.lastUpdated,
                onReportAdRequested = { realestateActions.openReportAdScreen(adId) },
                onPulseLinkRequested = { pulseLink ->
                    auth.openExternalLink(context, pulseLink)
                },
            )
    }

    /**
     * This builds the links section. The listed more-info links come first, with the viewing
     * registration link removed, followed by the documents. A missing title or URL becomes an
     * empty string.
     */
    private fun getUsefulLinks(
        ad: RealestateAdResponse,
        adId: Long,
        realestateData: RealestateData,
    ): UsefulLinksData {
        val documents =
            ad.documents?.map {
                UsefulLinkData(title = it.description ?: "", url = it.uri ?: "")
            } ?: emptyList()
        val links =
            ad.moreInfoLinks
                ?.filter { item -> item.title != "Visningspåmelding" }
                ?.map { UsefulLinkData(title = it.title ?: "", url = it.uri ?: "") }
                .orEmpty() + documents
        // The agency comes from the basic profile first and from the extended profile second. For
        // example, with no basic agency and an extended agency "Nord", the result is "Nord".
        val agency =
            realestateData.companyProfileModels.basicProfileModel?.agency
                ?: realestateData.companyProfileModels.extendedProfileModel?.agency ?: ""

        return UsefulLinksData(links, adId.toString(), agency)
    }

    /**
     * This returns null when there is no link. The listener tracks the click before opening the
     * link, both for the URL value it receives.
     */
    private fun makeProspectusModel(
        ad: RealestateAdResponse,
        adId: Long,
        extendedProfile: Boolean,
        pulseVertical: PulseVertical,
        context: Context,
    ): ProspectusModel? {
        val prospectusLink =
            ad.prospectusView
                ?: ad.prospectusDownload
                ?: return null

        return ProspectusModel(
            prospectusUrl = prospectusLink,
            thirdPartyAdvertiser = ad.thirdPartyAdvertiser ?: false,
            openProspectusLinkListener = { prospectusUrlValue ->
                pulseTrackerHelper.track(
                    RealestateTracking.trackClickViewCompleteListing(
                        adId,
                        prospectusUrlValue,
                        extendedProfile,
                        pulseVertical,
                    ),
                )
                auth.openExternalLink(context, prospectusUrlValue)
            },
        )
    }

    /**
     * This returns null when no finance data was loaded. Both show flags are true only for the
     * home ad type, so the two sections always appear or hide together.
     */
    private fun createFinanceLinksModel(
        realestateData: RealestateData,
        adId: Long,
        adType: String,
        context: Context,
    ): FinanceLinksModel? {
        return realestateData.financeLinksData?.let {
            FinanceLinksModel(
                financeLinksData = it,
                adId = adId,
                showOwnershipHistory = adType == RealestateAdType.REALESTATE_HOME.value,
                showPriceStatistics = adType == RealestateAdType.REALESTATE_HOME.value,
                externalLinkOpener = { link -> auth.openExternalLink(context, link) },
                pulseTrackerHelper = pulseTrackerHelper,
            )
        }
    }

    /**
     * A private ad is one with neither a basic nor an extended profile, and with no company
     * profile model at all. The let blocks turn any present profile into false, and only a double
     * null reaches true.
     */
    fun isPrivateAd(): Boolean {
        return companyProfileModel?.basicProfileData?.let { false } ?: companyProfileModel?.extendedProfileData?.let { false } ?: true
    }

    /**
     * All three must hold: the ad is disposed, it has disposed text, and the company profile has a
     * brand profile model. A missing company profile model makes the result false.
     */
    fun shouldShowSoldState(): Boolean {
        return isDisposed == true && disposedText != null && companyProfileModel?.brandProfileModel != null
    }

    /**
     * The init block's expansion flow calls this. Whether the profile is extended is read at call
     * time, not when setData ran.
     */
    fun trackSoldAdExpanded() {
        pulseTrackerHelper.track(
            RealestateTracking.trackClickViewFullSoldAd(
                adId.toString(),
                hasExtendedProfile = companyProfileModel?.extendedProfileData != null,
            ),
        )
    }

    /**
     * Each read returns a new wrapper that looks up the stored actions on every call. The position
     * reads as 0 and writes are dropped while no actions are stored.
     */
    override val finnGalleryCallback: FinnGalleryCallback
        get() =
            object : FinnGalleryCallback {
                override var galleryPosition: Int
                    get() = realestateActions?.finnGalleryCallback?.galleryPosition ?: 0
                    set(value) {
                        realestateActions?.finnGalleryCallback?.galleryPosition = value
                    }

                override fun openFullscreenGallery(
                    galleryData: List<GalleryData>,
                    position: Int,
                ) {
                    realestateActions?.finnGalleryCallback?.openFullscreenGallery(galleryData, position)
                }
            }

    /**
     * This and the overrides below forward to the actions stored by setData. Before that they do
     * nothing.
     */
    override fun openUri(
        uri: String?,
        trackingContext: TrackingContext?,
    ) {
        realestateActions?.openUri(uri, trackingContext)
    }

    override fun openFloorPlans(galleryData: List<GalleryData>) {
        realestateActions?.openFloorPlans(galleryData)
    }

    override fun onGalleryAction(
        galleryAction: GalleryAction,
        viewingUrl: String?,
        videoUrl: String?,
        floorPlans: List<GalleryData>,
        galleryData: List<GalleryData>,
    ) {
        realestateActions?.onGalleryAction(galleryAction, viewingUrl, videoUrl, floorPlans, galleryData)
    }

    override fun trackClickInImageCarousel() {
        realestateActions?.trackClickInImageCarousel()
    }

    override fun navigateToResultPage(
        searchKey: String?,
        searchParameters: Map<String, List<String>>,
    ) {
        realestateActions?.navigateToResultPage(searchKey, searchParameters)
    }

    override fun saveLoanState(
        nominellrente: Number,
        cost: Int,
        period: Int,
        equity: Int,
    ) {
        realestateActions?.saveLoanState(nominellrente, cost, period, equity)
    }

    override fun scrollPage(
        start: Int,
        end: Int,
    ) {
        realestateActions?.scrollPage(start, end)
    }

    /**
     * URLs ending in the PDF suffix are downloaded instead of opened. For example, a URL whose
     * path ends in plan.pdf is saved under the name plan.pdf. Any other URL goes to auth's
     * external opener.
     */
    fun openExternalUrl(
        context: Context,
        url: String,
    ) {
        if (url.endsWith(PDF)) {
            try {
                // Only IllegalStateException from the download is turned into the error toast. Any
                // other exception reaches the caller.
                fileDownloader.downloadFile(url, url.toUri().lastPathSegment)
            } catch (exception: IllegalStateException) {
                realestateActions?.showFileDownloadErrorToast()
            }
        } else {
            auth.openExternalLink(context, url)
        }
    }

    override fun openMap(
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        adId: Long,
    ) {
        realestateActions?.openMap(latitude, longitude, name, external, adId)
    }

    override fun openReportAdScreen(adId: Long) {
        realestateActions?.openReportAdScreen(adId)
    }

    override fun navigate(destination: NavigationDestination) {
        realestateActions?.navigate(destination)
    }

    override fun showFileDownloadErrorToast() {
        realestateActions?.showFileDownloadErrorToast()
    }

    override fun openPhoneNumber(number: String) {
        realestateActions?.openPhoneNumber(number)
    }

    override fun openContact(contactIndex: Int) {
        realestateActions?.openContact(contactIndex)
    }

    /**
     * The link text comes from a string resource. Its subscription is kept so that onCleared can
     * release it.
     */
    fun openNewPropertiesLink(context: Context) {
        auth.openExternalLink(context, context.getString(R.string.realestate_new_area_rules_link)).also { disposable ->
            disposables.add(disposable)
        }
    }

    /**
     * Each read builds a new lambda that looks up the stored actions when called, so a later
     * setData is still seen.
     */
    override val showProfile: (sdrn: String) -> Unit
        get() =
            { sdrn ->
                realestateActions?.showProfile?.invoke(sdrn)
            }

    override val showPublicFeedbacks: (sdrn: String) -> Unit
        get() =
            { sdrn ->
                realestateActions?.showPublicFeedbacks?.invoke(sdrn)
            }

    override val navigateToLogin: () -> Unit
        get() =
            {
                realestateActions?.navigateToLogin?.invoke()
            }

    /**
     * clear() disposes every collected subscription but leaves the container usable, so its
     * behaviour does not depend on whether this runs once or more.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
