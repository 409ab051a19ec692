/*
 * Keeps the last-searches cache in step with the login state. While logged in, it fetches the list
 * from the service and pushes a successful, non-null body into the cache; on logout it clears the
 * cache. Login changes arrive through an observer registered at construction, and saves reach the
 * cache only when logged in with non-empty params and label.
 */
package no.fenrivex.searchdata.lastsearches

import android.app.Application
import android.content.AsyncQueryHandler

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import no.fenrivex.authdata.LoginState

class LastSearchesQueryHandler(
    private val lastSearchesSimpleCache: LastSearchesSimpleCache,
    private val lastSearchesService: LastSearchesService,
    private val loginState: LoginState,
    application: Application
) : AsyncQueryHandler(application.contentResolver) {
    private var pendingRefresh: Disposable = Disposables.disposed()
    /**
     * Last login value acted on, so repeated notifications of an unchanged state do nothing.
     */
    private var loggedIn = loginState.isLoggedIn

    init {
        loginState.observeOnMain { newLoggedIn ->
            if (loggedIn != newLoggedIn) {
                when {
                    newLoggedIn -> refresh()
                    else -> lastSearchesSimpleCache.clear()
                }
                loggedIn = newLoggedIn
            }
        }
    }

    fun refresh() {
        if (loginState.isLoggedIn) {
            // Disposing the previous subscription drops any in-flight fetch, so only the latest
            // request's response reaches the cache.
            pendingRefresh.dispose()
            pendingRefresh = lastSearchesService.getLastSearches()
                .subscribe({ response ->
                    if (response.isSuccessful && response.body() != null) {
                        val body = response.body()!!
                        lastSearchesSimpleCache.updateFromNetwork(body)
                    }
                }, {
                    NmpLog.e(this, "Couldn't load last searches")
                })
        }
    }

    fun saveSearch(params: Map<String, List<String>>, searchKey: String?, label: String?) {
        if (loginState.isLoggedIn && params.isNotEmpty() && !label.isNullOrEmpty()) {
            lastSearchesSimpleCache.saveSearch(params, searchKey)
        }
    }
}
