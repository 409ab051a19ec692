package no.fenrivex.androidutils.debug

import android.app.Activity
import kotlin.reflect.KClass

/**
 * Turns on Android's StrictMode for debug builds: every thread and VM policy violation is logged,
 * and more than one live instance of the main activity counts as a leak.
 */
object StrictMode {
    fun enableStrictMode(mainActivity: KClass<out Activity>) {
        android.os.StrictMode.setThreadPolicy(
            android.os.StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build(),
        )
        android.os.StrictMode.setVmPolicy(
            android.os.StrictMode.VmPolicy.Builder()
                .detectAll()
                .setClassInstanceLimit(mainActivity.java, 1)
                .penaltyLog()
                .build(),
        )
    }
}
