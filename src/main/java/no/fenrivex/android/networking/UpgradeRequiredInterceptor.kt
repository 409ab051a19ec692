package no.fenrivex.android.networking

import android.content.Context

import no.fenrivex.android.appupgrade.UpgradeRequired

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The backend answers 426 Upgrade Required when this app version is no longer supported. Cached
 * responses of the old version are dropped and the app is told to update.
 */
class UpgradeRequiredInterceptor(
    private val context: Context,
    private val cache: Cache?,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == HTTP_UPGRADE_REQUIRED) {
            cache?.evictAll()
            UpgradeRequired.send(context.applicationContext)
        }
        return response
    }

    private companion object {
        const val HTTP_UPGRADE_REQUIRED = 426
    }
}
