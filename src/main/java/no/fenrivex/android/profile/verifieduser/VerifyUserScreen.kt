/*
 * Describes a flow screen for user verification that carries a verification payload and a user
 * verification record as Jackson properties. It tells the navigation framework which layout to
 * inflate and hides the bottom bar. It builds its presenter by resolving a VerifyUserPresenter
 * from Koin and wrapping it in a FlowPresenterWrapper bound to this screen.
 */
package no.fenrivex.android.profile.verifieduser

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.profile.R
import no.fenrivex.android.profile.no.finn.android.profile.verifieduser.VerificationPayload
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.userdata.UserVerification

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class VerifyUserScreen(
    @JsonProperty var payload: VerificationPayload? = null,
    @JsonProperty var userVerification: UserVerification? = null
) : Screen<VerifyUserView, VerifyUserScreen, ViewPresenter<VerifyUserView, VerifyUserScreen>>() {
    var webviewState: Bundle? = null

    override fun getViewResource(): Int = R.layout.screen_verifyuserwebview
    // Falls back to the root Koin scope when the context has no scope of its own
    override fun getPresenterInstance(context: Context): ViewPresenter<VerifyUserView, VerifyUserScreen> =
        FlowPresenterWrapper(this, context.getKoinScope()?.get<VerifyUserPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<VerifyUserPresenter>())

    /**
     * Returning false keeps the bottom bar hidden while this screen is shown.
     */
    override fun isBottombarVisible(): Boolean =
        false
}
