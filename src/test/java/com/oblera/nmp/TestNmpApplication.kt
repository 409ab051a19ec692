package com.oblera.nmp

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Robolectric picks this up in place of NmpApplication and does what a device does before the app
 * starts: a fresh process (no Koin left from an earlier test), the app counts as installed (here by
 * no store), the device is online (on Wi-Fi), and the libraries' content providers run, Firebase's among them (Robolectric runs
 * none). Then the app starts as it is, and its composables see this start's Koin.
 */
class TestNmpApplication : NmpApplication() {
    override fun onCreate() {
        stopKoin()
        // A fresh process has no crash handler of an earlier start (the app's chains to the one it finds).
        Thread.setDefaultUncaughtExceptionHandler(processHandler)
        shadowOf(packageManager).setInstallSourceInfo(packageName, null, null)
        val connectivity = getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        FirebaseApp.initializeApp(this)
        super.onCreate()
        useCurrentKoinInCompose()
    }

    private companion object {
        val processHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    }

    /**
     * The system's part of binding one of the app's own services (Robolectric binds none): on the main thread it
     * creates the service, asks it for its binder with the caller's intent and hands that to the caller's connection.
     */
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        val component = service.component?.takeIf { it.packageName == packageName } ?: return super.bindService(service, conn, flags)
        ownBound += conn
        Handler(Looper.getMainLooper()).post { conn.onServiceConnected(component, own(service).onBind(service)) }
        return true
    }

    /** Starting one of the app's own services: on the main thread the system hands the intent to the running one (created if need be). */
    override fun startService(service: Intent): ComponentName? {
        val component = service.component?.takeIf { it.packageName == packageName } ?: return super.startService(service)
        Handler(Looper.getMainLooper()).post { own(service).onStartCommand(service, 0, 1) }
        return component
    }

    /**
     * One running instance of each own service, shared by its starts and binds (held before its onCreate, which lets the
     * main looper run); a service that stopped itself is created anew.
     */
    @Suppress("UNCHECKED_CAST")
    private fun own(service: Intent): Service = running[service.component!!.className]?.takeUnless { shadowOf(it).isStoppedBySelf }
        ?: Robolectric.buildService(Class.forName(service.component!!.className) as Class<Service>, service).also { running[service.component!!.className] = it.get() }.create().get()

    private val running = mutableMapOf<String, Service>()

    private val ownBound = mutableSetOf<ServiceConnection>()

    /** Unbinding one of the app's own services: the system tells the connection nothing (Robolectric's unbind calls its onServiceDisconnected). */
    override fun unbindService(conn: ServiceConnection) {
        if (!ownBound.remove(conn)) super.unbindService(conn)
    }
}
