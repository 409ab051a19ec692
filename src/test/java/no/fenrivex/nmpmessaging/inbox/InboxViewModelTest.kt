package no.fenrivex.nmpmessaging.inbox

import com.oblera.nmp.AppTest
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The inbox's rules (jobs 9.1, 9.2) for Kari, logged in, over the conversations the stand-in holds. */
@RunWith(RobolectricTestRunner::class)
class InboxViewModelTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theInboxShowsOneBuyerAsAConversationAndManyBuyersAsAGroupNewestFirst() {
        loggedIn()
        val inbox = GlobalContext.get().get<InboxViewModel>()
        inbox.getConversationItems()
        assertTrue(waitFor { inbox.conversationItemsState.value is ResultState.Success<*> })

        val state = inbox.conversationItemsState.value as ResultState.Success<*>
        val items = state.items as List<*>
        val group = items[0] as MultiConversationItem
        assertEquals("Sofa, 3-seter i grått stoff" to 2, group.ad?.title to group.totalNumberOfConversations)
        val single = items[1] as SingleConversationItem
        assertEquals(listOf("c1", "Ola Hansen", "Sykkel, Trek FX 3"), listOf(single.id, single.partner?.name, single.ad?.title))
        assertEquals(false, state.hasMoreItems)
    }
}
