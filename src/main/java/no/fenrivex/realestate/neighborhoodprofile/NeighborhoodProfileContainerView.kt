/*
 * A FrameLayout that shows a neighborhood profile as a horizontally scrolling row of cards, with a
 * heading, an explore button and an optional travel-time banner. It stays hidden after
 * construction until initView gets a non-null profile. That call fills the card adapter from the
 * presenter and routes card and button links through Auth. It also registers scroll listeners that
 * each send one tracking event and then detach. The pulseVertical field set in initView is read
 * later by those listeners, and Auth and the tracker helper are resolved from the Koin root scope
 * only on first use.
 */
package no.fenrivex.realestate.neighborhoodprofile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.realestate.R
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.ui.components.horizontallist.RecyclerViewDotsIndicatorDecoration
import org.koin.core.context.GlobalContext
import theme.FinnTheme

open class NeighborhoodProfileContainerView : FrameLayout {
    private val neighborhoodPresenter = NeighborhoodPresenter()
    /**
     * Resolved lazily, so Koin is only asked for Auth when a card or the explore button is first
     * clicked.
     */
    private val auth: Auth by lazy { GlobalContext.get().scopeRegistry.rootScope.get<Auth>() }
    private var pulseVertical: PulseVertical? = null
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.neighborhood_profile_container_view, this, true)
        // Kept hidden until initView supplies a profile; every constructor does the same
        // inflate-and-hide.
        visibility = GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.neighborhood_profile_container_view, this, true)
        visibility = GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.neighborhood_profile_container_view, this, true)
        visibility = GONE
    }

    fun initView(
        neighborhoodProfile: NeighborhoodProfile?,
        pulseVertical: PulseVertical?
    ) {
        // A null profile hides the view and skips all binding, so a view shown by an earlier call
        // is hidden again.
        if (neighborhoodProfile == null) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }

        this.pulseVertical = pulseVertical
        // The in-view event is not sent at bind time but handed to ViewUtil.runWhenVisible, which
        // gets this view and the tracking call.
        ViewUtil.runWhenVisible(this) {
            pulseTrackerHelper.track(RealestateTracking.trackInviewNeighborhoodProfile(pulseVertical.orEmpty()))
        }

        // Each card click passes that card's link to Auth.openExternalLink together with this
        // view's context.
        val neighborhoodCardAdapter = NeighborhoodCardAdapter {
            auth.openExternalLink(context, it)
        }

        neighborhoodCardAdapter.items = neighborhoodPresenter.getCardViewModels(neighborhoodProfile)

        val neighborhoodRecyclerView =
            findViewById<RecyclerView>(R.id.neighborhood_profile_recycler_view)
        neighborhoodRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = neighborhoodCardAdapter
            // Both listeners remove themselves after firing, so each sends at most one event per
            // registration.
            addOnScrollListener(trackFirstScroll())
            addOnScrollListener(trackScrolledToLastItem())
        }
        // Dot indicators and page-by-page snapping apply only on phones in portrait; tablets and
        // landscape scroll freely with no dots.
        if (AppEnvironment.isPortrait() && !AppEnvironment.isTablet()) {
            neighborhoodRecyclerView.addItemDecoration(dotDecoration)
            PagerSnapHelper().attachToRecyclerView(neighborhoodRecyclerView)
        }

        findViewById<Button>(R.id.neighborhood_profile_view_explore_button).apply {
            text = neighborhoodProfile.readMoreLinkTextShort
            setOnClickListener {
                auth.openExternalLink(context, neighborhoodProfile.readMoreLink)
            }
        }

        findViewById<TextView>(R.id.neighborhood_profile_view_heading).apply {
            text = neighborhoodProfile.heading
            ViewCompat.setAccessibilityHeading(this, true)
        }

        // With a null banner list, displayTravelTimeBanner is not called and the banner view keeps
        // whatever visibility the layout gives it.
        neighborhoodProfile.banners?.let { displayTravelTimeBanner(it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Every measure pass asks the adapter for a full rebind of the cards; before initView the
        // adapter is null and nothing happens.
        findViewById<RecyclerView>(R.id.neighborhood_profile_recycler_view).adapter?.notifyDataSetChanged()
    }

    /**
     * A getter, so each access builds a new decoration from the current resources and colors.
     */
    private val dotDecoration: RecyclerViewDotsIndicatorDecoration
        get() {
            val radius =
                resources.getDimensionPixelSize(R.dimen.neighborhood_profile_dot_indicator_radius)
            val height =
                resources.getDimensionPixelSize(R.dimen.neighborhood_profile_dot_indicator_height)
            val context = context
            val colorPoint = context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_primary)
            // Inactive dots use alpha 0x21, which is 33 of 255 or about 13% opacity of the active
            // dot color.
            val colorPointFaded = ColorUtils.setAlphaComponent(colorPoint, 0x21)

            return RecyclerViewDotsIndicatorDecoration(
                radius,
                radius * 4,
                height,
                colorPointFaded,
                colorPoint
            )
        }

    private fun trackScrolledToLastItem(): RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // With 5 cards this waits for position 4 to be fully visible. RecyclerView also
            // dispatches onScrolled after layout, so if every card already fits, "last" is sent
            // without any user scroll.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                pulseTrackerHelper.track(
                    RealestateTracking.trackScrollInNeighborhoodProfile(
                        "last",
                        pulseVertical.orEmpty()
                    )
                )
                // Removing inside the callback ensures the "last" event is tracked only once.
                recyclerView.removeOnScrollListener(this)
            }
        }
    }

    private fun trackFirstScroll(): RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the start of a user drag counts; scrolls started in code never reach the
            // dragging state.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                pulseTrackerHelper.track(
                    RealestateTracking.trackScrollInNeighborhoodProfile(
                        "first",
                        pulseVertical.orEmpty()
                    )
                )
                recyclerView.removeOnScrollListener(this)
            }
        }

        // Intentionally empty; only the state change matters for the "first" event.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }
    }

    private fun displayTravelTimeBanner(banners: List<NeighborhoodBanner>) {
        // Only the first banner of type TRAVEL_TIME is used, and any further ones are ignored.
        val neighborhoodBanner =
            banners.firstOrNull { it.name == NeighborhoodBannerType.TRAVEL_TIME }
        val travelBannerView = findViewById<SingleItemRecyclerComposeView>(R.id.travel_time_banner)
        // The banner is shown only when a travel-time banner exists and its data is non-null;
        // otherwise it is set to GONE.
        neighborhoodBanner?.data?.apply {
            travelBannerView.visibility = VISIBLE
            travelBannerView.setContent {
                FinnTheme {
                    TravelTimeBanner(neighborhoodBanner.data, ::goToLink)
                }
            }
        } ?: run { travelBannerView.visibility = GONE }
    }

    /**
     * Opens the link with a plain ACTION_VIEW intent, not through Auth as card and button links
     * do. If no app can handle the URI, startActivity throws ActivityNotFoundException.
     */
    private fun goToLink(link: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link)
        ContextCompat.startActivity(context, intent, null)
    }
}
