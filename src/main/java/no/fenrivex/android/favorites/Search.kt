/*
 * Turns typed search text into queries against one favorite folder and reports each outcome
 * through searchResultListener. Callers push text, sort and location with searchTextChanged.
 * Setting a non-null listener starts the pipeline, and its subscription goes to
 * disposableListener, which owns its disposal. currentSort and lastUsedLocation are read only when
 * a request is built. So a request uses whatever the latest call stored at that moment, not
 * necessarily the values sent along with its text.
 */
package no.fenrivex.android.favorites

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.favorites.SortBy.CREATED
import no.fenrivex.android.favorites.SortBy.LOCATION
import no.fenrivex.android.favorites.models.LatLon
import no.fenrivex.favorites.data.FavoriteFolderApi
import no.fenrivex.favorites.data.FavoriteService
import retrofit2.Response
import java.util.concurrent.TimeUnit.MILLISECONDS

class Search(
    private val favoriteService: FavoriteService,
    private val folderId: String,
    private val disposableListener: (Disposable) -> Unit
) {
    var searchResultListener: ((SearchResult) -> Unit)? = null
        set(value) {
            field = value
            // Each non-null assignment calls listenToSearchQuery again and so adds another
            // subscription to the same subject.
            if (value != null) {
                listenToSearchQuery()
            }
        }
    private var currentSort: SortBy = CREATED
    private var lastUsedLocation: LatLon? = null
    /**
     * A PublishSubject replays nothing, so text sent before the listener is set never reaches the
     * pipeline.
     */
    private val searchTextPublishSubject = PublishSubject.create<String>()

    fun searchTextChanged(query: String, newSort: SortBy, lastUsedLocation: LatLon?) {
        currentSort = newSort
        this.lastUsedLocation = lastUsedLocation
        searchTextPublishSubject.onNext(query)
    }

    @SuppressLint("CheckResult")
    private fun listenToSearchQuery() {
        // Only one query is sent once typing pauses for 400 ms. distinctUntilChanged compares
        // query text only, so a sort change with the same text starts no new request. A failed
        // request is reported and skipped, and later queries are still handled.
        val subscription = searchTextPublishSubject
            .debounce(400, MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { query ->
                val adapter: Observable<String> = Observable.just(query)
                // An empty query is sent as null. latLng is filled only for LOCATION sort with a
                // known location. For example, lat 59.9 and lon 10.7 give "(59.9,10.7)".
                val search: Observable<Response<FavoriteFolderApi>> = favoriteService
                    .getFavoritesInFolder(
                        favoriteFolderId = folderId,
                        query = query.ifEmpty { null },
                        sortBy = currentSort.getSortQuery(),
                        latLng = when (currentSort) {
                            LOCATION -> lastUsedLocation?.let { coordinate ->
                                "(${coordinate.lat},${coordinate.lon})"
                            }
                            else -> null
                        }
                    ).toObservable()
                // Zipping pairs the query with its response so the map step can report which text
                // produced the result. switchMap drops an older in-flight request as soon as a
                // newer query arrives.
                Observable.zip(listOf(adapter, search)) { it as Array<Any> }
                    .doOnError { error ->
                        searchResultListener?.invoke(
                            SearchResult.Error(
                                message = "Failed when fetching the search results",
                                throwable = error
                            )
                        )
                    }
                    .onErrorResumeNext(Observable.empty())
            }
            .map { listOfResults ->
                val query = listOfResults.first() as String
                val response = listOfResults[1] as Response<FavoriteFolderApi>
                // There are three outcomes. A success with a body gives Success, a success with a
                // null body gives an Error, and an unsuccessful status gives an Error carrying
                // response.message().
                if (response.isSuccessful) {
                    val favoriteApi = response.body()
                    if (favoriteApi != null) {
                        searchResultListener?.invoke(SearchResult.Success(favoriteApi, query))
                    } else {
                        searchResultListener?.invoke(
                            SearchResult.Error(message = "Something went wrong, body is null")
                        )
                    }
                } else {
                    searchResultListener?.invoke(
                        SearchResult.Error(message = "Something went wrong, response is not successfull " + response.message())
                    )
                }
            }
            .subscribe({}, { error ->
                searchResultListener?.invoke(
                    SearchResult.Error(
                        message = "Failed when fetching the search results",
                        throwable = error
                    )
                )
            })

        // The caller must dispose this subscription. Nothing in this class stops it.
        disposableListener.invoke(subscription)
    }
}
