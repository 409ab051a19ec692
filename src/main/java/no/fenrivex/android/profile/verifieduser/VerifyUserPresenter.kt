/*
 * Drives the account verification screen: on attaching a view it either restores a saved WebView
 * page or loads the verification URL, taken from the shared state or fetched from the repository
 * and then cached there. Outcome callbacks from the page report success, failure or cancel;
 * success refreshes login data, and success and cancel leave through goBack. dropView must pair
 * each takeView, saving the page state and disposing the pending fetch.
 */
package no.fenrivex.android.profile.verifieduser

import android.os.Bundle
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.R
import no.fenrivex.authdata.LoginState
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.userdata.UserVerification

class VerifyUserPresenter(
    private val state: VerifyUserState,
    private val loginState: LoginState,
    private val userProfileRepository: UserProfileRepository
) : Presenter<VerifyUserView> {
    /**
     * Holds the pending URL fetch so dropView can dispose it when the view detaches.
     */
    private var disposable: Disposable? = null

    override var view: VerifyUserView? = null
    /**
     * When set, replaces navigator back navigation; receives true only from verificationSucceeded.
     */
    var onVerificationCompleted: ((Boolean) -> Unit)? = null

    override fun takeView(view: VerifyUserView) {
        this.view = view

        // A saved WebView state means a page was already shown, so it is restored instead of
        // reloaded.
        if (state.webviewState == null) {
            if (state.userVerification != null) {
                verifyUser(state.userVerification)
            } else {
                disposable = userProfileRepository.getUserVerificationURLs()
                    .subscribe(
                        {
                            state.userVerification = it
                            verifyUser(it)
                        },
                        {
                            // On a fetch failure the error is logged and shown with a retry.
                            NmpLog.e(this, it)
                            view.setErrorText(R.string.profile_verification_failed) {
                                // Retry re-runs takeView on whichever view is attached then; the
                                // elvis turns the nullable let result into the non-null value the
                                // retry action type needs.
                                this.view?.let { current -> takeView(current) } ?: Unit
                            }
                        }
                    )
            }
        } else {
            view.webView.restoreState(state.webviewState!!)
        }
    }

    /**
     * Saves the WebView state before the view is released once a page was loaded, so the next
     * takeView restores the page.
     */
    override fun dropView() {
        val webviewState = Bundle()
        view?.webView?.saveState(webviewState)
        view = null
        if (state.userVerification != null) state.webviewState = webviewState
        disposable?.dispose()
        disposable = null
    }

    fun verificationSucceeded() {
        loginState.onUserDataChanged()
        goBack(true)
    }

    fun verificationFailed() {
        view?.setErrorText(R.string.profile_verification_failed) {
            verifyUser(state.userVerification)
        }
    }

    fun verificationCanceled() {
        goBack(verifiedSuccessfully = false)
    }

    private fun verifyUser(url: UserVerification?) {
        if (url != null) {
            view?.loadUrl(this, url)
        }
    }

    private fun goBack(verifiedSuccessfully: Boolean) {
        if (onVerificationCompleted != null) {
            onVerificationCompleted?.invoke(verifiedSuccessfully)
        } else {
            view?.let { view ->
                view.context.getNavigator().goBack(view.context)
            }
        }
    }
}
