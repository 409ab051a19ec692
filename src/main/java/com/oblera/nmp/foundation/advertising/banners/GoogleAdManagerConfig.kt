/*
 * Starts Mobile Ads SDK initialization on an IO-dispatcher coroutine and logs the adapter states
 * when it finishes. Prebid setup then runs on the caller's thread without waiting for that
 * initialization.
 */
package com.oblera.nmp.foundation.advertising.banners

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.prebid.PrebidConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GoogleAdManagerConfig {

    @JvmStatic
    fun initGoogleAdManager(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            // The callback gets one status per adapter, and the states are joined with commas into
            // a single log line.
            MobileAds.initialize(context) { initializationStatus ->
                NmpLog.i(
                    this,
                    "GAM initialization status: ${initializationStatus.adapterStatusMap.values.joinToString { it.initializationState.toString() }}",
                )
            }
        }
        PrebidConfig.init(context)
    }
}
