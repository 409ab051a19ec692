package com.oblera.nmp.savedsearchdata.repository

import android.os.Looper
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchApi
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb
import com.oblera.nmp.savedsearchdata.data.model.SearchType
import com.oblera.nmp.savedsearchdata.data.remote.SavedSearchesService
import com.oblera.nmp.savedsearchdata.db.SavedSearchesDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/** Job 12.1: the saved-searches list comes from the app's Room database, refreshed from the server. */
@RunWith(RobolectricTestRunner::class)
class SavedSearchesRepositoryTest {

    private val created = mutableListOf<SavedSearchApi>()
    private var deleteAnswer: Completable = Completable.complete()

    private val service = object : SavedSearchesService {
        override fun getSavedSearch(id: Long?, type: SearchType?, rows: Int?): Single<List<SavedSearchApi>> =
            Single.just(if (id == null) listOf(api(1L, "SEARCH_ID_BAP_ALL", "Sykler", created = 100L), api(2L, "SEARCH_ID_CAR_USED", "Biler", created = 200L))
            else listOfNotNull(created.firstOrNull { it.id == id }))

        override fun createSavedSearch(savedSearch: SavedSearchApi): Single<Response<Long>> {
            created += savedSearch.copy(id = 5L, created = 300L)
            return Single.just(Response.success(5L))
        }
        override fun updateSavedSearch(savedSearch: SavedSearchApi): Completable = Completable.error(UnsupportedOperationException())
        override fun deleteSavedSearch(id: Long): Completable = deleteAnswer
    }

    private fun api(id: Long, searchKey: String, description: String, created: Long) = SavedSearchApi(
        id, SearchType.ALERT, null, searchKey, description, null, created, false, emptyList(), emptyMap(), null, null, null,
    )

    private fun repository(): SavedSearchesRepository {
        loadKoinModules(module { single<SavedSearchesService> { service } })
        return GlobalContext.get().get()
    }

    private fun dao(): SavedSearchesDao = GlobalContext.get().get()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theServerListReplacesTheStoredSearchesNewestFirst() {
        val repository = repository()
        dao().insert(SavedSearchDb(id = 9L, title = "Gammel", searchKey = "SEARCH_ID_BAP_ALL", notifications = emptyList(),
            params = emptyMap(), vertical = null, verticalDescription = null, created = 50L)).subscribeOn(Schedulers.io()).blockingAwait()

        var shown: List<SavedSearch.Existing> = emptyList()
        repository.getSavedSearches(onSuccess = { shown = it })
        waitUntil { shown.map { it.id } == listOf(2L, 1L) }

        assertEquals(listOf(2L, 1L), shown.map { it.id })
        assertEquals(listOf("Biler", "Sykler"), shown.map { it.description })
    }

    @Test
    fun aSearchIsRemovedLocallyOnlyAfterTheServerDeletesIt() {
        val repository = repository()
        dao().insert(SavedSearchDb(id = 1L, title = "Sykler", searchKey = "SEARCH_ID_BAP_ALL", notifications = emptyList(),
            params = emptyMap(), vertical = null, verticalDescription = null, created = 100L)).subscribeOn(Schedulers.io()).blockingAwait()

        var done = false
        deleteAnswer = Completable.error(RuntimeException("offline"))
        repository.deleteSearch(1L).subscribe({ done = true }, { done = true })
        waitUntil { done }
        assertEquals(listOf(1L), dao().getSavedSearches().subscribeOn(Schedulers.io()).blockingFirst().map { it.id })

        done = false
        deleteAnswer = Completable.complete()
        repository.deleteSearch(1L).subscribe({ done = true }, { done = true })
        waitUntil { done }
        assertEquals(emptyList<Long>(), dao().getSavedSearches().subscribeOn(Schedulers.io()).blockingFirst().map { it.id })
    }
}
