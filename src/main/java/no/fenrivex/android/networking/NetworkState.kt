/*
 * Publishes whether the active network has internet capability through a BehaviorSubject, which a
 * default-network callback feeds between register and unregister. Each callback event triggers a
 * fresh read through the companion's activeCapabilities instead of emitting a fixed value. The
 * instance checks call the same companion code.
 */
package no.fenrivex.android.networking

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The device's network connection. Koin holds one instance (see AuthModule); while it is registered
 * (see NetworkStateController), changes are published in [connectivity]. The checks are also
 * reachable without an instance, as `NetworkState.isConnected(context)`.
 */
class NetworkState {
    /**
     * Replays its latest value to each new subscriber, so a late subscriber gets the current state
     * at once.
     */
    private val connectivitySubject = BehaviorSubject.create<Boolean>()

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Emits whether the device is connected, on every change while registered.
     */
    val connectivity: Observable<Boolean> = connectivitySubject.distinctUntilChanged()

    fun isConnected(context: Context): Boolean = Companion.isConnected(context)

    fun isWifiConnected(context: Context): Boolean = Companion.isWifiConnected(context)

    fun register(application: Application) {
        // A non-null callback marks the instance as registered, so a second register is ignored
        // until unregister clears it.
        if (networkCallback != null) return
        val connectivityManager = application.getSystemService(ConnectivityManager::class.java) ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Both callbacks re-read the state. Equal reads in a row, for example two
                // onAvailable events, emit only once through distinctUntilChanged.
                connectivitySubject.onNext(isConnected(application))
            }

            override fun onLost(network: Network) {
                connectivitySubject.onNext(isConnected(application))
            }
        }
        // Seeded before the callback starts, so subscribers have a value even if no network event
        // follows.
        connectivitySubject.onNext(isConnected(application))
        connectivityManager.registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    fun unregister(application: Application) {
        val callback = networkCallback ?: return
        application.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(callback)
        networkCallback = null
    }

    companion object {
        /**
         * False whenever the capabilities come back null, as when the system service is
         * unavailable.
         */
        fun isConnected(context: Context): Boolean =
            activeCapabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        fun isWifiConnected(context: Context): Boolean =
            activeCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

        private fun activeCapabilities(context: Context): NetworkCapabilities? {
            val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return null
            return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        }
    }
}
