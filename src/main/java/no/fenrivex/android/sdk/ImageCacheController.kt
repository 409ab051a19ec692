/*
 * Passes the system's memory-trim and low-memory callbacks, as delivered to this controller, on to
 * Glide's caches, logging each one.
 */
package no.fenrivex.android.sdk

import android.content.Context
import com.birkett.controllers.Controller
import com.bumptech.glide.Glide
import com.oblera.nmp.android.log.NmpLog

class ImageCacheController(private val context: Context) : Controller() {
    override fun onTrimMemory(level: Int) {
        NmpLog.d(this, "onTrimMemory $level")
        Glide.get(context).onTrimMemory(level)
    }

    override fun onLowMemory() {
        NmpLog.d(this, "onLowMemory")
        Glide.get(context).onLowMemory()
    }
}
