/*
 * Registers the injected NetworkState with the application on resume and unregisters it on pause.
 * Koin resolves it lazily, on first use in onResume.
 */
package no.fenrivex.android.util

import android.app.Application
import com.birkett.controllers.Controller
import no.fenrivex.android.networking.NetworkState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NetworkStateController(private val application: Application) : Controller(), KoinComponent {

    private val networkState: NetworkState by inject()

    override fun onResume() {
        super.onResume()
        networkState.register(application)
    }

    override fun onPause() {
        super.onPause()
        networkState.unregister(application)
    }
}
