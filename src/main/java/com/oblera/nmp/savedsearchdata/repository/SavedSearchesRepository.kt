/*
 * Keeps saved searches in step between a remote service and a local DAO, with the database acting
 * as a cache. Reads try the database first and fall back to the API. The list load watches the
 * database stream while a parallel API call replaces the stored rows, so fresh data arrives
 * through that stream. Writes and deletes call the API first and touch the database only after
 * that succeeds, then run tracking, toasts and callbacks on the main scheduler.
 */
package com.oblera.nmp.savedsearchdata.repository

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.savedsearchdata.SavedSearchTracking
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb
import com.oblera.nmp.savedsearchdata.data.model.SearchType
import com.oblera.nmp.savedsearchdata.data.model.toSavedSearch
import com.oblera.nmp.savedsearchdata.data.remote.SavedSearchesService
import com.oblera.nmp.savedsearchdata.db.SavedSearchesDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.searchutils.isSupported
import no.fenrivex.searchutils.toSearchKey

class SavedSearchesRepository(
    private val savedSearchesService: SavedSearchesService,
    private val savedSearchesDb: SavedSearchesDao,
    private val schedulers: RxSchedulers,
    private val savedSearchTracking: SavedSearchTracking,
    private val savedSearchToastController: SavedSearchToastController
) {

    /**
     * Any database error switches to an API fetch, which is mapped to the DB model so both paths
     * share one toSavedSearch mapping. The fetched item is not stored, and doOnError reports only
     * when the fallback fails too.
     */
    fun getSavedSearch(id: Long): Single<SavedSearch.Existing> {
        return savedSearchesDb.getSavedSearch(id)
            .onErrorResumeNext {
                getSavedSearchFromApi(id).map { savedSearch ->
                    savedSearch.toSavedSearchDb()
                }
            }
            .doOnError { AssertUtils.sendException(it) }
            .map { it.toSavedSearch() }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
    }

    /**
     * Keeps only the first converted item, so an empty response ends in an error from first().
     * Only the subscribe thread is set, so results arrive on the io scheduler unless the caller
     * adds observeOn.
     */
    fun getSavedSearchFromApi(id: Long): Single<SavedSearch.Existing> {
        return savedSearchesService.getSavedSearch(id)
            .map { it.toSavedSearch().first() }
            .subscribeOn(schedulers.io)
    }

    fun getSavedSearches(
        rows: Int? = null,
        onSuccess: ((List<SavedSearch.Existing>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Disposable {
        // Both subscriptions share this container, so disposing the returned handle stops the
        // database stream and the API refresh together.
        val compositeDisposable = CompositeDisposable()
        savedSearchesDb.getSavedSearches()
            .distinctUntilChanged()
            .map { synchronizedItemsFromDb ->
                synchronizedItemsFromDb.map { it.toSavedSearch() }
            }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({
                // Unsupported search keys are dropped before the caller sees the list. Errors on
                // this stream are only logged and never reach onError.
                onSuccess?.invoke(it.filter { savedSearch -> savedSearch.searchKey.toSearchKey().isSupported() })
            }, {
                NmpLog.e(this, "Error while getting saved searches", it)
            }).addTo(compositeDisposable)

        // Asks for ALERT searches with no id and an optional row limit. clearAndInsert then
        // replaces all stored rows, which makes the stream above emit again unless
        // distinctUntilChanged finds the new list equal to the last one.
        savedSearchesService.getSavedSearch(null, SearchType.ALERT, rows)
            .flatMapCompletable { response ->
                val savedsearchesDb =
                    response.toSavedSearch().map<SavedSearch.Existing, SavedSearchDb> { it.toSavedSearchDb() }
                savedSearchesDb
                    .clearAndInsert(savedsearchesDb)
                    .subscribeOn(schedulers.io)
            }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({
                NmpLog.w(this, "Done processing saved searches")
            }, {
                NmpLog.e(this, "Failed to load SavedSearchRequest", it)
                // Only failures of the refresh path reach the caller's onError.
                onError?.invoke(it)
            }).addTo(compositeDisposable)

        return compositeDisposable
    }

    fun newSaveSearch(
        savedSearch: SavedSearch.New,
        onSuccess: (SavedSearch.Existing) -> Unit,
        onError: () -> Unit
    ): Disposable {

        // The create call returns the new id in the body. A failed response or a null id becomes
        // an IllegalStateException with the HTTP code. Otherwise the full record is fetched and
        // stored, and onSuccess runs only after the insert completes.
        return savedSearchesService.createSavedSearch(savedSearch.toApiItem())
            .flatMap { response ->
                val savedSearchCreatedId: Long? = response.body()
                if (response.isSuccessful && savedSearchCreatedId != null) {
                    savedSearchesService.getSavedSearch(savedSearchCreatedId)
                        .map { it.toSavedSearch().first() }
                } else {
                    Single.error(IllegalStateException("Fetching saved searched failed " + response.code()))
                }
            }
            .flatMapCompletable { it ->
                savedSearchesDb.insert(it.toSavedSearchDb())
                    .subscribeOn(schedulers.io)
                    .observeOn(schedulers.main)
                    .doOnComplete { onSuccess.invoke(it) }
            }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({
            }, {
                onError.invoke()
                NmpLog.e(this, "Error creating search", it)
            })
    }

    @JvmOverloads
    fun updateSavedSearch(
        savedSearch: SavedSearch.Existing,
        onSuccess: ((SavedSearch.Existing) -> Unit)? = null,
        onSuccessUIHandler: (() -> Unit)? = null,
        onErrorUIHandler: (() -> Unit)? = null
    ): Disposable {

        // The local insert is chained after the API update, so a failed update leaves the cached
        // copy untouched.
        return savedSearchesService.updateSavedSearch(savedSearch.toApiItem())
            .andThen(savedSearchesDb.insert(savedSearch.toSavedSearchDb()).subscribeOn(schedulers.io))
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({
                savedSearchTracking.trackEditSavedSearch(savedSearch.id)
                // When a UI handler is given it replaces the default toast; the toast shows only
                // when the handler is null.
                onSuccessUIHandler?.invoke() ?: savedSearchToastController.saveSearchSuccess()
                onSuccess?.invoke(savedSearch)
            }, {
                onErrorUIHandler?.invoke() ?: savedSearchToastController.saveSearchFailure()
                NmpLog.e(this, "Error updating search", it)
            })
    }

    /**
     * Cold Completable: nothing runs until subscribed. The local row is removed only after the API
     * delete succeeds, and any failure shows the delete-failed toast.
     */
    fun deleteSearch(id: Long): Completable {
        return savedSearchesService.deleteSavedSearch(id)
            .andThen(savedSearchesDb.deleteSavedSearch(id).subscribeOn(schedulers.io))
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .doOnError {
                NmpLog.w(this, "Couldn't delete saved search", it)
                savedSearchToastController.deleteSearchFailed()
            }
            .doOnComplete {
                NmpLog.d(this, "Deleted search $id")
                savedSearchTracking.trackDeleteSavedSearch(id)
            }
    }

    /**
     * Clears only the local store; the service is not called.
     */
    fun deleteAllSavedSearches(): Completable {
        return savedSearchesDb.deleteAllSavedSearchesCompletable()
            .subscribeOn(schedulers.io)
    }
}
