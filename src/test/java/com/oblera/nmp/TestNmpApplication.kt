package com.oblera.nmp

import com.google.firebase.FirebaseApp
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric picks this up in place of NmpApplication and does what a device does before the app
 * starts: the app counts as installed (here by no store), and the libraries' content providers
 * run, Firebase's among them (Robolectric runs none). Then the app starts as it is.
 */
class TestNmpApplication : NmpApplication() {
    override fun onCreate() {
        shadowOf(packageManager).setInstallSourceInfo(packageName, null, null)
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
