package com.talvimex.communication.convopicker.data

import com.oblera.nmp.trust.service.ReviewRunwayService
import com.oblera.nmp.trust.service.response.Buyer
import com.oblera.nmp.trust.service.response.ReviewCandidates
import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetConversationsForAdTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun markingSoldOffersOnlyTheActiveBuyersToPickFrom() {
        val candidates = ReviewCandidates(
            listOf(
                Buyer(7, true, "Kari", "conv-7", null),
                Buyer(8, false, "Gone", "conv-8", null),
            )
        )
        val reviews = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ReviewRunwayService::class.java)) { _, method, _ ->
            if (method.name == "getCoroutinesReviewCandidates") candidates else throw UnsupportedOperationException(method.name)
        } as ReviewRunwayService
        loadKoinModules(module { single<ReviewRunwayService> { reviews } })

        val buyers = runBlocking { GlobalContext.get().get<GetConversationsForAd>().getConversations(Mode.PickBuyer("Sofa", null), 123L) }

        assertEquals(listOf(UserItem(7, "conv-7", "Kari", null)), buyers)
    }
}
