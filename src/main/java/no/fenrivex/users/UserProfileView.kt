/*
 * Shows an ad owner's profile block: it inflates a profile layout into this LinearLayout and
 * switches between a logged-out prompt and a loaded profile as the login state changes. When
 * logged in, it fetches the item-with-profile response through a suspending service wrapped in an
 * Rx Single. It then shows either an anonymous identity or a trust profile, whose id feeds a
 * Compose trust summary. The Compose state fields trustSdrn and trustSummaryOnClick carry results
 * from Rx callbacks into that composable. Every subscription goes into one CompositeDisposable,
 * cleared on re-init and on detach, and init must run first because the helpers look up the
 * inflated layout by id.
 */
package no.fenrivex.users

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import arrow.core.Either
import com.oblera.nmp.trust.service.ProfileOrcService
import com.oblera.nmp.trust.service.response.ItemWithProfileResponse
import no.fenrivex.trust.model.UserProfile
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.toSingle
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.fenrivex.android.profile.publicprofile.FinnTrustSummary
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.trust.core.repository.DataLoader
import no.fenrivex.trust.feature.profile.group.ProfileDataLoader
import no.fenrivex.trust.feature.profile.identity.UserIdentityViewModel
import no.fenrivex.trust.model.UserRepository
import no.fenrivex.trust.service.UserQuery
import no.fenrivex.user.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import theme.FinnTheme

class UserProfileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), KoinComponent {

    companion object {
        const val USER_PROFILE_VIEW_TAG = "user_profile_view_tag"
    }

    /**
     * Assigned in init and read with safe calls, so clicks that happen before init do nothing.
     */
    private var userProfileCallback: UserProfileCallback? = null

    private val userRepository: UserRepository by inject()

    private val spidInfo: SpidInfo by inject()

    internal val profileOrcService: ProfileOrcService by inject()

    private val loginState: LoginState by inject()

    private val userProfileService: ObjectUserProfileService by inject()

    /**
     * Snapshot state: writing it from an Rx callback recomposes trustSummary, and while it is null
     * the summary draws nothing.
     */
    internal var trustSdrn: String? by mutableStateOf(null)
        private set

    /**
     * Starts as a no-op, so taps on the summary do nothing until a profile load succeeds and
     * replaces it.
     */
    internal var trustSummaryOnClick: () -> Unit by mutableStateOf({})
        private set

    init {
        orientation = VERTICAL
        tag = USER_PROFILE_VIEW_TAG
    }

    private val disposables = CompositeDisposable()

    /**
     * Reuses the layout if an earlier call already inflated it, so repeated init calls do not add
     * a second copy. The identity view starts restricted until a contact-access check lifts it.
     */
    fun init(adId: Long, userProfileCallback: UserProfileCallback) {
        val objectPageProfileLayout: ObjectPageProfileLayout =
            findViewById(R.id.object_page_profile)
                ?: LayoutInflater.from(context)
                    .inflate(R.layout.cell_object_user_profile, this)
                    .findViewById(R.id.object_page_profile)
        with(objectPageProfileLayout) {
            initialize()
            identityView.restrictedProfileInfo = true
        }
        this.userProfileCallback = userProfileCallback

        objectPageProfileLayout.identityLoggedOutView.setOnClickListener {
            userProfileCallback.navigateToLogin.invoke()
        }

        // Drops the observers and loads from a previous init so they do not pile up; clear keeps
        // the container usable for new subscriptions.
        disposables.clear()
        // Every login-state emission re-runs one branch, so logging in while the view is shown
        // starts a fresh profile load.
        loginState.isLoggedInObservableOnMain().subscribe { isLoggedIn ->
            if (isLoggedIn) setIsLoggedInState(adId) else setIsNotLoggedInState()
        }.addTo(disposables)

        objectPageProfileLayout.trustSummary.setContent {
            // The activity is cast unchecked to ComponentActivity so view models inside the
            // summary are scoped to it; any other activity type makes this cast throw.
            CompositionLocalProvider(LocalViewModelStoreOwner provides ActivityUtils.getActivity(context) as ComponentActivity) {
                trustSdrn?.let {
                    FinnTrustSummary(
                        it,
                        trustSummaryOnClick,
                        PaddingValues(
                            horizontal = FinnTheme.dimensions.paddingMedium,
                            vertical = FinnTheme.dimensions.paddingMicro
                        )
                    )
                }
            }
        }
    }

    private fun setIsLoggedInState(adId: Long) {
        val objectPageProfileLayout: ObjectPageProfileLayout = findViewById(R.id.object_page_profile)
        loadProfile(objectPageProfileLayout, adId)
    }

    private fun setIsNotLoggedInState() {
        val objectPageProfileLayout: ObjectPageProfileLayout = findViewById(R.id.object_page_profile)
        objectPageProfileLayout.setIsLoggedOutVisible(true)
    }

    private fun loadProfile(layout: ObjectPageProfileLayout, adId: Long) {
        Single.create<ItemWithProfileResponse>() { emitter ->

            val job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = profileOrcService.itemWithProfile(adId.toString())
                    // Right becomes success and Left becomes an error; tryOnError does not throw
                    // when the subscriber has already been disposed.
                    if (result.isRight()) {
                        emitter.onSuccess((result as Either.Right).value)
                    }
                    if (result.isLeft()) {
                        emitter.tryOnError((result as Either.Left).value)
                    }

                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
            // Disposing the subscription, for example on detach, cancels the in-flight coroutine.
            emitter.setCancellable { job.cancel() }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { result ->
                if (result.anonymous) {
                    displayAnonymousProfile(result.profile?.identity?.name, layout)
                    result.toSingle()
                } else {
                    result.owner?.let {
                        loadTrustProfile(it, layout).map { result }
                    }
                }
            }.subscribe(
                { response ->
                    layout.identityView.setOnClickListener {
                        // While restricted, a tap asks for contact-info access rather than opening
                        // the profile; a granted check clears the flag, so the next tap opens it.
                        if (layout.identityView.restrictedProfileInfo) {
                            getContactInfoAccess(adId)
                        } else response?.owner?.let {
                            userProfileCallback?.showProfile?.invoke(it)
                        }
                    }
                    // Assigning the state-backed lambda recomposes the summary with this click
                    // handler.
                    trustSummaryOnClick = {
                        response.owner?.let { trustUserSdrn ->
                            if (spidInfo.isLoggedIn()) {
                                userProfileCallback?.showPublicFeedbacks?.invoke(trustUserSdrn)
                            } else {
                                // A logged-out user gets a login dialog whose continuation opens
                                // the same feedback screen.
                                SessionHelper.showLoginDialog(context) { userProfileCallback?.showPublicFeedbacks?.invoke(trustUserSdrn) }
                            }
                        }
                    }
                }, {
                    // Hide the profile views if loading failed
                    with(layout) {
                        identityView.visibility = View.GONE
                        identityLoggedOutView.visibility = View.GONE
                        trustSummary.visibility = View.GONE
                    }
                }
            ).addTo(disposables)
    }

    private fun getContactInfoAccess(adId: Long) {
        // Access is granted only when the body is exactly ALLOW wrapped in double quotes; any
        // other text, or an error, keeps the view restricted.
        userProfileService.getContactInfoAccess(spidInfo.finnUserId, adId.toString())
            .subscribe(
                { response ->
                    onContactInfoAccess(response == "\"ALLOW\"")
                },
                {
                    onContactInfoAccess(false)
                }
            ).addTo(disposables)
    }

    private fun onContactInfoAccess(access: Boolean = true) {
        val profileView = findViewById<ObjectPageProfileLayout>(R.id.object_page_profile)
            .identityView
        // Sets the restriction flag on the identity view, which updateView then rebinds.
        profileView.restrictedProfileInfo = !access
        // Rebind the identity view to reflect the new restriction
        profileView.updateView()
    }

    /**
     * Hands the loader to the identity view before returning its Single, so the loaded profile can
     * bind there.
     */
    private fun loadTrustProfile(
        trustUserSdrn: String,
        layout: ObjectPageProfileLayout
    ): Single<UserProfile> {
        val dataLoader: DataLoader<UserQuery, UserProfile> =
            ProfileDataLoader(trustUserSdrn, userRepository)
        layout.identityView.connectDataLoader(dataLoader)

        // Setting this makes the trust summary appear; hiding the logged-out view also shows
        // identity and summary.
        trustSdrn = trustUserSdrn
        layout.setIsLoggedOutVisible(false)
        return dataLoader.rxLoad()
    }

    private fun displayAnonymousProfile(displayName: String?, layout: ObjectPageProfileLayout) {
        // Falls back to the hidden-profile string when the response carries no name.
        layout.identityView.setViewModel(
            UserIdentityViewModel(
                layout.context,
                displayName ?: layout.context.resources.getString(R.string.hidden_profile)
            )
        )
        with(layout) {
            identityView.visibility = View.VISIBLE
            trustSummary.visibility = View.GONE
            identityLoggedOutView.visibility = View.GONE
        }
    }

    /**
     * Logged-out view and the identity/summary pair are always opposite; for example, false shows
     * identity and summary and hides the prompt.
     */
    private fun ObjectPageProfileLayout.setIsLoggedOutVisible(visible: Boolean) {
        identityLoggedOutView.visibility = if (visible) View.VISIBLE else View.GONE
        listOf(identityView, trustSummary).forEach {
            it.visibility = if (!visible) View.VISIBLE else View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending loads and the login observer when the view leaves the window; a later init
        // subscribes again.
        disposables.clear()
    }
}
