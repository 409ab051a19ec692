/*
 * Wires Braze into a lifecycle owner. On create it attaches the content card controller and the
 * registrar as observers of the same lifecycle. It then registers a Braze identifier each time the
 * login state reports logged in. The identifier is Finn-specific for the FINN flavor and spid-only
 * for every other flavor. The login subscription is held in a composite disposable that is cleared
 * on destroy.
 */
package no.fenrivex.braze

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.Flavor
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.braze.BrazeIdentifier.FinnBrazeIdentifier
import no.fenrivex.braze.BrazeIdentifier.SpidBrazeIdentifier

class BrazeLifecycleController(
    private val brazeContentCardController: BrazeContentCardController,
    private val loginState: LoginState,
    private val spidInfo: SpidInfo,
    private val brazeRegistrar: BrazeRegistrar
) : DefaultLifecycleObserver {
    private val disposables = CompositeDisposable()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        owner.lifecycle.addObserver(brazeContentCardController)
        owner.lifecycle.addObserver(brazeRegistrar)
        updateBrazePropertiesWhenLoggedIn()
    }

    private fun updateBrazePropertiesWhenLoggedIn() {
        loginState.observeOnMain { isLoggedIn ->
            if (isLoggedIn) {
                val brazeIdentifier = when (Flavor.fromBuildConfig()) {
                    Flavor.FINN -> FinnBrazeIdentifier(
                        spidUserId = spidInfo.spidUserId,
                        finnUserId = spidInfo.finnUserId.toString()
                    )
                    else -> SpidBrazeIdentifier(spidInfo.spidUserId)
                }
                brazeRegistrar.register(brazeIdentifier)
            }
        }.also(disposables::add)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops login observation; the two child observers get their own onDestroy from the
        // lifecycle they were added to.
        disposables.clear()
    }
}
