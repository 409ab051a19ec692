package com.oblera.nmp.foundation.search.data

import android.os.Looper
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.productsalesdata.PolePositionPromotedAdService
import io.reactivex.Maybe
import java.io.IOException
import java.lang.reflect.Proxy
import no.ralrizo.search.Brand
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchQuestClient
import no.ralrizo.search.quest.resultitem.BapResultEntry
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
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

/** Job 4.1: a recommerce search reads search-quest's answer into result entries, paging and hit count. */
@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {

    private val requested = mutableListOf<String>()

    /** search-quest as it answers on the wire; nothing else is reachable. */
    private val searchQuest = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url
        requested += url.encodedPath + "?" + url.encodedQuery
        val body = """{"docs":[{"type":"bap","id":"101","heading":"Sykkel","location":"Oslo","flags":[],"timestamp":1,
            "price":{"amount":500},"trade_type":"Til salgs"}],
            "metadata":{"search_key":"SEARCH_ID_BAP_COMMON","result_size":{"match_count":1,"group_count":1},
            "paging":{"param":"page","current":1,"last":3},
            "descriptions":{"title":"Torget","search_key":"SEARCH_ID_BAP_COMMON","vertical":"bap"},
            "uuid":"00000000-0000-0000-0000-000000000001"}}"""
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(body.toResponseBody("application/json".toMediaType())).build()
    }.build()

    private val noPromotedAds = Proxy.newProxyInstance(
        PolePositionPromotedAdService::class.java.classLoader, arrayOf(PolePositionPromotedAdService::class.java),
    ) { _, _, _ -> Maybe.error<Any>(IOException("offline")) } as PolePositionPromotedAdService

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun <T : Any> await(maybe: Maybe<T>): T {
        val observer = maybe.test()
        val end = System.currentTimeMillis() + 10_000
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        observer.assertNoErrors()
        return observer.values().single()
    }

    private fun repository(): SearchRepository {
        loadKoinModules(module {
            single { SearchQuestClient(searchQuestBaseUrl = "http://search-quest.test/", client = searchQuest, brand = Brand.FINN) }
            single<PolePositionPromotedAdService> { noPromotedAds }
        })
        return GlobalContext.get().get()
    }

    @Test
    fun aSearchGivesTheAnsweredAdsWithoutPromotedAd() {
        val data = await(repository().getSearchResults(SearchKey.SEARCH_ID_BAP_COMMON, mapOf("q" to listOf("sykkel")), BannerStyle.LIST))

        assertEquals(listOf("Sykkel"), data.result.docs!!.map { it.heading })
        assertEquals(500, (data.result.docs!!.single() as BapResultEntry).price.amount)
        assertEquals(1L, data.result.metadata.resultSize.matchCount)
        assertEquals(null, data.promotedResult)
        assertEquals("/search/SEARCH_ID_BAP_COMMON", requested.single().substringBefore("?"))
    }

    @Test
    fun theNextPageAsksForThePageAfterTheCurrentWithoutFilters() {
        await(repository().getSearchResultsNextPage(1, "page", SearchKey.SEARCH_ID_BAP_COMMON, mapOf("q" to listOf("sykkel"))))

        val query = requested.single().substringAfter("?").split("&")
        assertEquals(true, "page=2" in query)
        assertEquals(true, "include_filters=false" in query)
    }
}
