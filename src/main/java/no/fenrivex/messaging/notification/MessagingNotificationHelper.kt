/*
 * Sends replies from message notifications and builds the data a conversation notification shows,
 * bridging suspending service calls into RxJava Singles through rxSingle. replyTo chains two calls
 * for the signed-in user, subscribes on the IO scheduler and hands the outcome back on the main
 * thread through the supplied callbacks. getConversation returns an unsubscribed Single that
 * fetches the conversation and its messages for a given user and merges both into one
 * MessagingNotificationData.
 */
package no.fenrivex.messaging.notification

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.finnbox.MessagingNotificationData
import no.fenrivex.messaging.R
import no.fenrivex.nmpmessaging.data.MessageType
import no.fenrivex.nmpmessaging.data.services.ConversationMessagesResult
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest

class MessagingNotificationHelper(
    private val conversationService: MessagingConversationService,
    private val messagingService: MessagingService,
    private val spidInfo: SpidInfo,
    private val application: Application,
) {
    /**
     * The Disposable returned by subscribe is discarded, so callers cannot cancel a reply once it
     * has started.
     */
    @SuppressLint("CheckResult")
    fun replyTo(
        conversationId: String,
        message: String,
        onSuccess: () -> Unit,
        onError: () -> Unit,
    ) {
        // The block runs sequentially: the conversation is marked as read only after replyMessage
        // returns without throwing, and if the reply throws, the read step is skipped and the
        // error branch runs. The block's result is not used by the subscriber.
        rxSingle(Dispatchers.Unconfined) {
            conversationService
                .replyMessage(spidInfo.finnUserId.toString(), conversationId, ReplyConversationRequest(message, MessageType.TEXT.label))
            messagingService.setConversationAsRead(spidInfo.finnUserId.toString(), conversationId)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Because of observeOn, both callbacks run on the main thread, which also makes
                // the Toast call below legal.
                onSuccess()
            }, { e ->
                onError()
                // onError is invoked before logging and showing the Toast, so the user sees the
                // failure message even if the caller already reacted to the error.
                NmpLog.e(this, "Failed to reply to conversation: $conversationId")
                Toast.makeText(application, R.string.finnbox_send_failed, Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * No scheduler is applied here, so the caller decides where both fetches run, and nothing is
     * requested until the returned Single is subscribed.
     */
    fun getConversation(userId: String, conversationId: String): Single<MessagingNotificationData> {
        // 1. Fetch the conversation
        val conversationSingle: Single<ConversationResult> = rxSingle(Dispatchers.Unconfined) {
            // This fetch and the message fetch are independent Singles, so zip subscribes to both,
            // and if either one fails the combined Single fails without building any data.
            conversationService.getConversation(userId, conversationId)
        }

        // 2. Fetch the messages of the conversation
        val messagesResponseSingle: Single<ConversationMessagesResult> = rxSingle(Dispatchers.Unconfined) {
            conversationService.getMessages(userId, conversationId)
        }

        // 3. Combine the output of the two requests into one MessagingNotificationData
        return Single.zip(conversationSingle, messagesResponseSingle) { conversationResponse, messagesResponse ->
            val data = MessagingNotificationData(
                id = conversationResponse.id ?: "",
                subject = conversationResponse.subject,
                partnerId = conversationResponse.partnerId,
                partnerName = conversationResponse.partnerName,
                partnerImageUrl = conversationResponse.partnerImageUrl
            )

            // Map the messages and their attachments into the MessagingNotificationData
            data.messages = messagesResponse.messages.map {
                // Messages and their attachments map one-to-one in the order the service returns
                // them, so the notification keeps the conversation's ordering.
                MessagingNotificationData.Message(
                    text = it.text,
                    outgoing = it.outgoing,
                    date = it.date,
                    attachments = it.attachments.map { attachment ->
                        MessagingNotificationData.Message.Attachment(
                            objectId = attachment.objectId,
                            contentType = attachment.contentType
                        )
                    }
                )
            }
            data
        }
    }
}
