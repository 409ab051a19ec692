/*
 * Shows a property listing's overview as a Compose screen inside a fragment, driven by the view
 * model's state flow. On each view creation, the fragment builds a styled map helper with a disk
 * cache taken from Koin. It then renders a loading view, an error view with retry, or the full
 * overview. On success, Overview builds the tab list from the content that is present. It keeps a
 * horizontal pager and the view model's selected tab in sync in both directions: tab clicks scroll
 * the pager, and swipes report the new tab back. User actions are passed to view model methods or
 * to navigator calls.
 */
package com.oblera.nmp.realestate.itempage.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.maps.model.MapStyleOptions
import com.oblera.nmp.realestate.itempage.RealestateItemPageScreens
import com.oblera.nmp.realestate.itempage.overview.OverviewViewModel
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.OverviewState
import com.oblera.nmp.realestate.itempage.overview.model.address
import com.oblera.nmp.realestate.itempage.overview.model.geoLocation
import com.oblera.nmp.realestate.itempage.overview.ui.OverviewMap
import com.oblera.nmp.realestate.itempage.overview.ui.Toolbar
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.view.ErrorStateView
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.charcoal.R
import no.fenrivex.objectpage.gallery.ForceDarkModeSystemBarsController
import okhttp3.internal.cache.DiskLruCache
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.zIndex
import com.google.maps.android.compose.rememberTileOverlayState
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.realestate.itempage.overview.ui.Map
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import com.oblera.nmp.realestate.itempage.overview.ui.Tabs
import com.oblera.nmp.realestate.itempage.overview.ui.VerticalGallery
import com.oblera.nmp.realestate.itempage.overview.ui.Video
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.objectpage.gallery.GalleryData

class OverviewFragment : Fragment() {

    /**
     * Created lazily by Koin on first access and tied to this fragment, so it outlives each view
     * recreation.
     */
    val viewModel by viewModel<OverviewViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Both observers are added to the view lifecycle, not the fragment lifecycle, so each new
        // view gets its own pair.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        viewLifecycleOwner.lifecycle.addObserver(ForceDarkModeSystemBarsController(this))
        val mapStyleOptions =
            MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style)
        // Resolved from the fragment's Koin scope on first read, and that first read is the
        // OverviewMap construction just below.
        val diskLruCache by lazy<DiskLruCache>(SYNCHRONIZED) {
            getKoinScope().get<DiskLruCache>()
        }
        // One map helper is built per view creation and captured by the composition, so
        // recompositions reuse the same instance.
        val overviewMap = OverviewMap(
            mapStyle = mapStyleOptions,
            diskLruCache,
        )
        return ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The composition is disposed with the fragment's view lifecycle rather than on window
            // detach, matching the observers above.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OverViewScreen(overviewMap)
            }
        }
    }

    /**
     * All three states keep the back action in the toolbar, so the user can leave even when
     * loading fails.
     */
    @Composable
    fun OverViewScreen(map: OverviewMap) {
        NMPTheme(true) {
            // Starts as Loading until the flow emits, and collects only while the lifecycle is at
            // least STARTED.
            val state =
                viewModel.state.collectAsStateWithLifecycle(OverviewState.Loading)
            // Binding the state to value lets each branch use the smart-cast subtype.
            when (val value = state.value) {
                is OverviewState.Error -> {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .background(WarpTheme.colors.background.default),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Share does nothing here because there is no loaded ad id to share yet.
                        Toolbar(
                            customTitle = null,
                            onClick = {
                                requireContext().getNavigator()
                                    .goBack(requireContext())
                            },
                            onClickShare = {},
                        )
                        // Retry calls fetch again, which lets the state flow move back through
                        // loading.
                        ErrorStateView(
                            message = requireContext().getErrorDescriptionWithCode(
                                value.error
                            ),
                            onButtonClick = viewModel::fetch,
                        )
                    }
                }
                // Keeps the same toolbar as the error view, with the spinner centred in the
                // remaining space.
                OverviewState.Loading ->
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .background(WarpTheme.colors.background.default),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Toolbar(
                            customTitle = null,
                            onClick = {
                                requireContext().getNavigator()
                                    .goBack(requireContext())
                            },
                            onClickShare = {},
                        )
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                color = WarpTheme.colors.background.primary,
                            )
                        }
                    }
                is OverviewState.Success -> {
                    // The selected tab is read from state, so a tab change goes through
                    // updateTabState and returns as a new selectedTab. Image clicks pass their
                    // index straight through. Floor plan clicks instead look their item up in the
                    // gallery list and open the same fullscreen gallery at that index.
                    Overview(
                        overviewState = value,
                        selectedTab = value.value.overview.tab,
                        map = map,
                        onTabClicked = viewModel::updateTabState,
                        onImageClicked = { index, _ ->
                            requireContext().getNavigator()
                                .set(
                                    requireContext(),
                                    RealestateItemPageScreens.FullscreenGallery(
                                        value.value.overview.gallery.toList(),
                                        index,
                                    ),
                                )
                        },
                        onFloorplanClicked = { _, item ->
                            val index = value.value.overview.gallery.indexOf(item)
                            requireContext().getNavigator()
                                .set(
                                    requireContext(),
                                    RealestateItemPageScreens.FullscreenGallery(
                                        value.value.overview.gallery.toList(),
                                        index,
                                    ),
                                )
                        },
                        goBack = {
                            requireContext().getNavigator().goBack(requireContext())
                        },
                        share = {
                            viewModel.trackShareEvent(requireContext(), value.value.overview.adId)
                        },
                        onSelectedPoiType = viewModel::onSelectedPoiType,
                        onLongSelectedPoiType = viewModel::onLongSelectedPoiType,
                        onSelectedPreferredTravelType = viewModel::onSelectedPreferredTravelType,
                        onDirections = { location: OverviewLocation ->
                            // Geo location followed by the encoded address as the map label
                            val uri =
                                location.geoLocation + "(${Uri.encode(location.address.orEmpty())})"
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                            view?.context?.let {
                                // If the fragment no longer has a view, view is null and no
                                // activity is started. For an address such as "Main St 1", the
                                // label part becomes "(Main%20St%201)", while a null address gives
                                // "()".
                                ActivityUtils.safeStartActivity(it, intent)
                            }
                        },
                        onClearPreferredTravelType = {
                            viewModel.onSelectedPreferredTravelType(null)
                        },
                        onMarkerSelected = viewModel::onSelectedMarker
                    )
                }
            }
        }

    }
}

/**
 * Holds no view model reference: all state comes in through parameters and every action goes out
 * through the callbacks.
 */
@Composable
fun Overview(
    overviewState: OverviewState.Success,
    selectedTab: Tab,
    map: OverviewMap,
    onTabClicked: (Tab) -> Unit,
    onImageClicked: (Int, GalleryData) -> Unit,
    onFloorplanClicked: (Int, GalleryData) -> Unit,
    goBack: () -> Unit,
    share: () -> Unit,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit,
    onSelectedPreferredTravelType: (TravelTypeUI) -> Unit,
    onDirections: (OverviewLocation) -> Unit,
    onClearPreferredTravelType: () -> Unit,
    onMarkerSelected: (PoiMarkerUI?) -> Unit,
) {
    // Only tabs that have content are shown
    val tabs = remember {
        overviewState.value.overview.run {
            // The list order sets the pager's page order. For example, a listing with only a
            // gallery and a video gives [GALLERY, VIDEO], so VIDEO is page 1. Because remember has
            // no keys, the list is built once and does not change when later states add or remove
            // content.
            buildList {
                if (gallery.isNotNullOrEmpty()) add(Tab.GALLERY)
                if (floorPlans.isNotNullOrEmpty()) add(Tab.FLOOR_PLAN)
                if (location != null) add(Tab.MAP)
                if (videoUrl.isNotNullOrEmpty()) add(Tab.VIDEO)
                if (viewingUrl.isNotNullOrEmpty()) add(Tab.VIEWING)
            }
        }.let { it.toImmutableList() }
    }
    Column(
        modifier = Modifier.background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The ad id is the toolbar's first argument, and the back and share callbacks come after
        // it.
        Toolbar(overviewState.value.overview.adId, goBack, share)

        val selectedTabIndex = remember(selectedTab) {
            // Falls back to the first page when the state's tab is missing from the list. For
            // example, tab MAP with no location gives indexOf −1, which becomes 0.
            tabs.indexOf(selectedTab).takeIf { it != -1 } ?: 0
        }

        // The z-index draws the tab row above the pager sibling beneath it in the column.
        Tabs(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(10f)
                .background(WarpTheme.colors.background.default),
            onItemClicked = onTabClicked,
            tabs = tabs,
            selectedTab = selectedTabIndex,
        )

        // These states are created outside the pager, so scroll positions survive when a page
        // leaves composition.
        val galleryListState = rememberLazyListState()
        val floorplanListState = rememberLazyListState()
        val tileOverlayState = rememberTileOverlayState()
        // The page count comes from the tab list, so pages map one-to-one onto the tabs.
        val pagerState = rememberPagerState(initialPage = selectedTabIndex) { tabs.size }

        // Saveable, so the initial gallery scroll is not repeated after a configuration change or
        // state restore.
        val hasScrolled = rememberSaveable { mutableStateOf(false) }

        // Jump next to the selected image, then animate to it; done once per saved state
        LaunchedEffect(Unit) {
            if (hasScrolled.value) return@LaunchedEffect
            // With position 5, the list jumps to item 4 and then animates to 5. With position 0,
            // both steps target item 0.
            galleryListState.scrollToItem((overviewState.value.overview.position - 1).coerceAtLeast(0))
            galleryListState.animateScrollToItem(overviewState.value.overview.position)
            hasScrolled.value = true
        }

        // Moves the pager without animation whenever the state's tab changes. This effect runs
        // after selectedTabIndex has been recomputed for the new tab.
        LaunchedEffect(selectedTab) {
            pagerState.scrollToPage(selectedTabIndex)
        }

        // Report swipes between pages as tab selections
        val currentPage = pagerState.currentPage
        LaunchedEffect(currentPage) {
            // The page index is always below tabs.size because the pager's page count is
            // tabs.size.
            val currentTab = tabs[pagerState.currentPage]
            // Skipping the callback when the page already matches stops a state-driven scroll from
            // reporting its own tab back to the view model.
            if (currentTab != selectedTab) {
                onTabClicked(currentTab)
            }
        }

        // Map and viewing pages handle their own gestures
        val isPagerScrollEnabled = remember(selectedTab) {
            // On these tabs, the user can switch pages only through the tab row.
            selectedTab != Tab.VIEWING && selectedTab != Tab.MAP
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = isPagerScrollEnabled,
        ) { page ->
            when (tabs[page]) {
                // The gallery and floor plan pages share VerticalGallery but keep separate list
                // states and click handlers.
                Tab.GALLERY -> {
                    VerticalGallery(
                        gallery = overviewState.value.overview.gallery,
                        onImageClicked = onImageClicked,
                        listState = galleryListState
                    )
                }

                Tab.FLOOR_PLAN -> {
                    VerticalGallery(
                        gallery = overviewState.value.overview.floorPlans,
                        onImageClicked = onFloorplanClicked,
                        listState = floorplanListState
                    )
                }

                Tab.MAP -> {
                    // The MAP tab exists only when a location is present, and this null check
                    // reads the same field again.
                    overviewState.value.overview.location?.let {
                        Map(
                            overviewState = overviewState,
                            map = map,
                            location = it,
                            mapState = tileOverlayState,
                            onSelectedPoiType = onSelectedPoiType,
                            onLongSelectedPoiType = onLongSelectedPoiType,
                            onSelectedPreferredTravelType = onSelectedPreferredTravelType,
                            onDirections = onDirections,
                            onClearPreferredTravelType = onClearPreferredTravelType,
                            onMarkerSelected = onMarkerSelected
                        )
                    }
                }

                Tab.VIDEO -> {
                    // Video and viewing pages both use the Video composable, each with its own
                    // URL.
                    overviewState.value.overview.videoUrl?.let {
                        Video(url = it)
                    }
                }

                Tab.VIEWING -> {
                    overviewState.value.overview.viewingUrl?.let {
                        Video(url = it)
                    }
                }

                else -> {}
            }
        }
    }
}
