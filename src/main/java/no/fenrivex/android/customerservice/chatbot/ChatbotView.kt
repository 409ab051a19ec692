/*
 * A LinearLayout screen that hosts the chatbot and mirrors its state in the UI. On onCreate it
 * sets up the toolbar, tells ChatbotViewModel the view exists and subscribes to its BoostState
 * stream. Each state switches the FinnResultLayout mode, navigates back or starts a live chat. The
 * chat fragment is added when the view attaches to a window; on detach it is removed and the state
 * subscription is cleared. visitorPath must be assigned before a HumanRequested state can arrive.
 */
package no.fenrivex.android.customerservice.chatbot

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import io.reactivex.disposables.CompositeDisposable
import no.vellevik.sdk.UI.ChatViewFragment
import no.fenrivex.android.customerservice.CustomerSupport
import no.fenrivex.android.customerservice.R
import no.fenrivex.android.customerservice.chatbot.boost.BoostChatConfig
import no.fenrivex.android.customerservice.chatbot.boost.BoostState
import no.fenrivex.android.navigation.ViewUtil as NavigationViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class ChatbotView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), ViewLifecycle {
    /**
     * The default throws IllegalStateException through error(), so a caller that never assigns it
     * fails only when showHumanChat reads it.
     */
    var visitorPath: () -> String = { error("Must set visitorPath") }
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.chatbot_result_layout)
    private val toolbar: Toolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    /**
     * Built on first access, which is onCreate or a menu click; the context must carry a Koin
     * scope, or the !! throws NullPointerException.
     */
    private val boostViewModel: ChatbotViewModel by lazy {
        val koinScope = context.getKoinScope()!!
        // Stays null when no SavedStateHandle is needed, so the view model is resolved with no
        // extra parameters.
        var parameters: (() -> ParametersHolder)? = null
        // A view model that needs a SavedStateHandle gets one from the Koin scope, qualified by its class name
        if (NavigationViewUtil.needSavedStateHandle(ChatbotViewModel::class.java)) {
            // canonicalName is null for local and anonymous classes, which here ends in
            // IllegalArgumentException.
            val canonicalName = ChatbotViewModel::class.java.canonicalName
                ?: throw IllegalArgumentException("T must have a name")
            val savedStateHandle = koinScope.get<SavedStateHandle>(named(canonicalName))
            parameters = { parametersOf(savedStateHandle) }
        }
        NavigationViewUtil.resolveScreenViewModel(
            ChatbotViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }
    /**
     * Holds the state subscription; clear() in onDetachedFromWindow disposes it but leaves the
     * container able to take new subscriptions.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate() {
        UserTracking.trackClickOnChatWithUs(context, "https://helpdesk.example")

        toolbar.title = resources.getString(R.string.customer_service_chatbot_title)
        toolbar.inflateMenu(R.menu.chatbot_menu)
        // Returning true marks the dismiss item as handled; false leaves other items to other
        // handlers.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_dismiss_chatbot -> {
                    // The view model then emits Dismissed, which the state consumer turns into
                    // navigating back.
                    boostViewModel.onBoostDismissed()
                    return@setOnMenuItemClickListener true
                }

                else -> return@setOnMenuItemClickListener false
            }
        }
        boostViewModel.onViewCreated()
        subscribeToState()
    }

    private fun subscribeToState() {
        // Each BoostState value maps to exactly one UI action; the returned Disposable is owned by
        // disposables.
        boostViewModel.addStateConsumer { chatboxState ->
            when (chatboxState) {
                is BoostState.Waiting -> showProgress()
                is BoostState.Ready -> showChatView()
                is BoostState.Error -> showErrorView()
                is BoostState.Dismissed -> context.getNavigator().goBack(context)
                is BoostState.HumanRequested -> showHumanChat(context, chatboxState)
            }
        }.addTo(disposables)
    }

    private fun showHumanChat(context: Context, humanState: BoostState.HumanRequested) {
        // visitorPath is only read at this point, when the user is handed to a human.
        CustomerSupport.startLiveChat(context, visitorPath(), humanState.eventDetail)
    }

    fun showChatView() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    fun showErrorView() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
    }

    fun showProgress() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    /**
     * Set on attach and reset to null on detach, so every attach creates a fresh fragment.
     */
    private var chatViewFragment: ChatViewFragment? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val fragmentManager = ActivityUtils.getActivity(this).supportFragmentManager

        if (chatViewFragment == null) {
            chatViewFragment = ChatViewFragment(customConfig = BoostChatConfig.create(context))
        }

        // commit() schedules the transaction rather than running it at once, so the fragment is
        // added asynchronously.
        fragmentManager.beginTransaction()
            .add(R.id.chatbot_container, chatViewFragment!!)
            .commit()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // isAdded guards against removing a fragment that the manager does not hold, for example
        // when the add has not run yet.
        chatViewFragment?.takeIf { it.isAdded }?.let {
            ActivityUtils.getActivity(this).supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
        }
        chatViewFragment = null

        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the view model unregister its backend observer and cancel account observation.
        boostViewModel.onViewDestroyed()
    }

}
