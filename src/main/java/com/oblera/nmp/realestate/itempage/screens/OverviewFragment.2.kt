package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.google.maps.android.compose.rememberTileOverlayState
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.OverviewState
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.realestate.itempage.overview.ui.Map
import com.oblera.nmp.realestate.itempage.overview.ui.OverviewMap
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import com.oblera.nmp.realestate.itempage.overview.ui.Tabs
import com.oblera.nmp.realestate.itempage.overview.ui.Toolbar
import com.oblera.nmp.realestate.itempage.overview.ui.VerticalGallery
import com.oblera.nmp.realestate.itempage.overview.ui.Video
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.objectpage.gallery.GalleryData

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
    onMarkerSelected: (PoiMarkerUI) -> Unit,
) {
    // Only tabs that have content are shown
    val tabs = remember {
        // Remembered without keys, so the tab list is built once from the first state passed in.
        // Later states do not add or drop tabs.
        overviewState.value.overview.run {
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
        Toolbar(overviewState.value.overview.adId, goBack, share)

        val selectedTabIndex = remember(selectedTab) {
            // A selected tab that has no content is not in tabs, so it falls back to the first
            // shown tab.
            tabs.indexOf(selectedTab).takeIf { it != -1 } ?: 0
        }

        Tabs(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(10f)
                .background(WarpTheme.colors.background.default),
            selectTab = onTabClicked,
            tabs = tabs,
            selectedTabIndex = selectedTabIndex,
        )

        // These states are held outside the pager, so each list keeps its scroll position when its
        // page leaves composition.
        val galleryListState = rememberLazyListState()
        val floorplanListState = rememberLazyListState()
        val tileOverlayState = rememberTileOverlayState()
        // The pager starts on the selected tab and has one page per shown tab.
        val pagerState = rememberPagerState(initialPage = selectedTabIndex) { tabs.size }

        // Saveable, so the initial gallery scroll is not repeated after the state is restored.
        val hasScrolled = rememberSaveable { mutableStateOf(false) }

        // Jump next to the selected image, then animate to it; done once per saved state
        LaunchedEffect(Unit) {
            if (hasScrolled.value) return@LaunchedEffect
            // For position 5 this jumps to item 4, then animates the last step to 5. Position 0 is
            // clamped so the jump never goes below item 0.
            galleryListState.scrollToItem((overviewState.value.overview.position - 1).coerceAtLeast(0))
            galleryListState.animateScrollToItem(overviewState.value.overview.position)
            hasScrolled.value = true
        }

        LaunchedEffect(selectedTab) {
            // This keeps the pager in step when the selected tab changes from outside, such as a
            // tab click.
            pagerState.scrollToPage(selectedTabIndex)
        }

        // Report swipes between pages as tab selections
        val currentPage = pagerState.currentPage
        LaunchedEffect(currentPage) {
            // This only reports a change when the page differs from selectedTab. That keeps it
            // from re-triggering the scrollToPage effect keyed on selectedTab.
            val currentTab = tabs[pagerState.currentPage]
            if (currentTab != selectedTab) {
                onTabClicked(currentTab)
            }
        }

        // Map and viewing pages handle their own gestures
        val isPagerScrollEnabled = remember(selectedTab) {
            // Swiping the pager is off on these tabs, so horizontal drags reach the page content.
            selectedTab != Tab.VIEWING && selectedTab != Tab.MAP
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = isPagerScrollEnabled,
        ) { page ->
            when (tabs[page]) {
                Tab.GALLERY -> {
                    VerticalGallery(
                        images = overviewState.value.overview.gallery,
                        onClick = onImageClicked,
                        listState = galleryListState
                    )
                }

                Tab.FLOOR_PLAN -> {
                    VerticalGallery(
                        images = overviewState.value.overview.floorPlans,
                        onClick = onFloorplanClicked,
                        listState = floorplanListState
                    )
                }

                Tab.MAP -> {
                    // The map page renders nothing without a location. The tab is only listed when
                    // a location exists.
                    overviewState.value.overview.location?.let {
                        Map(
                            success = overviewState,
                            map = map,
                            location = it,
                            tileOverlayState = tileOverlayState,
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
                    overviewState.value.overview.videoUrl?.let {
                        Video(videoUrl = it)
                    }
                }

                Tab.VIEWING -> {
                    overviewState.value.overview.viewingUrl?.let {
                        // The viewing page reuses the video player with viewingUrl.
                        Video(videoUrl = it)
                    }
                }

                else -> {}
            }
        }
    }
}
