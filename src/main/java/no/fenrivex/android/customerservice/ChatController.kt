/*
 * Drives the Zendesk live chat and a floating chat head across the host controller's lifecycle.
 * onCreate initialises Zendesk and observes the connection so that one reconnect can be made after
 * a disconnect. Between onResume and onPause it observes chat state and shows or hides the chat
 * head, which is inflated lazily from the ViewStub passed to initChatController.
 * startLiveChatZendesk loads the user profile and sets the Zendesk identity, visitor info, tags
 * and path before launching MessagingActivity. initChatController must be called before the chat
 * head can ever appear.
 */
package no.fenrivex.android.customerservice

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import com.birkett.controllers.Controller
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.customerservice.chatbot.boost.BoostEventDetail
import no.fenrivex.android.customerservice.chathead.CustomerServiceChatHeadView
import no.fenrivex.android.util.addTo
import no.fenrivex.userdata.UserProfileRepository
import zendesk.chat.Chat
import zendesk.chat.ChatConfiguration
import zendesk.chat.ChatEngine
import zendesk.chat.ChatMenuAction
import zendesk.chat.ChatProvider
import zendesk.chat.ChatSessionStatus
import zendesk.chat.ConnectionProvider
import zendesk.chat.ConnectionStatus
import zendesk.chat.ObservationScope
import zendesk.chat.PreChatFormFieldStatus
import zendesk.chat.ProfileProvider
import zendesk.chat.VisitorInfo
import zendesk.chat.VisitorPath
import zendesk.classic.messaging.MessagingActivity
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk

class ChatController(
    private val context: Context,
    private val userProfileRepository: UserProfileRepository
) : Controller() {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Created in onCreate and cancelled only in onDestroy, so connection observation spans the
     * whole controller lifetime.
     */
    private var connectionStatusScope: ObservationScope? = null
    /**
     * Replaced on every onResume and cancelled in onPause, so chat state is only observed while
     * resumed.
     */
    private var chatStateScope: ObservationScope? = null
    /**
     * Built on the first startLiveChatZendesk and then reused, so later calls keep the first name
     * and email even if the profile changes.
     */
    private var currentVisitorInfo: VisitorInfo? = null
    private var chatHeadViewStub: ViewStub? = null
    private var chatHeadView: CustomerServiceChatHeadView? = null
    /**
     * Armed in onResume when a started session is already connected, and consumed by the
     * connection observer after one reconnect.
     */
    private var reconnectOnDisconnect = false
    private var currentChatSessionStatus: ChatSessionStatus? = null

    /**
     * These providers are looked up on every access, and a null result makes the calling code skip
     * its work without error.
     */
    private val chatProvider: ChatProvider?
        get() = Chat.INSTANCE.providers()?.chatProvider()

    private val connectionProvider: ConnectionProvider?
        get() = Chat.INSTANCE.providers()?.connectionProvider()

    private val profileProvider: ProfileProvider?
        get() = Chat.INSTANCE.providers()?.profileProvider()

    /**
     * Without this call, chatHeadViewStub stays null and initChatHeadIfNeeded can never create the
     * head.
     */
    fun initChatController(chatHeadViewStub: ViewStub) {
        this.chatHeadViewStub = chatHeadViewStub
    }

    private fun initChatHeadIfNeeded() {
        // A ViewStub can only be inflated once, so this guard stops later calls from inflating it
        // again.
        if (chatHeadView != null) return
        chatHeadViewStub?.inflate()?.let {
            // The cast requires the stub's layout to be a CustomerServiceChatHeadView; any other
            // view throws ClassCastException.
            chatHeadView = (it as CustomerServiceChatHeadView).apply {
                setOnClickListener {
                    // The department is read when the head is tapped, so it reflects the chat
                    // state at click time.
                    val department = chatProvider?.chatState?.department
                    openChatActivity(
                        context = context,
                        userEmail = currentVisitorInfo?.email,
                        department = department?.name
                    )
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Zendesk is initialised before the connection provider is queried below.
        ZendeskInitializer.init(context)
        ObservationScope().also { scope ->
            connectionProvider?.let { provider ->
                provider.observeConnectionStatus(scope) { status ->
                    // Reconnect once after a disconnect, with a short delay
                    if (status == ConnectionStatus.DISCONNECTED && reconnectOnDisconnect) {
                        // The reconnect runs 100 ms later on the main looper, and the flag is
                        // cleared at once, so later disconnects are ignored until onResume arms it
                        // again.
                        Handler(Looper.getMainLooper()).postDelayed({ provider.connect() }, 100)
                        reconnectOnDisconnect = false
                    }
                }
            }
        }.also { connectionStatusScope = it }
    }

    public override fun onResume() {
        chatProvider?.chatState?.let { currentState ->
            currentChatSessionStatus = currentState.chatSessionStatus
            // For example, a STARTED session that is DISCONNECTED connects immediately, while a
            // STARTED session that is already CONNECTED only arms reconnectOnDisconnect.
            if (currentState.chatSessionStatus == ChatSessionStatus.STARTED) {
                connectionProvider?.let {
                    if (it.connectionStatus != ConnectionStatus.CONNECTED) {
                        it.connect()
                    } else {
                        reconnectOnDisconnect = true
                    }
                }
                initChatHeadIfNeeded()
                chatHeadView?.startCounter()
            } else {
                // When chatState is null, this whole block is skipped and the visibility of the
                // head is left unchanged.
                chatHeadView?.visibility = View.GONE
            }
        }
        ObservationScope().also {
            addChatStateObserver(it)
        }.also { chatStateScope = it }
        // This runs whatever the session status is, and does nothing if the head has not been
        // inflated.
        chatHeadView?.updateCounterBadge()
    }

    public override fun onPause() {
        chatStateScope?.cancel()
        chatHeadView?.stopCounter()
        // clear disposes pending profile subscriptions but keeps the container usable, so a
        // startLiveChatZendesk still loading at pause never opens the chat.
        compositeDisposable.clear()
    }

    private fun addChatStateObserver(observationScope: ObservationScope) {
        // A null chatState is treated like any non-started status and hides the head.
        chatProvider?.observeChatState(observationScope) { chatState ->
            if (chatState?.chatSessionStatus == ChatSessionStatus.STARTED) {
                initChatHeadIfNeeded()
                chatHeadView?.let { view ->
                    view.updateChatState(chatState)
                    view.visibility = View.VISIBLE
                }
            } else {
                chatHeadView?.visibility = View.GONE
            }
            currentChatSessionStatus = chatState?.chatSessionStatus
        }
    }

    /**
     * This reflects the last status seen by onResume or the observer, and is false before either
     * has run.
     */
    internal fun isZendeskChatStarted(): Boolean = currentChatSessionStatus == ChatSessionStatus.STARTED

    internal fun startLiveChatZendesk(context: Context, visitorPath: String?, boostEvent: BoostEventDetail? = null) {
        userProfileRepository.userProfile()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userProfile ->
                val name = userProfile.fullName
                // An email from the Boost event overrides the profile email for both the identity
                // and the visitor info.
                val email = boostEvent?.userEmail ?: userProfile.email
                AnonymousIdentity.Builder()
                    .withNameIdentifier(name)
                    .withEmailIdentifier(email)
                    .build().also { Zendesk.INSTANCE.setIdentity(it) }
                profileProvider?.let {
                    if (currentVisitorInfo == null) {
                        currentVisitorInfo = VisitorInfo.builder()
                            .withEmail(email)
                            .withName(name)
                            .build()
                    }
                    // The value is non-null here because the block above assigns it when it is
                    // missing.
                    it.setVisitorInfo(currentVisitorInfo!!, null)

                    // Four fixed tags are always sent, plus the Boost event's zendeskTag when one
                    // is present.
                    val tags = mutableListOf("chat_sdk", "android", "android_chat", "va_general")
                    boostEvent?.zendeskTag?.let { tags.add(it) }
                    it.addVisitorTags(tags, null)

                    visitorPath?.let { path ->
                        it.trackVisitorPath(VisitorPath.create(path), null)
                    }
                }

                // The chat opens even when profileProvider is null, and userEmail is then null if
                // visitor info was never built.
                openChatActivity(
                    context = context,
                    userEmail = currentVisitorInfo?.email,
                    department = boostEvent?.department,
                    initialMessage = boostEvent?.chatLog
                )
            },
                { error -> NmpLog.e(this, "Error startLiveChatZendesk userProfile", error) }
            ).addTo(compositeDisposable)
    }

    private fun openChatActivity(
        context: Context,
        userEmail: String?,
        department: String?,
        initialMessage: String? = null
    ) {
        // A null or empty email enables the pre-chat form, in which name and email are required by
        // createChatConfiguration.
        val showPreChatForm = userEmail.isNullOrEmpty()
        MessagingActivity.builder()
            .withEngines(ChatEngine.engine())
            .show(context, createChatConfiguration(showPreChatForm))
        // The initial message and the department are applied through the provider right after the
        // activity is asked to show.
        initialMessage?.let { chatProvider?.sendMessage(it) }
        department?.let { chatProvider?.setDepartment(it, null) }
    }

    private fun createChatConfiguration(showPreChatForm: Boolean): ChatConfiguration =
        ChatConfiguration.builder()
            .withOfflineFormEnabled(false)
            .withTranscriptEnabled(false)
            .withChatMenuActions(ChatMenuAction.END_CHAT)
            .withPreChatFormEnabled(showPreChatForm)
            .withNameFieldStatus(PreChatFormFieldStatus.REQUIRED)
            .withEmailFieldStatus(PreChatFormFieldStatus.REQUIRED)
            .withPhoneFieldStatus(PreChatFormFieldStatus.HIDDEN)
            .build()

    override fun onDestroy() {
        // Only the connection scope is cancelled here, because the chat state scope is already
        // cancelled in onPause.
        super.onDestroy()
        connectionStatusScope?.cancel()
    }
}
