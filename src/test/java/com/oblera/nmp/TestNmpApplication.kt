package com.oblera.nmp

import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric picks this up in place of NmpApplication and does what a device does before the app
 * starts: a fresh process (no Koin left from an earlier test), the app counts as installed (here by
 * no store), and the libraries' content providers run, Firebase's among them (Robolectric runs
 * none). Then the app starts as it is, and its composables see this start's Koin.
 */
class TestNmpApplication : NmpApplication() {
    override fun onCreate() {
        stopKoin()
        shadowOf(packageManager).setInstallSourceInfo(packageName, null, null)
        FirebaseApp.initializeApp(this)
        super.onCreate()
        useCurrentKoinInCompose()
    }
}
