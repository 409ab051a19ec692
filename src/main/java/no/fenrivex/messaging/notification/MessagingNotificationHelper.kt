package no.fenrivex.messaging.notification

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.R
import no.fenrivex.nmpmessaging.data.MessageType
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
     * Sends the reply, then marks the conversation read, inside one Single. A failure in either
     * step goes to the error branch, so onSuccess runs only after both succeed.
     */
    @SuppressLint("CheckResult")
    fun replyTo(
        conversationId: String,
        message: String,
        onSuccess: () -> Unit,
        onError: () -> Unit,
    ) {
        // Unconfined starts the block on the subscribing thread, which subscribeOn makes an io
        // thread.
        rxSingle(Dispatchers.Unconfined) {
            conversationService
                .replyMessage(spidInfo.finnUserId.toString(), conversationId, ReplyConversationRequest(message, MessageType.TEXT.label))
            // Reached only if replyMessage returned without throwing.
            messagingService.setConversationAsRead(spidInfo.finnUserId.toString(), conversationId)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, { e ->
                onError()
                NmpLog.e(this, "Failed to reply to conversation: $conversationId")
                // The toast is shown on the main thread, in addition to onError.
                Toast.makeText(application, R.string.finnbox_send_failed, Toast.LENGTH_SHORT).show()
            })
    }
}
