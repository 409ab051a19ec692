/*
 * Keeps the profile card state for one ad in step with the user's login status. A login observer,
 * subscribed when the ViewModel is built, drives the state: signing out cancels any load in
 * progress and publishes SignedOut, and signing in starts loadProfile. loadProfile fetches the
 * summary for adId in viewModelScope and maps a failure to Error, or each summary variant to the
 * matching card state. Results reach the UI through one StateFlow wrapped in Option, and onCleared
 * disposes of the observer.
 */
package com.oblera.nmp.profile.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Option
import arrow.core.none
import arrow.core.some

import com.talvimex.profile.model.ProfileRepository
import com.talvimex.profile.model.ProfileSummary

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import no.fenrivex.authdata.LoginState
import no.fenrivex.ui.components.avatar.AvatarViewModel

class ProfileCardViewModel(
    private val profileRepository: ProfileRepository,
    private val loginState: LoginState,
    private val adId: String
) : ViewModel() {

    /**
     * Starts as none so the UI can tell "not known yet" apart from a real state; every later write
     * wraps a state in some.
     */
    private val _state = MutableStateFlow<Option<ProfileCardState>>(none())
    val state: StateFlow<Option<ProfileCardState>> = _state.asStateFlow()

    /**
     * Kept so that signing out can cancel a fetch still in flight, which would otherwise overwrite
     * SignedOut with a late result.
     */
    private var loadJob: Job? = null

    /**
     * The callback gets the login flag as a Boolean; the subscription lives as long as the
     * ViewModel and is released in onCleared.
     */
    private val loginDisposable: Disposable = loginState.observeOnMain {
        if (!it) {
            loadJob?.cancel()
            _state.value = ProfileCardState.SignedOut.some()
        } else {
            loadProfile()
        }
    }

    internal fun loadProfile() {
        // Checked here as well because this function is internal and can be called outside the
        // login callback; when logged out it does nothing and the current state stays.
        if (loginState.isLoggedIn()) {
            loadJob = viewModelScope.launch {
                // The left side of the result is any failure, whatever its cause, and always
                // becomes Error; the right side is mapped by summary variant.
                profileRepository.getProfileSummary(adId).fold(
                    ifLeft = {
                        _state.value = ProfileCardState.Error.some()
                    },
                    ifRight = { profileSummary ->
                        _state.value = when (profileSummary) {
                            is ProfileSummary.Anonymous -> ProfileCardState.Anonymous(
                                memberSince = profileSummary.memberSince,
                                verified = profileSummary.identityVerified,
                                rating = profileSummary.overallScore,
                                numberOfReviews = profileSummary.feedbackCount
                            )
                            is ProfileSummary.Hidden -> ProfileCardState.Hidden(
                                memberSince = profileSummary.memberSince,
                                verified = profileSummary.identityVerified,
                                rating = profileSummary.overallScore,
                                numberOfReviews = profileSummary.feedbackCount
                            )
                            is ProfileSummary.Visible -> ProfileCardState.Visible(
                                userSdrn = profileSummary.userId,
                                displayName = profileSummary.alias,
                                avatarUrl = if (AvatarViewModel.isDefaultAvatarUrl(profileSummary.avatarUrl)) null else profileSummary.avatarUrl,
                                verified = profileSummary.identityVerified,
                                memberSince = profileSummary.memberSince,
                                rating = profileSummary.overallScore,
                                numberOfReviews = profileSummary.feedbackCount
                            )
                        }.some()
                    }
                )
            }
        }
    }

    /**
     * Stops login callbacks once the ViewModel is gone. Jobs in viewModelScope are cancelled by
     * the base class.
     */
    override fun onCleared() {
        loginDisposable.dispose()
    }
}
