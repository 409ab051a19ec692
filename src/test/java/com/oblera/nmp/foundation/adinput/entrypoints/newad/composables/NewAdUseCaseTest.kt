/*
 * Runs NewAdUseCase against two services registered in Koin and checks how it combines markets and
 * drafts. The markets service answers with a recommerce market that has a segment and a boat
 * market that has none. The summaries service fails with an IOException. The result is expected to
 * put recommerce among the native markets and boat among the external ones, with no drafts and
 * isVerified false.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.foundation.adinput.entrypoints.newad.net.AdInputMarketsResult
import com.oblera.nmp.foundation.adinput.entrypoints.newad.net.AdInputMarketsService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.marketmodels.MarketType
import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.domain.AdInType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewAdUseCaseTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds a market named after its type, with no actions and no client message.
     */
    private fun market(type: MarketType, segments: List<AdInputMarketSegment>) =
        AdInputMarket(marketType = type, name = type.value, segments = segments, actions = emptyList(), clientMessage = null)

    private val segment = AdInputMarketSegment(
        adType = AdInType.UNKNOWN, modelUrl = "model", createUrl = "create", externalLink = "", clientMessage = null,
    )

    @Test
    fun marketsAreSplitIntoNativeAndExternalAndOfflineDraftsLeaveNone() {
        // Recommerce has one segment and boat has none; the second constructor argument is null.
        val markets = AdInputMarketsResult(listOf(market(MarketType.RECOMMERCE, listOf(segment)), market(MarketType.BOAT, emptyList())), null)
        // A dynamic proxy that implements only getUserAdsEither, answering with a Left as if
        // offline. Any other call throws with that method's name, so the test fails if the use
        // case calls anything else.
        val offlineSummaries = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdSummaryService::class.java)) { _, method, _ ->
            if (method.name == "getUserAdsEither") Either.Left(IOException("offline")) else throw UnsupportedOperationException(method.name)
        } as AdSummaryService
        // Adds the two services to the Koin context the application started, so NewAdUseCase
        // receives these services.
        loadKoinModules(module {
            single<AdInputMarketsService> {
                object : AdInputMarketsService {
                    override fun getAdInputMarkets(): Single<AdInputMarketsResult> = Single.just(markets)
                    override suspend fun getAdInputMarketsEither(): Either<Throwable, AdInputMarketsResult> = Either.Right(markets)
                }
            }
            single<AdSummaryService> { offlineSummaries }
        })

        // getOrNull followed by !! requires a Right result; a Left fails the test here.
        val data = runBlocking { GlobalContext.get().get<NewAdUseCase>().getDraftsAndMarkets() }.getOrNull()!!

        assertEquals(listOf(MarketType.RECOMMERCE), data.nativeMarkets.map { it.marketType })
        assertEquals(listOf(MarketType.BOAT), data.externalMarkets.map { it.marketType })
        // The failed summaries call is expected to give an empty draft list rather than fail the
        // whole result.
        assertTrue(data.drafts.isEmpty())
        assertEquals(false, data.isVerified)
    }
}
