/*
 * Holds the state behind the feedback input screen: a user token wrapped in a Status, and a flag
 * that asks the UI to start a login. At construction it either fetches the token or raises the
 * flag, never both. The UI resets the flag with receivedLoginEvent once it has handled it.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.trust.service.ReviewRunwayService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.authdata.LoginState
import no.fenrivex.trust.core.repository.datasource.DataSourceUtils
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputTracker
import no.fenrivex.trustcomponent.utils.Status

class FeedbackInputViewModel(
    val feedbackInputTracker: FeedbackInputTracker,
    private val reviewRunwayService: ReviewRunwayService,
    loginState: LoginState
) : ViewModel() {

    /**
     * Starts as Loading, so the screen shows a spinner until getUserToken publishes Success or
     * Error.
     */
    private val _userToken: MutableStateFlow<Status<String>> =
        MutableStateFlow(Status.Loading)
    val userToken: StateFlow<Status<String>> = _userToken.asStateFlow()

    /**
     * True means a login must be shown, and it stays true until receivedLoginEvent clears it.
     */
    private val _loginEvent = MutableStateFlow(false)
    val loginEvent: StateFlow<Boolean> = _loginEvent.asStateFlow()

    init {
        // When logged out the token is not fetched here, so userToken stays Loading unless
        // getUserToken is called later.
        if (loginState.isLoggedIn()) getUserToken() else _loginEvent.value = true
    }

    fun getUserToken() {
        viewModelScope.launch {
            // The Left branch logs the failure and stores it as Status.Error. The Right branch
            // turns the raw token into a bearer string with makeBearerToken before publishing
            // Success.
            reviewRunwayService.getUserToken().fold(
                ifLeft = {
                    Log.e("FeedbackInputView", "Failed to get user token", it)
                    _userToken.value = Status.Error(it)
                },
                ifRight = {
                    _userToken.value = Status.Success(
                        data = DataSourceUtils.makeBearerToken(it.userToken),
                    )
                }
            )
        }
    }

    fun receivedLoginEvent() {
        _loginEvent.value = false
    }
}
