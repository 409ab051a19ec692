/*
 * Hosts the explore screen as Compose content inside a classic view and connects its callbacks to
 * the view model, discovery tracking and app navigation. On creation it fills the compose
 * container with themed content that collects the view model's state. Each navigation callback
 * goes through the navigator taken from the view's context, and every search it opens uses the
 * same common search key.
 */
package no.fenrivex.bapexplore.views

import no.fenrivex.android.navigation.set
import no.fenrivex.android.navigation.goBack
import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.bapexplore.R
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.composables.ExploreScreen
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycleOwner
import no.fenrivex.android.navigation.finnflow.lazyScreenViewModel
import no.fenrivex.android.recommendations.DiscoverNavigation
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.ralrizo.search.SearchKey
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExploreBapView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycleOwner, KoinComponent {
    private val exploreViewModel by lazyScreenViewModel<ExploreViewModel>()
    private val discoverNavigation by inject<DiscoverNavigation>()

    override fun onCreate() {
        super.onCreate()
        // Content is attached here, so nothing is rendered until the lifecycle reaches creation.
        initExplore()
    }

    private fun initExplore() {
        // The safe call leaves the view empty, with no crash, if the layout has no child with this
        // id.
        findViewById<SingleItemRecyclerComposeView>(R.id.new_explore_screen)?.apply {
            setContent {
                NMPTheme {
                    // Collecting the state flow makes the content recompose on each emission, so
                    // state.value below always passes the latest state.
                    val state = exploreViewModel.state.collectAsState()
                    // Here "this" is the compose view from apply, and the snackbar handler built
                    // on it is available to every composable nested below.
                    CompositionLocalProvider(localFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(this)) {
                        ExploreScreen(
                            model = exploreViewModel,
                            state = state.value,
                            goBack = { goBack() },
                            openFilterBottomSheet = { openFilterBottomSheet() },
                            openSearchBap = { openSearchBap() },
                            openSearchCategory = { category -> openSearchCategory(category) },
                            onItemClicked = { discoveryItem ->
                                exploreViewModel.onItemClicked(context, discoveryItem = discoveryItem)
                            },
                            onItemDisplayed = { discoveryItem -> discoverNavigation.onItemDisplayed(discoveryItem) },
                            onExplorePageViewed = { exploreViewModel.onExplorePageViewed() }
                        )
                    }
                }
            }
        }
    }

    private fun goBack() {
        context.getNavigator().goBack(context)
    }

    private fun openSearchCategory(category: String) {
        // The single category becomes a one-element list, so "furniture" is sent as
        // category=[furniture].
        context.getNavigator().set(context, GlobalScreens.SearchList(
            params = mapOf("category" to listOf(category)),
            searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
        ))
    }

    private fun openSearchBap() {
        // The hint text comes from string resources, so it follows the device language.
        context.getNavigator().set(context, GlobalScreens.GlobalSearch(
            searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
            searchHint = context.resources.getString(R.string.search_bap)
        ))
    }

    private fun openFilterBottomSheet() {
        // An empty params map opens the same search list as category search, but with no filter
        // applied.
        context.getNavigator().set(context, GlobalScreens.SearchList(
            params = mapOf(),
            searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
        ))
    }
}
