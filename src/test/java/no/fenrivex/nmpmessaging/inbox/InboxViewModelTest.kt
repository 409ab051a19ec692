package no.fenrivex.nmpmessaging.inbox

import arrow.core.Either
import java.io.IOException
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.EidQuarantineStatusResponse
import no.fenrivex.nmpmessaging.data.services.InboxConversation
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupResult
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupsGroupBasis
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupsGroupBasisAdInfo
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun group(adId: String, vararg conversationIds: String) = InboxConversationGroupResult(
        basis = InboxConversationGroupsGroupBasis(InboxConversationGroupsGroupBasisAdInfo(adId, "recommerce", "Ad $adId", null)),
        conversations = conversationIds.map { ConversationResult(id = it, itemId = adId, itemType = "recommerce", partnerName = "P $it", lastMessagePreview = "Hi") },
        totalNumberOfConversations = conversationIds.size,
    )

    private fun inboxWith(groups: () -> List<InboxConversationGroupResult>): InboxViewModel {
        loadKoinModules(module {
            single<MessagingInboxService> {
                object : MessagingInboxService {
                    override suspend fun getConversationsForItem(userId: String, itemId: String, itemType: String): List<InboxConversation>? = null
                    override suspend fun getConversationGroups(
                        userId: String, limit: Int, offset: Int, numberOfConversationsInGroup: Int, itemId: String?, itemType: String?,
                    ): List<InboxConversationGroupResult> = groups()
                    override suspend fun getConversationGroupData(userId: String, itemType: String, itemId: String, limit: Int, offset: Int): List<ConversationResult>? = null
                    override suspend fun getEidQuarantineStatus(userId: String): Either<Throwable, EidQuarantineStatusResponse> = Either.Left(IOException("offline"))
                }
            }
        })
        return GlobalContext.get().get<InboxViewModel>()
    }

    private fun InboxViewModel.loaded(): ResultState<*> {
        getConversationItems()
        val deadline = System.currentTimeMillis() + 5_000
        while (conversationItemsState.value == ResultState.Loading && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return conversationItemsState.value
    }

    @Test
    fun theInboxShowsOneBuyerAsAConversationAndManyBuyersAsAGroup() {
        val state = inboxWith { listOf(group("1", "c1"), group("2", "c2", "c3")) }.loaded() as ResultState.Success<*>

        val items = state.items as List<*>
        assertEquals(2, items.size)
        assertEquals("c1", (items[0] as SingleConversationItem).id)
        assertEquals(2, (items[1] as MultiConversationItem).totalNumberOfConversations)
        assertFalse(state.hasMoreItems)
    }

    @Test
    fun aFailedFirstLoadShowsTheErrorState() {
        val state = inboxWith { throw IOException("offline") }.loaded()

        assertTrue(state is ResultState.Error)
    }
}
