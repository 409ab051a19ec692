/*
 * Registers in Koin a factory for UserItemsProvider whose one method loads the conversations for
 * an ad from MessagingInboxService and maps each one to a UserItem of partner id, conversation id,
 * partner name and partner picture URL.
 */
package no.fenrivex.messaging.finnbox

import io.reactivex.Single
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.trust.feature.pickbuyer.UserItem
import no.fenrivex.trust.feature.pickbuyer.UserItemsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

val finnboxModule: Module = module {
    factory<UserItemsProvider> {
        return@factory object : UserItemsProvider {
            override fun getConversationsForAd(adId: Long, myUserId: Long): Single<List<UserItem>> {
                // The service is resolved from Koin each time the method is called, not when the
                // provider object is created.
                val messagingInboxService: MessagingInboxService = get()
                return messagingInboxService.getConversationsForItem(adId.toString(), myUserId.toString())
                    .map { conversations ->
                        conversations.map {
                            UserItem(it.partner.id.toLong(), it.id, it.partner.name, it.partner.profilePictureUrl)
                        }
                    }
            }
        }
    }
}
