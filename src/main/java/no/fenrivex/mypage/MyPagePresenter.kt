/*
 * Drives the my page screen: it fills the view with the user's profile, saved-search count and
 * reward center entry point, and reacts to login changes. takeView binds the view and dialog
 * controller, then shows the profile cached in MyPageScreenState if it belongs to the current
 * user, or else fetches one. Next it starts the logged-in loads and subscribes to login changes.
 * Every subscription goes into lifeCycleDisposables, which dropView clears, so pending results are
 * dropped once the view is released.
 */
package no.fenrivex.mypage

import android.content.Context

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.auth.LogoutDialog
import no.fenrivex.android.auth.VerificationManager
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.storage.UserPreferences

class MyPagePresenter(
    dialogStateContainer: DialogStateContainer,
    val state: MyPageScreenState,
    private val loginState: LoginState,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val verificationManager: VerificationManager,
    private val myPageRepository: MyPageRepository,
    private val userPreferences: UserPreferences,
    private val rewardCenterRepository: RewardCenterRepository
) : ScreenFragmentPresenter<MyPageView>() {

    /**
     * Holds every subscription the presenter starts; dropView clears it rather than disposing it,
     * so it can be reused on the next takeView.
     */
    val lifeCycleDisposables = CompositeDisposable()

    /**
     * Last known login state; onLoginChanged compares against it, and requestProfile and the
     * loaders branch on it.
     */
    private var isLoggedIn: Boolean = loginState.isLoggedIn
    private val dialogController = FlowDialogContainerController(dialogStateContainer)

    override fun takeView(view: MyPageView) {
        super.takeView(view)

        dialogController.takeView(view)

        // Reuse the cached profile if it belongs to the current user, otherwise fetch it
        val userProfile = state.profile
        // The preference records whether the display-name tooltip was already shown, so the
        // tooltip is offered only while it is false.
        val profileTooltipDisplayed = userPreferences.getBoolean("my_page_profile_display_name_tooltip_displayed", false)
        // A cached profile is shown only if it was fetched for the current user id; otherwise
        // requestProfile loads a fresh one.
        if (userProfile != null && isLoggedIn && (state.userProfileResultUserId == loginState.userId)) {
            view.updateProfile(
                MyPageProfileState.Profile(
                    userProfile,
                    (userProfile.isVerified || verificationManager.userIsTemporarilyVerified()),
                    !profileTooltipDisplayed
                )
            )
        } else {
            requestProfile()
        }

        UserTracking.trackViewProfile(view.context)
        // requestProfile first shows Loading and then the fetched profile, so a cached profile
        // shown above is replaced once fresh data arrives.
        if (isLoggedIn) {
            requestProfile()
            updateSavedSearches()
            getRewardCenterEntryPoint()
            view.updateFollowItem()
        }
        // Login changes are observed only while a view is attached, because dropView clears this
        // subscription too.
        lifeCycleDisposables.add(
            loginState.observe { onLoginChanged(it) }
        )
    }

    override fun dropView() {
        dialogController.dropView()
        lifeCycleDisposables.clear()
        super.dropView()
    }

    internal fun onLoginChanged(loggedIn: Boolean) {
        // An emission equal to the current state is ignored, so no duplicate requests start.
        if (isLoggedIn == loggedIn) return

        isLoggedIn = loggedIn
        if (loggedIn) {
            requestProfile()
        } else {
            // Logout clears the cached profile and its owner id, so a later takeView cannot show
            // the previous user's data.
            state.userProfileResultUserId = -1
            state.profile = null
        }
        // Runs on both login and logout; each loader branches on isLoggedIn itself.
        updateSavedSearches()
        getRewardCenterEntryPoint()
    }

    private fun updateSavedSearches() {
        if (isLoggedIn) {
            savedSearchesRepository
                .getSavedSearches(onSuccess = {
                    view?.updateSavedSearchesCount(it.size)
                })
                .addTo(lifeCycleDisposables)
        } else {
            // When logged out, all saved searches are deleted through the repository; failures are
            // only reported through AssertUtils.
            savedSearchesRepository
                .deleteAllSavedSearches()
                .subscribe(
                    {},
                    {
                        AssertUtils.sendException(it)
                    }
                )
                .addTo(lifeCycleDisposables)
        }
    }

    /**
     * The entry point is shown only when the content call succeeds; errors are just logged and the
     * view is left unchanged.
     */
    private fun getRewardCenterEntryPoint() {
        if (isLoggedIn) {
            rewardCenterRepository.getMyPageRewardCenterContent()
                .subscribe(
                    { view?.showRewardsCenterEntryPoint() },
                    { e -> NmpLog.e(this, e) }
                )
                .addTo(lifeCycleDisposables)
        }
    }

    /**
     * Does nothing when logged out; otherwise it shows Loading, then either caches the result with
     * the current user id and shows it, or shows Error.
     */
    fun requestProfile() {
        if (!isLoggedIn) return

        view?.updateProfile(MyPageProfileState.Loading)

        myPageRepository
            .getUserProfile(onSuccess = {
                state.profile = it
                state.userProfileResultUserId = loginState.userId
                val displayTooltip = userPreferences.getBoolean("my_page_profile_display_name_tooltip_displayed", false)
                view?.updateProfile(
                    MyPageProfileState.Profile(
                        it,
                        (it.isVerified || verificationManager.userIsTemporarilyVerified()),
                        !displayTooltip
                    )
                )
            }, onError = {
                view?.updateProfile(MyPageProfileState.Error)
            })
            .addTo(lifeCycleDisposables)
    }

    /**
     * Marks the tooltip as shown; this affects only Profile states built afterwards, not the one
     * already on screen.
     */
    fun dismissTooltip() {
        userPreferences.setBoolean("my_page_profile_display_name_tooltip_displayed", true)
    }

    fun openDebugSettings() {
        // Does nothing without an attached view, since the navigator needs the view's context.
        view?.let { getNavigator(it.context).set(it.context, SettingsScreens.Debug) }
    }

    /**
     * Delegates to the dialog controller, which was built from the DialogStateContainer passed to
     * the constructor.
     */
    fun showDialog(context: Context, state: LogoutDialog.LogoutDialogState) {
        dialogController.showDialog(context, state)
    }
}
