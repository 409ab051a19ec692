/*
 * Hosts the recommerce ad screen as a hidden LinearLayout that renders its Compose content once
 * setData supplies a result. The view model is resolved from the context's Koin scope while the
 * view is being constructed, so that scope must already exist. Callbacks from the composable come
 * back into methods here. Those methods check login state, own-ad status or coordinates, then call
 * the view model, navigate or show a toast or snackbar. Detaching from the window runs onDestroy,
 * which clears subscriptions and hides any tooltip.
 */
package no.fenrivex.bap.views

import no.fenrivex.android.navigation.set
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.Tooltip
import com.oblera.nmp.recommerce.shopprofile.ui.LocalIsPrimaryShopCtaScrolledOffScreen
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.androidutils.ui.getColorCompat
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.RecommerceScreen
import no.fenrivex.bap.composables.metadata.getPostalCodeAndArea
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.StickyCtaButton
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.AdCoordinate
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.users.UserProfileCallback
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The UserProfileCallback members are getters, so each read builds a fresh lambda that captures
 * this view's current context.
 */
class BapView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), ViewLifecycle, UserProfileCallback {

    /**
     * This initializer runs before init inflates the layout. Both non-null assertions throw if the
     * context has no Koin scope, so construction fails outright rather than leaving a view without
     * a model.
     */
    internal val recommerceViewModel: RecommerceViewModel = run {
        val koinScope = this.context!!.getKoinScope()!!
        // The view model gets a SavedStateHandle registered under its class name when it asks for one
        val parameters: ParametersDefinition? = if (ViewUtil.needSavedStateHandle(RecommerceViewModel::class.java)) {
            // canonicalName is null for local or anonymous classes, and the exception covers that
            // case before the name is used as a Koin qualifier.
            val canonicalName = RecommerceViewModel::class.java.canonicalName
                ?: throw IllegalArgumentException("T must have a name")
            // The handle is looked up under the view model's canonical name, so the scope must
            // have registered a SavedStateHandle with exactly that qualifier.
            val handle = koinScope.get<SavedStateHandle>(named(canonicalName))
            val definition: ParametersDefinition = { parametersOf(handle) }
            definition
        } else {
            null
        }
        // parameters stays null when the view model needs no saved-state handle, so no constructor
        // parameters are passed in that case.
        ViewUtil.resolveScreenViewModel(
            RecommerceViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }
    private val disposables = CompositeDisposable()
    private var currentTooltip: Tooltip? = null
    /**
     * It is an internal var so it can be replaced, but only a replacement made before
     * initBapScreen runs reaches the composition local.
     */
    internal var favoriteSnackbarHandler: FavoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(this)

    init {
        inflate(context, R.layout.bap_view, this)
        orientation = VERTICAL
        // The view stays GONE until setData provides a result.
        visibility = GONE
        setBackgroundColor(
            getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_default)
        )
    }

    /**
     * Each call replaces the Compose content, so the screen is rebuilt around the newest adResult.
     */
    fun setData(adResult: RecommerceResult) {

        visibility = VISIBLE
        initBapScreen(adResult)
    }

    private fun initBapScreen(adResult: RecommerceResult) {
        // With the safe call, a layout without this id renders nothing even though setData has
        // already made the view visible.
        findViewById<SingleItemRecyclerComposeView>(R.id.bap_screen)?.setContent {
            NMPTheme {
                val screenState by recommerceViewModel.screenState.collectAsState()
                // remember keeps the flag across recompositions. The composition local below
                // shares this same state object with the screen's descendants.
                val isScrolledOffScreen = remember { mutableStateOf(false) }
                CompositionLocalProvider(
                    localFavoriteSnackbarHandler provides favoriteSnackbarHandler,
                    LocalIsPrimaryShopCtaScrolledOffScreen provides isScrolledOffScreen
                ) {

                    RecommerceScreen(
                        model = recommerceViewModel,
                        screenState = screenState,
                        adResult = adResult,
                        onOpenMapClicked = { location, adTitle ->
                            navigateToMap(location, adTitle)
                        },
                        showProfile = {
                            showProfile(it)
                        },
                        openContact = {
                            openContact(isMyOwnAd = it)
                        },
                        onMakeOfferButtonClicked = { myOwnAd, isBuyNow ->
                            onMakeOfferButtonClicked(myOwnAd, isBuyNow)
                        }
                    )
                }
            }
        }
    }

    /**
     * A logged-out user gets the login dialog, and the contact opens from its callback without
     * checking isMyOwnAd again. When logged in, a null isMyOwnAd counts as not own, so contact
     * opens.
     */
    fun openContact(contactIndex: Int = 0, isMyOwnAd: Boolean?, clickOriginPosition: String? = null) {
        if (recommerceViewModel.loginState.isLoggedIn.not()) {
            recommerceViewModel.session.showLoginDialog(context) {
                recommerceViewModel.openContact(contactIndex, clickOriginPosition)
            }
        } else {
            if (isMyOwnAd == true) {
                Toast.makeText(
                    context,
                    context.getString(R.string.bap_send_message_to_yourself),
                    Toast.LENGTH_SHORT
                ).also {
                    it.show()
                }
            } else {
                recommerceViewModel.openContact(contactIndex, clickOriginPosition)
            }
        }
    }

    /**
     * For the user's own ad, the toast appears only while the sticky CTA is Active; in any other
     * CTA state the click does nothing.
     */
    internal fun onMakeOfferButtonClicked(isMyOwnAd: Boolean, isBuyNow: Boolean) {
        if (!isMyOwnAd) {
            recommerceViewModel.onMakeOfferButtonClicked(context, isBuyNow)
        } else {
            val stickyCtaButton =
                recommerceViewModel.screenState.value.stickyCtaButton
            if (stickyCtaButton is StickyCtaButton.Active) {
                Toast.makeText(
                    context,
                    context.getString(R.string.bap_send_message_to_yourself),
                    Toast.LENGTH_SHORT
                ).also {
                    it.show()
                }
            }
        }
    }

    /**
     * Both coordinates must be present. For example, a latitude of 59.9 with a null longitude, or
     * a null position, gives the error snackbar instead of the map.
     */
    internal fun navigateToMap(location: AdLocation, adTitle: String) {
        val position: AdCoordinate? = location.position
        val latitude = position?.latitude
        val longitude = position?.longitude
        if (latitude != null && longitude != null) {
            // A location without a postal code and area passes an empty address string to the map.
            openMap(
                latitude,
                longitude,
                location.getPostalCodeAndArea() ?: "",
                adTitle
            )
        } else {
            FinnSnackbar.makeErrorSnackbar(this, R.string.bap_no_location_data, Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    private fun openMap(latitude: Double, longitude: Double, address: String, adTitle: String) {
        // The view-map event is tracked before navigation, using the ad id from the current screen
        // state.
        recommerceViewModel.pulseTrackerHelper.track(
            CommonTracking.trackViewMap(
                recommerceViewModel.screenState.value.adId,
                false,
                recommerceViewModel.getPulseVerticalFromAdType()
            )
        )
        openInternalMap(adTitle, latitude, longitude, address)
    }

    private fun openInternalMap(
        adTitle: String,
        latitude: Double,
        longitude: Double,
        address: String
    ) {
        // The map opens at zoom level 14 with the pin hidden, and the vertical and sub-vertical
        // come from two separate calls.
        context.getNavigator().set(
            context,
            GlobalScreens.PoiMap(
                zoomLevel = 14,
                poiLat = latitude,
                poiLon = longitude,
                address = address,
                adTitle = adTitle,
                showPin = false,
                vertical = recommerceViewModel.getPulseVerticalFromAdType().vertical,
                subVertical = recommerceViewModel.getPulseVerticalFromAdType().subVertical
            )
        )
    }

    /**
     * Null or empty user ids are ignored here, whereas showPublicFeedbacks navigates with whatever
     * id it receives.
     */
    override val showProfile: (String) -> Unit
        get() = {
            if (it.isNotNullOrEmpty()) {
                context.getNavigator().set(context, ProfileScreens.UserPublicProfile(it))
            }
        }

    override val showPublicFeedbacks: (String) -> Unit
        get() = {
            context.getNavigator().set(context, ProfileScreens.UserPublicProfile(it))
        }

    override val navigateToLogin: () -> Unit
        get() = {
            recommerceViewModel.navigateToLogin(context)
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleanup is tied to detaching, so removing the view from the window releases its
        // subscriptions and tooltip without an explicit onDestroy call.
        onDestroy()
    }

    override fun onDestroy() {
        // clear, unlike dispose, leaves the container usable, so subscriptions can be added again
        // after the view is re-attached.
        disposables.clear()
        currentTooltip?.hide()
    }
}
