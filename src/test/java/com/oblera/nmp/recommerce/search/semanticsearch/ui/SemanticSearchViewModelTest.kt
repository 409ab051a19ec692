package com.oblera.nmp.recommerce.search.semanticsearch.ui

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import arrow.core.Either
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.MetaData
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchRequestBody
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResult
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchService
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchResultItemViewState
import com.talvimex.state.State
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4.5: the explore search sends the typed text and shows the answered ads; a failed search shows the error state. */
@RunWith(RobolectricTestRunner::class)
class SemanticSearchViewModelTest {

    private val queries = mutableListOf<String?>()

    private inline fun <reified T> fake(crossinline answer: (Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, args -> answer(args) } as T

    private fun resultsFor(text: String, answer: Either<Throwable, SemanticSearchResultsResponse>): Pair<State<*>, Int> {
        loadKoinModules(module {
            single<SemanticSearchService> { fake { args -> queries += (args[0] as SemanticSearchRequestBody).query; answer } }
            single<RelatedSearchesService> { fake { Either.Left(IOException("offline")) } }
        })
        val viewModel = GlobalContext.get().get<SemanticSearchViewModel> { parametersOf(SavedStateHandle(mapOf("relatedSearchText" to text))) }
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.searchResults.value is State.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.searchResults.value to viewModel.totalHits.value
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theTypedTextGivesTheAnsweredAds() {
        val docs = listOf(SemanticSearchResult(id = "11", heading = "Rød sykkel"), SemanticSearchResult(id = "12", heading = "Rød sparkesykkel"))
        val (state, hits) = resultsFor("rød sykkel", Either.Right(SemanticSearchResultsResponse(docs, MetaData(numResults = 40))))

        assertEquals(listOf("rød sykkel"), queries)
        val items = (state as State.Success<*>).data as List<*>
        assertEquals(2, items.filterIsInstance<SemanticSearchResultItemViewState>().size)
        assertEquals(40, hits)
    }

    @Test
    fun aFailedSearchShowsTheError() {
        val (state, _) = resultsFor("rød sykkel", Either.Left(IOException("offline")))
        assertTrue(state is State.Error)
    }
}
