package com.oblera.nmp.job.itempage

import android.util.Log
import kotlin.jvm.JvmName
import no.fenrivex.android.AppEnvironment

/**
 * Each ad vertical/type could have separate backing layout for itempage. For instance there could be different layouts with different treatment of sections depending on ad type.
 */

object AdConfig {

    /**
     * Management and part-time ads reuse the full-time layout, so only the aggregated type has its
     * own layout.
     */
    private val configMap = mapOf(
        "job-aggregated" to ObjectPageConfig(
            layoutRes = R.layout.job_itempage_job_aggregated
        ),
        "job-full-time" to ObjectPageConfig(
            layoutRes = R.layout.job_itempage_job_full_time
        ),
        // Job management ads will use the same layout as job_full_time at the moment
        "job-management" to ObjectPageConfig(
            layoutRes = R.layout.job_itempage_job_full_time
        ),
        "job-part-time" to ObjectPageConfig(
            layoutRes = R.layout.job_itempage_job_full_time
        )
    )

    @JvmName("get")
    operator fun get(adType: String?): ObjectPageConfig {
        // A null or unlisted adType never throws. It falls through to the fallback config.
        return configMap[adType] ?: configNotFoundFallback(adType)
    }

    private fun configNotFoundFallback(adType: String?): ObjectPageConfig {
        if (AppEnvironment.isDebug()) {
            Log.e("AdConfig", "Unsupported ad type: $adType")
        }
        // Callers get layoutRes -1 rather than an exception. The error is logged only in debug
        // builds.
        return ObjectPageConfig(layoutRes = -1)
    }
}
