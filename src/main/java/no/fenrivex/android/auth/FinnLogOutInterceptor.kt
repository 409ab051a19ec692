package no.fenrivex.android.auth

import android.annotation.SuppressLint
import com.oblera.nmp.android.log.NmpLog
import java.io.IOException
import java.net.HttpURLConnection
import no.fenrivex.android.networking.isAppBackend
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent

/**
 * This interceptor will verify that the user is logged out if we have missed the status check for
 * some reason and the backend is returning 401. Responses from the auth endpoint itself are ignored.
 */
class FinnLogOutInterceptor(val spidInfo: SpidInfo) :
    Interceptor,
    KoinComponent {

    @SuppressLint("CheckResult", "RxLeakedSubscription")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The request always goes through first and its response is returned unchanged; any logout
        // happens later in the verifyToken callback.
        val response = chain.proceed(request)
        // The "public/auth" suffix keeps 401s from the auth endpoint itself from starting another
        // token check and logout.
        if (spidInfo.isLoggedIn() && response.code == HttpURLConnection.HTTP_UNAUTHORIZED &&
            request.isAppBackend() && !request.url.toString().endsWith("public/auth")
        ) {
            AccountHelper.verifyToken { exception ->
                AssertUtils.sendException(RuntimeException("Unauthorized access to ${request.url}, logging out user", exception))

                val logoutAction = AccountHelper.forceLogout()
                logoutAction.subscribe(
                    {},
                    { throwable -> NmpLog.e("Unable to sign out from interceptor", throwable) },
                )
            }
        }
        return response
    }
}
