/*
 * Shows a sold favourite ad above a grid of recommendations and renders whatever state
 * FavoriteSoldViewModel emits. onCreate builds the recommendation list with the inflated ad header
 * as its single nested item, adds the list to this layout and subscribes to the view model's state
 * on the main thread. A Success state fills the header and then either replays recommendations the
 * view model already holds or fetches new ones. An Error state hides everything in the header
 * except the recommendations header and the error text. onCreate must run before renderPage or
 * onDetachedFromWindow, because both use the lateinit scrollView.
 */
package no.fenrivex.android.favorites.favoritesold

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.rx2.asObservable

import no.fenrivex.android.favorites.R
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.lazyScreenViewModel
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.koinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryError
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.toolbar.FinnToolbar

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class FavoriteSoldView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs),
    ViewLifecycle {

    private val viewModel: FavoriteSoldViewModel by lazyScreenViewModel()
    private val disposables = CompositeDisposable()

    private val toolbar: FinnToolbar by lazy { findViewById(R.id.toolbar) }
    private val progressBar: FrameLayout by lazy { findViewById(R.id.favorite_sold_progress_bar) }
    private val errorMessage: TextView by lazy { findViewById(R.id.error_text) }
    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scrollView: DiscoverView

    // Resolved from the context's Koin scope, falling back to the root scope
    private val discoverViewFactory: DiscoverViewFactory by lazy {
        context.koinScope?.get<DiscoverViewFactory>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * The header holding the sold ad's image and title is never added to this layout directly. It
     * goes to the discover view as its one nested item, so it scrolls together with the
     * recommendations.
     */
    private val favoriteSoldPage = LinearLayout(context)

    init {
        favoriteSoldPage.orientation = VERTICAL
        inflate(context, R.layout.favorite_sold_item, favoriteSoldPage)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate() {
        toolbar.setTitle(context.getString(no.fenrivex.android.navigation.R.string.tab_notifications))

        scrollView = discoverViewFactory.createDiscoverView(
            parent = this,
            columns = resources.getInteger(no.fenrivex.dna.R.integer.discover_page_columns),
            nestedItems = NestedItems.SingleItem(favoriteSoldPage)
        ) {
            // Tapping a recommendation opens its object page, converting the item id to a Long ad
            // id.
            context.navigator.set(context = context, destination = GlobalScreens.ObjectPage(adId = it.id.toLong()))
        }

        scrollView.toRecyclerView().apply {
            // With clipping off, items scroll through the top padding instead of being cut off at
            // it; only the top padding is replaced, and the other sides keep their values.
            clipToPadding = false
            val verticalPaddingPx = context.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_medium)
            setPadding(paddingLeft, verticalPaddingPx, paddingRight, paddingBottom)
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        }

        addView(scrollView.toRecyclerView())
        viewModel
            .state
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    // A failed ad load and an error in the stream itself, handled below, both end
                    // in the same error rendering.
                    FavoriteSoldState.Error -> renderError()
                    // Loading leaves the progress bar showing until renderPage fades it out or
                    // renderError hides it.
                    FavoriteSoldState.Loading -> { // Do nothing
                    }
                    is FavoriteSoldState.Success -> renderPage(state.adViewData, state.recommendations)
                }
            }, {
                renderError()
            }).addTo(disposables)
    }

    private fun renderPage(adViewData: AdViewData, recommendations: DiscoveryResult? = null) {
        // If the layout has no such view, the null lookup skips the block rather than crashing.
        findViewById<FinnImageView>(R.id.favorite_sold_image)?.let {
            val imageUrl = adViewData.ad.images?.firstOrNull()?.uri
            it.loadAdImageWithPlaceholder(imageUrl)

            it.setOnClickListener { view ->
                view.context.navigator.set(view.context, GlobalScreens.ObjectPage(adId = adViewData.meta.adId))
            }
        }

        findViewById<TextView>(R.id.favorite_sold_title)?.let {
            it.text = adViewData.ad.title
            it.setOnClickListener { view ->
                view.context.navigator.set(view.context, GlobalScreens.ObjectPage(adId = adViewData.meta.adId))
            }
        }

        // A non-null value means the view model already holds recommendations from an earlier
        // load, for example after this view was recreated. They are replayed without a new
        // request, and then the saved scroll position is restored.
        if (recommendations != null) {
            scrollView.setPreloadedResults(recommendations) {
                if (it is DiscoverySuccess) {
                    viewModel.discoveryResult = it.result
                }
            }
            val listviewState = viewModel.scrollViewState
            if (listviewState != null) {
                scrollView.restoreListviewState(listviewState)
            }
        } else {
            scrollView.loadRecommendationsForAd(
                endpointName = EndpointName.FavBapImg,
                adId = adViewData.meta.adId,
                pos = "android-bap-favorite-sold",
                onResponse = {
                    if (it is DiscoverySuccess) {
                        // Storing the result makes the combined state emit Success again with
                        // recommendations attached, so renderPage runs once more and takes the
                        // preloaded branch. Empty results are not stored, so a later render
                        // fetches again.
                        if (!it.result.items.isEmpty()) {
                            viewModel.discoveryResult = it.result
                        }
                    } else if (it is DiscoveryError) {
                        // Unlike renderError, this only reveals the error text and leaves the ad
                        // header visible.
                        errorMessage.visibility = View.VISIBLE
                    }
                }
            )
        }

        FinnAnimation(progressBar).fadeOut().start()
        FinnAnimation(scrollView.toRecyclerView()).fadeIn().start()
    }

    private fun renderError() {
        // The cast requires the header root to be a ViewGroup, otherwise it throws
        // ClassCastException.
        val favoriteSoldItem: View = findViewById(R.id.favorite_sold_item_root)
        ViewUtil.forEachChild(favoriteSoldItem as ViewGroup) {
            // Every child is hidden except the two listed ids, so the image and title disappear
            // while the recommendations header and error text stay visible.
            it.isVisible = it.id in listOf(R.id.recommendations_header, R.id.error_text)
        }

        progressBar.isVisible = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() stops state updates but keeps the container reusable for a later onCreate. The
        // list state is saved so that the preloaded branch of renderPage can restore it.
        disposables.clear()
        viewModel.scrollViewState = scrollView.listviewState
    }
}
