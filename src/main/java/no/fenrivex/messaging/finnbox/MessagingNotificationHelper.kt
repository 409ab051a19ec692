/*
 * Sends text replies to a conversation and gathers a conversation with its messages into
 * notification data, by wrapping suspending calls on MessagingConversationService in RxJava
 * Singles. replyTo subscribes by itself and reports back through callbacks, while getConversation
 * returns a Single that does nothing until the caller subscribes. The helper keeps no mutable
 * state, so each call builds fresh Singles.
 */
package no.fenrivex.messaging.finnbox

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.R
import no.fenrivex.nmpmessaging.data.MessageType
import no.fenrivex.nmpmessaging.data.services.ConversationMessage
import no.fenrivex.nmpmessaging.data.services.ConversationMessagesResult
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest

import com.oblera.nmp.android.log.NmpLog

class MessagingNotificationHelper(
    private val conversationService: MessagingConversationService,
    private val spidInfo: SpidInfo,
    private val application: Application
) {
    /**
     * Suppresses the lint warning for discarding the Disposable returned by subscribe below.
     */
    @SuppressLint("CheckResult")
    fun replyTo(conversationId: String, message: String, onSuccess: () -> Unit, onError: () -> Unit) {
        // Dispatchers.Unconfined runs the suspending block on the subscribing thread, which
        // subscribeOn moves to the io scheduler; observeOn then delivers both callbacks and the
        // Toast on the main thread.
        val replyMessage: Single<ConversationMessage> = rxSingle(Dispatchers.Unconfined) {
            val reply = ReplyConversationRequest(message, MessageType.TEXT.label)
            // The sender is always the signed-in user from spidInfo, not a caller argument; the
            // returned ConversationMessage is not passed to onSuccess.
            conversationService.replyMessage(spidInfo.finnUserId.toString(), conversationId, reply)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        replyMessage.subscribe({ onSuccess.invoke() },
            {
                // onError runs before the log and the Toast, so if it throws, neither happens.
                onError.invoke()
                NmpLog.e(this, "Failed to reply to conversation: $conversationId")
                Toast.makeText(application, R.string.finnbox_send_failed, Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * No schedulers are set here, so the subscriber decides where both requests run.
     */
    open fun getConversation(userId: String, conversationId: String): Single<MessagingNotificationData> {
        // 1. Fetch the conversation
        val conversationSingle: Single<ConversationResult> = rxSingle(Dispatchers.Unconfined) {
            conversationService.getConversation(userId, conversationId)
        }

        // 2. Fetch the messages of the conversation
        val messagesResponseSingle: Single<ConversationMessagesResult> = rxSingle(Dispatchers.Unconfined) {
            // Zip subscribes to both Singles and emits only when both succeed; an error from
            // either fails the combined Single.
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
                // Messages and attachments map one-to-one in their original order, so an empty
                // list gives empty messages.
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
