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
import com.oblera.nmp.realestate.itempage.overview.model.getAddress
import com.oblera.nmp.realestate.itempage.overview.model.getGeoLocation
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

/**
 * Item overview screen: shows a toolbar with a spinner while loading, a toolbar with a retry view
 * on error, and the full overview with map and galleries once loaded.
 */
class OverviewFragment : Fragment() {

    val viewModel by viewModel<OverviewViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Registered on the view lifecycle rather than the fragment's, so these controllers stop
        // observing when the view is destroyed, including while the fragment sits on the back
        // stack.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        viewLifecycleOwner.lifecycle.addObserver(ForceDarkModeSystemBarsController(this))
        val mapStyleOptions =
            MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style)
        // The Koin lookup runs on first read, and that read is the OverviewMap argument below, so
        // it happens during onCreateView.
        val diskLruCache by lazy<DiskLruCache>(SYNCHRONIZED) {
            getKoinScope().get<DiskLruCache>()
        }
        // One map instance is built per view creation and reused across recompositions, so the
        // style and cache are not reloaded on each state change.
        val overviewMap = OverviewMap(
            style = mapStyleOptions,
            diskLruCache,
        )
        return ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The composition lives as long as the fragment's view lifecycle, so it is disposed
            // together with the observers above.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OverViewScreen(overviewMap)
            }
        }
    }

    @Composable
    fun OverViewScreen(map: OverviewMap) {
        NMPTheme(true) {
            // Loading is shown until the view model's flow first emits, and collection pauses
            // while the lifecycle is below STARTED.
            val state =
                viewModel.state.collectAsStateWithLifecycle(OverviewState.Loading)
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
                        // The toolbar is repeated in the error and loading states so back
                        // navigation works before content arrives. Share does nothing because no
                        // ad is loaded yet.
                        Toolbar(
                            customTitle = null,
                            onClick = {
                                requireContext().getNavigator()
                                    .goBack(requireContext())
                            },
                            onClickShare = {},
                        )
                        // Retry calls fetch, and the screen changes only when the view model emits
                        // a new state.
                        ErrorStateView(
                            description = requireContext().getErrorDescriptionWithCode(
                                value.error
                            ),
                            onRetry = viewModel::fetch,
                        )
                    }
                }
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
                    // The details gallery passes its index straight through, while the real-estate
                    // gallery finds the index by looking up the tapped item. If that item is not
                    // in the gallery, indexOf gives -1 and that value is passed on. Both open the
                    // fullscreen gallery on a copy of the whole gallery list.
                    Overview(
                        tabState = value,
                        selectedTab = value.value.overview.tab,
                        map = map,
                        onSelectedTap = viewModel::updateTabState,
                        onDetailsGalleryTap = { index, _ ->
                            requireContext().getNavigator()
                                .set(
                                    requireContext(),
                                    RealestateItemPageScreens.FullscreenGallery(
                                        value.value.overview.gallery.toList(),
                                        index,
                                    ),
                                )
                        },
                        onRealEstateGalleryTap = { _, item ->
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
                        onBackTap = {
                            requireContext().getNavigator().goBack(requireContext())
                        },
                        onShareTap = {
                            viewModel.trackShareEvent(requireContext(), value.value.overview.adId)
                        },
                        onPoiIconClick = viewModel::onSelectedPoiType,
                        onDirectionItemClick = viewModel::onLongSelectedPoiType,
                        onSelectedPreferredTravelType = viewModel::onSelectedPreferredTravelType,
                        onOpenMap = { location: OverviewLocation ->
                            // Geo location followed by the encoded address as the map label
                            val uri =
                                location.getGeoLocation() + "(${Uri.encode(location.getAddress())})"
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                            view?.context?.let {
                                // This only runs if the fragment still has a view when the map is
                                // tapped. Otherwise the tap is dropped.
                                ActivityUtils.safeStartActivity(it, intent)
                            }
                        },
                        closeDirectionAnchor = {
                            viewModel.onSelectedPreferredTravelType(null)
                        },
                        onMarkerClick = viewModel::onSelectedMarker
                    )
                }
            }
        }

    }
}
