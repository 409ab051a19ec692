/*
 * Builds and holds the UI state for an ad's overview screen, covering gallery, floor plans, map,
 * video, viewing and points of interest, and reacts to user actions on it. On creation it reads
 * arguments from the SavedStateHandle, shows Loading, then asks the use case for data and maps the
 * answer into a Success with or without POIs, or into an Error. The later handlers read the
 * current state and replace it with an updated copy, most of them only when it is a Success.
 * Selecting a personal POI without transit data starts a route request whose result is merged back
 * into the state. Tab switches and sharing also send tracking events.
 */
package com.oblera.nmp.realestate.itempage.overview

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.extensions.location
import com.oblera.nmp.realestate.itempage.extensions.position
import com.oblera.nmp.realestate.itempage.extensions.videoUrl
import com.oblera.nmp.realestate.itempage.extensions.viewingUrl
import com.oblera.nmp.realestate.itempage.overview.model.GeneralPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewArguments
import com.oblera.nmp.realestate.itempage.overview.model.OverviewCoreUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.OverviewState
import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithoutPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.PersonalPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.itempage.overview.model.PoiUI
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.realestate.itempage.overview.model.mapToUI
import com.oblera.nmp.realestate.itempage.overview.model.successOrNull
import com.oblera.nmp.realestate.itempage.overview.model.updatePoiRoutes
import com.oblera.nmp.realestate.itempage.overview.model.updatePreferredTravelType
import com.oblera.nmp.realestate.itempage.overview.model.updateSelectedMarker
import com.oblera.nmp.realestate.itempage.overview.model.updateTab
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.dna.R
import no.fenrivex.formatting.postalCodeAndArea
import no.fenrivex.nam2data.Ad
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService

class OverviewViewModel(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val savedStateHandle: SavedStateHandle,
    private val overviewUseCase: OverviewUseCase,
    private val poiStateController: PoiStateController,
    private val neighborhoodService: NeighborhoodService,
    private val spidInfo: SpidInfo
) : ViewModel() {
    /**
     * Starts as null so the exposed flow emits nothing until fetch sets Loading, and every handler
     * below reads and writes this single value.
     */
    private val _state = MutableStateFlow<OverviewState?>(null)
    /**
     * filterNotNull hides the initial null, and the StateFlow underneath conflates, so a slow
     * collector sees only the latest state.
     */
    internal val state: Flow<OverviewState> = _state
        .asStateFlow()
        .filterNotNull()

    init {
        // Loading begins as soon as the ViewModel is created, so the screen never has to request
        // it.
        fetch()
    }

    /**
     * Can be called again to retry: each call re-reads the arguments from saved state and shows
     * Loading until the use case answers.
     */
    internal fun fetch() {
        val args = OverviewArguments.map(savedStateHandle)
        _state.value = OverviewState.Loading
        viewModelScope.launch {
            // A Right holds the loaded data and becomes a Success, while a Left's error is wrapped
            // unchanged in Error.
            val newState: OverviewState = when (val either = overviewUseCase.get(args.adId)) {
                is Either.Right -> handleResult(either.value, args)
                is Either.Left -> OverviewState.Error(error = either.value)
            }
            _state.value = newState
        }
    }

    /**
     * Turns loaded data into the core UI shared by all tabs, then chooses the POI variant from the
     * general POIs and the ad type.
     */
    private fun handleResult(
        result: OverviewResult,
        args: OverviewArguments
    ): OverviewState.Success {
        result.adViewData.ad.let { adViewData ->
            val galleryItems = adViewData.images?.map {
                GalleryData(
                    url = it.uri,
                    height = it.height?.toIntOrNull(),
                    width = it.width?.toIntOrNull(),
                    description = it.description
                )
            }.orEmpty()
            val floorPlanItem = result.floorPlans.orEmpty()
            // Gives null unless both coordinates are present.
            val overviewLocation = createLocation(
                ad = adViewData,
                latitude = adViewData.position?.latitude,
                longitude = adViewData.position?.longitude
            )

            // Entries that mapToUI turns into null are dropped, and so are entries without a
            // group, so a list of only ungrouped POIs counts as empty below.
            val generalPois = result.pois?.pois?.mapNotNull {
                it.mapToUI()
            }?.filter {
                it.group != null
            }.orEmpty()
            // Personal POIs are mapped here but only reach the UI in the with-POIs variants.
            val userPois = result.userPoiRoutes?.userPois.orEmpty().map { it.mapToUI() }.toImmutableList()

            val overviewCoreUI = OverviewCoreUI(
                adId = result.adViewData.meta.adId,
                adType = adViewData.adViewType,
                gallery = galleryItems.toImmutableList(),
                position = args.position,
                tab = args.tab,
                floorPlans = floorPlanItem.toImmutableList(),
                location = overviewLocation,
                videoUrl = adViewData.videoUrl,
                viewingUrl = adViewData.viewingUrl
            )

            // Worked cases: no grouped POIs gives the without-POIs UI; POIs with a leisure sale or
            // plot type give the leisure layout; POIs with a null type give the without-POIs UI,
            // because isPoiSupported rejects null.
            if (generalPois.isEmpty()) {
                OverviewWithoutPoisUI(
                    overview = overviewCoreUI
                )
            } else {
                if (adViewData.adViewType.isPoiSupported()) {
                    when (adViewData.adViewType) {
                        RealestateAdType.REALESTATE_LEISURE_SALE.value,
                        RealestateAdType.REALESTATE_LEISURE_PLOT.value -> createLeisurePois(generalPois, userPois, overviewCoreUI)
                        else -> createBTSPois(generalPois, userPois, overviewCoreUI)
                    }
                } else {
                    OverviewWithoutPoisUI(
                        overview = overviewCoreUI
                    )
                }
            }.let {
                // return inside this inline let exits handleResult itself with the chosen UI.
                return OverviewState.Success(it)
            }
        }
    }

    /**
     * Returns null when either coordinate is missing, so there is no map location at all.
     */
    private fun createLocation(ad: Ad, latitude: Double?, longitude: Double?): OverviewLocation? {
        if (latitude != null && longitude != null) {
            val streetAddress = ad.location?.streetAddress
            val postalCodeAndArea = postalCodeAndArea(
                postalCode = ad.location?.postalCode,
                area = ad.location?.postalName
            )
            // The map link tells whether the exact position may be pinned
            val showExactLocationValue = ad.location?.position?.links?.finnvector?.uri
                ?.let { Uri.parse(it) }
                ?.getQueryParameter("showPin")
            // toBoolean is true only for "true" in any letter case, so "1" gives false, and a
            // missing parameter gives null, which showHome turns into false.
            val showExactLocation = showExactLocationValue?.toBoolean()

            return OverviewLocation(
                position = LatLng(latitude, longitude),
                streetAddress = streetAddress,
                postalCodeAndPlace = postalCodeAndArea,
                showHome = showExactLocation ?: false
            )
        }
        return null
    }

    /**
     * Null types and letting-wanted ads get no POI view, and every other string counts as
     * supported, unknown types included.
     */
    private fun String?.isPoiSupported(): Boolean {
        return when (this) {
            null -> false
            RealestateAdType.REALESTATE_LETTING_WANTED.value -> false
            else -> true
        }
    }
    /**
     * Both POI builders remove these groups from the POI list and from the selectable categories.
     */
    private val excludedGroups = setOf(PoiGroup.ACTIVITIES, PoiGroup.WINTER, PoiGroup.SUMMER)

    /**
     * Unlike createBTSPois, the map keeps the excluded groups and drops only cross-country skiing,
     * while the list drops the excluded groups. selectedPoiTypes is not passed here.
     */
    private fun createLeisurePois(
        pois: List<GeneralPoiMarkerUI>,
        userPois: ImmutableList<PersonalPoiMarkerUI>,
        overviewCore: OverviewCoreUI
    ): OverviewWithPoisUI {

        val mapItems = pois.filterNot {
            it.poiType == PoiType.CROSS_COUNTRY_SKIING
        }.toImmutableList()

        val itemList = pois.filterNot { it.group in excludedGroups }.toImmutableList()
        val selectableCategories = PoiGroup.entries.filterNot { it in excludedGroups }.toImmutableList()
        return OverviewWithPoisUI(
            overview = overviewCore,
            poi = PoiUI(
                pois = mapItems,
                userPois = userPois,
                userPreferredTravelType = null,
                filteredPois = itemList,
                poiTypes = selectableCategories,
                selectedMarker = null,
            )
        )
    }

    /**
     * Map and list both drop the excluded groups, and every selectable category starts out
     * selected.
     */
    private fun createBTSPois(
        pois: List<GeneralPoiMarkerUI>,
        userPois: ImmutableList<PersonalPoiMarkerUI>,
        overviewCore: OverviewCoreUI
    ): OverviewWithPoisUI {
        val selectableCategories = PoiGroup.entries
            .filterNot { it in excludedGroups }
            .toImmutableList()
        return OverviewWithPoisUI(
            overview = overviewCore,
            poi = PoiUI(
                pois = pois.filterNot { it.group in excludedGroups }.toImmutableList(),
                userPois = userPois,
                userPreferredTravelType = null,
                filteredPois = pois.filterNot { it.group in excludedGroups }.toImmutableList(),
                poiTypes = selectableCategories,
                selectedPoiTypes = selectableCategories,
                selectedMarker = null,
            )
        )
    }

    /**
     * The shared link is the web server base followed by the ad id, so id 123 gives the base plus
     * "123". The click is tracked after the chooser start is attempted.
     */
    fun trackShareEvent(context: Context, adId: Long) {
        val adLink = "${AppEnvironment.webServer}$adId"
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, adLink)
        }
        val vertical = PulseVertical(PulseVerticalHelper.Vertical.realestate.value)
        ActivityUtils.safeStartActivity(
            context,
            shareIntent.createShareIntent(
                context = context,
                adId = adId,
                shareTitle = context.getString(R.string.share_the_classified_ad),
                pulseVertical = vertical
            )
        )
        pulseTrackerHelper.track(ShareTracking.trackClickOpenShare(adId = adId, vertical = vertical))
    }

    /**
     * Only the gallery tab has no event, and every other tab derives its vertical from the ad type
     * string.
     */
    private fun trackingEventFactory(adId: Long, adType: String, tab: Tab): PulseEvent? {
        return when (tab) {
            Tab.GALLERY -> null
            Tab.FLOOR_PLAN -> RealestateTracking.trackFloorPlanTap(
                adId = adId,
                vertical = PulseVerticalHelper.verticalFromAdType(adType)
            )
            Tab.MAP -> RealestateTracking.trackGalleryMapClick(
                adId = adId,
                vertical = PulseVerticalHelper.verticalFromAdType(adType)
            )
            Tab.VIDEO -> RealestateTracking.trackClickVideo(
                adId = adId,
                hasExtendedProfile = null,
                vertical = PulseVerticalHelper.verticalFromAdType(adType)
            )
            Tab.VIEWING -> RealestateTracking.trackClickVirtualViewing(
                adId = adId,
                hasExtendedProfile = null,
                vertical = PulseVerticalHelper.verticalFromAdType(adType)
            )
        }
    }

    /**
     * Only a with-POIs UI is changed: the controller returns a new POI UI, which is wrapped in a
     * new Success. A without-POIs UI maps to null and leaves the state as it is.
     */
    fun onSelectedPoiType(poiGroup: PoiGroup) {
        _state.value?.successOrNull?.let { success ->
            when (val value = success.value) {
                is OverviewWithPoisUI -> OverviewState.Success(
                    poiStateController.update(
                        poiGroup,
                        success.value as OverviewWithPoisUI
                    )
                )

                is OverviewWithoutPoisUI -> null
            }?.let {
                _state.value = it
            }
        }
    }

    /**
     * Does nothing unless a with-POIs Success is shown, and it stores the selection before any
     * route request starts.
     */
    fun onSelectedMarker(selectedPoi: PoiMarkerUI?) {
        _state.value?.successOrNull?.let { success ->
            when (success.value) {
                is OverviewWithPoisUI -> {
                    _state.value = _state.value?.let { it.updateSelectedMarker(selectedPoi) }
                    // Routes are fetched only for a personal POI that has no transit travel info
                    // yet, so reselecting one already filled causes no new request.
                    if (selectedPoi is PersonalPoiMarkerUI && selectedPoi.travel?.transit == null) {
                        getTransitTravelInfo(selectedPoi)
                    }
                }

                is OverviewWithoutPoisUI -> Unit
            }
        }
    }

    /**
     * Runs only when a user id is present, and it re-reads the ad id from saved state.
     */
    private fun getTransitTravelInfo(selectedPoi: PersonalPoiMarkerUI) {
        val args = OverviewArguments.map(savedStateHandle)
        spidInfo.spidUserId?.let { spidId ->
            viewModelScope.launch {
                val routes = neighborhoodService.getUserPoiRoute(spidId, args.adId, poiId = selectedPoi.id)
                // A Left answer is ignored, so the marker keeps its existing travel info.
                if (routes is Either.Right) {
                    // The state is read again after the request, so changes made while waiting are
                    // kept. If the state is no longer a Success, the routes are dropped.
                    _state.value = (_state.value?.successOrNull ?: return@launch).updatePoiRoutes(selectedPoi, routes.value)
                }
            }
        }
    }

    fun onSelectedPreferredTravelType(travelTypeUI: TravelTypeUI?) {
        // Applies to whatever state is current, with no Success check here, and a null state stays
        // null.
        val newState = _state.value?.updatePreferredTravelType(travelTypeUI)
        _state.value = newState
    }

    /**
     * A long press hands the tapped group to updateToSingleSelected and otherwise follows the same
     * rules as onSelectedPoiType.
     */
    fun onLongSelectedPoiType(poiGroup: PoiGroup) {
        _state.value?.successOrNull?.let { success ->
            when (val value = success.value) {
                is OverviewWithPoisUI -> OverviewState.Success(
                    poiStateController.updateToSingleSelected(
                        poiGroup,
                        success.value as OverviewWithPoisUI
                    )
                )

                is OverviewWithoutPoisUI -> null
            }?.let {
                _state.value = it
            }
        }
    }

    fun updateTabState(tab: Tab) {
        // Tracking runs against the state from before the tab change, and neither step acts unless
        // a Success is shown.
        trackTabClick(tab)
        _state.value?.successOrNull?.let {
            _state.value = it.value.updateTab(tab)
        }
    }

    private fun trackTabClick(tab: Tab) {
        _state.value?.successOrNull?.let {
            // A null ad type becomes an empty string before the vertical is derived.
            val event = trackingEventFactory(it.value.overview.adId, it.value.overview.adType.orEmpty(), tab)
            event?.let { event -> pulseTrackerHelper.track(event) }
        }
    }
}
