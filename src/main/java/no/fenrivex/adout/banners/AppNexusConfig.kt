/*
 * Two static entry points for the Xandr SDK. initXandr starts it with the fixed member id and logs
 * when init finishes. applyGlobalSettings turns location off for the SDK and its creatives.
 */
package no.fenrivex.adout.banners

import android.content.Context

import com.appnexus.opensdk.InitListener
import com.appnexus.opensdk.SDKSettings
import com.appnexus.opensdk.XandrAd
import com.oblera.nmp.android.log.NmpLog

private const val XANDR_MEMBER_ID = 9700

object AppNexusConfig {

    @JvmStatic
    fun initXandr(mContext: Context) {
        XandrAd.init(XANDR_MEMBER_ID, mContext, false, object : InitListener {
            override fun onInitFinished(success: Boolean) {
                NmpLog.d(this, "XandrAd is initialized")
            }
        })
    }

    @JvmStatic
    fun applyGlobalSettings() {
        SDKSettings.setLocationEnabled(false)
        SDKSettings.setLocationEnabledForCreative(false)
    }
}
