/*
 * Sets up the Xandr ad SDK. initXandr starts the SDK with the member ID from BuildConfig, and
 * applyGlobalSettings turns off location use.
 */
package com.oblera.nmp.foundation.advertising.banners

import android.content.Context
import com.appnexus.opensdk.InitListener
import com.appnexus.opensdk.SDKSettings
import com.appnexus.opensdk.XandrAd
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.environment.BuildConfig

object AppNexusConfig {

    @JvmStatic
    fun initXandr(mContext: Context) {
        XandrAd.init(BuildConfig.MEMBER_ID.toInt(), mContext, false, object : InitListener {
            override fun onInitFinished(success: Boolean) {
                // This message is logged whether success is true or false.
                NmpLog.d(this, "XandrAd is initialized")
            }
        })
    }

    @JvmStatic
    fun applyGlobalSettings() {
        // Both flags are cleared, so location is off for the SDK's own requests and for creatives.
        SDKSettings.setLocationEnabled(false)
        SDKSettings.setLocationEnabledForCreative(false)
    }
}
