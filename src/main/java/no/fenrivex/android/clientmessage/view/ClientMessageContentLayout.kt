/*
 * Fills a vertical block with a ClientMessage's title and body, plus up to two buttons. The
 * primary button starts an app update for the first UPDATE action. The secondary button opens the
 * URL of the first WEB_LINK action that has one. Each button shows only when its action exists.
 * Both buttons run the caller's onAction after their own work, which the bottom sheet uses to
 * dismiss itself.
 */
package no.fenrivex.android.clientmessage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import no.fenrivex.android.appupgrade.AppUpgradeUtils
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.clientmessage.R
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.model.ClientMessageAction
import no.fenrivex.android.clientmessage.model.ClientMessageActionType
import no.fenrivex.android.clientmessage.model.ClientMessageType
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.kotlinext.isNotNullOrEmpty

import org.koin.core.context.GlobalContext

internal class ClientMessageContentLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // The root scope is resolved at construction, the Auth instance on first use
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.let { scope -> lazy { scope.get<Auth>() } }

    private val titleView: TextView
    private val bodyView: TextView
    private val primaryButton: Button
    private val secondaryButton: Button

    init {
        View.inflate(context, R.layout.client_message_content, this)
        titleView = findViewById(R.id.client_message_title)
        bodyView = findViewById(R.id.client_message_body)
        primaryButton = findViewById(R.id.client_message_action_primary)
        secondaryButton = findViewById(R.id.client_message_action_secondary)

        orientation = LinearLayout.VERTICAL
    }

    fun populate(message: ClientMessage, onAction: (() -> Unit)? = null) {
        // An UNKNOWN message leaves whatever an earlier call showed in place.
        if (message.type == ClientMessageType.UNKNOWN) return

        titleView.setTextHideEmpty(message.title)
        bodyView.setTextHideEmpty(message.body)

        applyPrimaryAction(message.actions, onAction)
        applySecondaryAction(message.actions, onAction)
    }

    private fun applyPrimaryAction(actions: List<ClientMessageAction>?, onAction: (() -> Unit)?) {
        // The let yields the Button from apply, or null when actions is null or has no UPDATE
        // entry; also turns that result into the button's visibility.
        actions?.firstOrNull { it.type == ClientMessageActionType.UPDATE }?.let { action ->
            primaryButton.apply {
                text = action.title
                // Each populate call replaces the listener, so only the latest message's action is
                // bound.
                setOnClickListener {
                    // Inside apply, this is the button, so the activity is looked up from it.
                    AppUpgradeUtils.attemptImmediateUpdate(ActivityUtils.getActivity(this), false)
                    onAction?.invoke()
                }
            }
        }.also { primaryButton.isVisible = it != null }
    }

    private fun applySecondaryAction(actions: List<ClientMessageAction>?, onAction: (() -> Unit)?) {
        // Only a non-empty url qualifies, which is why the url!! below cannot fail.
        actions?.firstOrNull { it.type == ClientMessageActionType.WEB_LINK && it.url.isNotNullOrEmpty() }?.let { action ->
            secondaryButton.apply {
                text = action.title
                setOnClickListener {
                    auth.openExternalLink(this@ClientMessageContentLayout.context, action.url!!)
                    onAction?.invoke()
                }
            }
        }.also { secondaryButton.isVisible = it != null }
    }
}
