/*
 * Puts one row into the saved-search store through the DAO, asks the repository to delete it while
 * nobody is logged in, and then reads the store again. The order matters. The insert must finish
 * before deleteSearch runs, and the store is read only after the error callback has fired, so the
 * final check sees the state after the failed server call.
 */
package com.oblera.nmp.savedsearchdata.repository

import com.oblera.nmp.AppTest
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb
import com.oblera.nmp.savedsearchdata.db.SavedSearchesDao
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The saved-search list's rule: a saved search leaves the device's list only once the server has deleted it (here the stand-in refuses a user not logged in). */
@RunWith(RobolectricTestRunner::class)
class SavedSearchesRepositoryTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aSearchTheServerDidNotDeleteStaysOnTheDevice() {
        launch()
        val dao = GlobalContext.get().get<SavedSearchesDao>()
        // subscribeOn plus blockingAwait runs the insert on the io scheduler and holds the test
        // until it completes.
        dao.insert(SavedSearchDb(id = 1L, title = "Sykler", searchKey = "SEARCH_ID_BAP_ALL", notifications = emptyList(),
            params = emptyMap(), vertical = null, verticalDescription = null, created = 100L)).subscribeOn(Schedulers.io()).blockingAwait()

        var failed = false
        GlobalContext.get().get<SavedSearchesRepository>().deleteSearch(1L).subscribe({}, { failed = true })
        waitFor { failed }

        assertEquals(true, failed)
        assertEquals(listOf(1L), dao.getSavedSearches().subscribeOn(Schedulers.io()).blockingFirst().map { it.id })
    }
}
