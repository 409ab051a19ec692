/*
 * Links the chat backend and the Zendesk chat account to a stream of BoostState values that the
 * view consumes. init sets the backend domain, filter and language. onViewCreated sends the
 * Zendesk account status as the backend custom payload and registers for backend events.
 * addStateConsumer subscribes a consumer and turns backend readiness into Ready or Error. An
 * openZendesk event becomes HumanRequested followed by dismissal, and onViewDestroyed undoes the
 * registrations.
 */
package no.fenrivex.android.customerservice.chatbot

import androidx.lifecycle.ViewModel
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlinx.serialization.json.JsonElement
import no.vellevik.sdk.ChatBackend.ChatBackend
import no.vellevik.sdk.ChatBackend.Objects.ConfigV3
import no.vellevik.sdk.ChatBackend.Objects.Filter
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.customerservice.chatbot.boost.BoostCustomPayload
import no.fenrivex.android.customerservice.chatbot.boost.BoostEventDetail
import no.fenrivex.android.customerservice.chatbot.boost.BoostState
import no.fenrivex.android.customerservice.chatbot.boost.ZendeskDepartment
import no.fenrivex.json.JsonUtils
import zendesk.chat.Account
import zendesk.chat.AccountProvider
import zendesk.chat.Chat
import zendesk.chat.ObservationScope

/**
 * Backend event type that hands the conversation to a human agent.
 */
private const val OPEN_ZENDESK_EVENT = "openZendesk"

internal class ChatbotViewModel : ViewModel() {

    /**
     * Created in onViewCreated only when an account provider exists; cancelling it in
     * onViewDestroyed stops the account observation.
     */
    private var zendeskAccountScope: ObservationScope? = null

    /**
     * A PublishSubject replays nothing, so a consumer sees only states emitted after it
     * subscribes.
     */
    private val boostState = PublishSubject.create<BoostState>()

    /**
     * Events of any other type are ignored.
     */
    private val eventObserver: ChatBackend.EventObserver = object : ChatBackend.EventObserver {
        @Suppress("UNCHECKED_CAST")
        override fun onBackendEventReceived(backend: ChatBackend, type: String, detail: JsonElement?) {
            if (type == OPEN_ZENDESK_EVENT) {
                // eventDetail is null when the detail is absent or is not a BoostEventDetail.
                val eventDetail = detail?.let {
                    // Parsing exceptions become null, so a malformed detail still triggers the
                    // hand-off, just without details.
                    runCatching {
                        JsonUtils.getObjectMapper().reader()
                            .forType(BoostEventDetail::class.java).readValue(it.toString()) as? BoostEventDetail
                    }.getOrNull()
                }

                // HumanRequested is emitted before Dismissed, so the view starts the live chat and
                // then navigates back.
                boostState.onNext(BoostState.HumanRequested(eventDetail))
                onBoostDismissed()
            }

        }
    }

    init {
        boostState.onNext(BoostState.Waiting)
        ChatBackend.setDomain("chatbot.example")
        ChatBackend.setFilter(Filter(0, "", listOf("AndroidApp")))
        ChatBackend.setLanguageCode("no-NO")
    }

    /**
     * Null when the Chat providers are unavailable; then no custom payload is sent.
     */
    private val accountProvider: AccountProvider?
        get() = Chat.INSTANCE.providers()?.accountProvider()

    internal fun onViewCreated() {
        // Read into a local once so the null check smart-casts and both calls use the same
        // provider.
        val accountProvider = accountProvider

        if (accountProvider != null) {
            zendeskAccountScope = ObservationScope()

            // Future observed changes
            accountProvider.observeAccount(zendeskAccountScope!!) { account ->
                setBoostCustomPayload(account)
            }

            // Initial account
            accountProvider.getAccount(object : ZendeskCallback<Account>() {
                override fun onSuccess(result: Account) {
                    setBoostCustomPayload(result)
                }

                override fun onError(error: ErrorResponse) {
                    // no-op
                }
            })
        }

        // Registered whether or not an account provider exists.
        ChatBackend.addEventObserver(eventObserver)
    }

    internal fun onViewDestroyed() {
        ChatBackend.removeEventObserver(eventObserver)
        zendeskAccountScope?.cancel()
    }

    private fun setBoostCustomPayload(account: Account?) {
        // A null account yields a null payload, which orEmpty() below turns into an empty string;
        // otherwise the status and each department's name and status are serialized.
        val payload = account?.let { nonNullAccount ->
            JsonUtils.toJson(
                BoostCustomPayload(
                    zendeskStatus = nonNullAccount.status.name,
                    departments = nonNullAccount.departments.map { ZendeskDepartment(it.name, it.status.name) }
                )
            )
        }

        ChatBackend.setCustomPayload(payload.orEmpty())
    }

    internal fun addStateConsumer(consumer: Consumer<BoostState>): Disposable {
        val disposable = boostState.subscribe(consumer)

        // Every call registers a new ready listener; disposing the returned subscription does not
        // unregister it.
        ChatBackend.onReady(object : ChatBackend.ConfigReadyListener {
            override fun onReady(config: ConfigV3) {
                boostState.onNext(BoostState.Ready)
            }

            override fun onFailure(exception: Exception) {
                boostState.onNext(BoostState.Error)
            }
        })

        return disposable
    }

    internal fun onBoostDismissed() {
        // Debug builds call delete(), other builds stop(); either way Dismissed follows.
        if (AppEnvironment.isDebug) ChatBackend.delete() else ChatBackend.stop()
        boostState.onNext(BoostState.Dismissed)
    }
}
