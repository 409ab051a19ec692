/*
 * Clears caches and cookies when the user logs out. The constructor subscribes to login-state
 * changes. On a switch to logged out it empties the given disk cache and the cache of each
 * OkHttpClient registered through add. It also clears Glide's disk cache on an IO thread, resets
 * the session and removes all cookies. Clients are held in a weak map, so registering one does not
 * keep it alive.
 */
package no.fenrivex.android.networking

import android.content.Context
import android.webkit.CookieManager
import com.bumptech.glide.Glide
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.LoginState
import okhttp3.OkHttpClient
import okhttp3.internal.cache.DiskLruCache
import java.io.IOException
import java.util.WeakHashMap

class CacheControl(context: Context, loginState: LoginState, diskLruCache: DiskLruCache) {
    /**
     * Used as a set of weakly referenced clients; the Boolean value has no meaning.
     */
    private val clients = WeakHashMap<OkHttpClient, Boolean>()
    private var isLoggedIn = loginState.isLoggedIn

    init {
        loginState.observe {
            // Only a real change acts, so repeated notifications of the same state are ignored,
            // and logging in clears nothing.
            if (isLoggedIn != it) {
                isLoggedIn = it
                if (!isLoggedIn) {
                    val disposables = CompositeDisposable()
                    try {
                        diskLruCache.evictAll()
                        // Iterates over a copy of the keys, so the weak map can drop collected
                        // clients without disturbing the loop.
                        clients.keys.toList().forEach { client -> client.cache?.evictAll() }
                        // An IOException from an earlier eviction skips this and the session
                        // reset.
                        clearHttpCache(disposables, context)
                        SessionInfo.resetSession()
                    } catch (e: IOException) {
                        NmpLog.e(CacheControl::class.java, e)
                    }
                    // Runs outside the try, so cookies are removed even when cache eviction fails.
                    CookieManager.getInstance().removeAllCookies(null)
                }
            }
        }
    }

    private fun clearHttpCache(disposables: CompositeDisposable, context: Context) {
        disposables.add(
            Single.fromCallable {
                Glide.get(context).clearDiskCache()
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        NmpLog.d(this, "Cache cleared successfully : $it")
                        // Each logout creates its own container, which is disposed once the single
                        // finishes either way.
                        disposables.dispose()
                    },
                    {
                        NmpLog.d(this, it)
                        disposables.dispose()
                    }
                )
        )
    }

    fun add(httpClient: OkHttpClient) {
        clients[httpClient] = true
    }
}
