/*
 * Hooks into Braze in-app message display. Before a message is shown, it applies the dark theme to
 * match the user's theme preference, then shows only modal messages and discards everything on
 * monkey runs or in test environments. A companion flag, shared process-wide, records whether a
 * message view is open. URI button clicks go through the app navigator: the message is hidden when
 * navigation succeeds, and default Braze handling runs otherwise.
 */
package no.fenrivex.braze

import android.app.ActivityManager
import android.content.res.Configuration
import android.net.Uri
import android.view.View

import com.braze.enums.inappmessage.ClickAction
import com.braze.enums.inappmessage.MessageType
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.IInAppMessageThemeable
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageManagerListener

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.storage.UserPreferences

import theme.ThemeMode

class BrazeInAppMessageListener(private val userPreferences: UserPreferences) :
    DefaultInAppMessageManagerListener() {

    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        val appContext = BrazeInAppMessageManager.getInstance().applicationContext
        when (userPreferences.themeMode) {
            ThemeMode.FOLLOW_SYSTEM -> {
                // Keeps only the night bits of uiMode; a null context, resources or configuration
                // yields null and leaves the light theme.
                val uiModeFlags =
                    appContext?.resources?.configuration?.let { configuration -> configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK }
                if (uiModeFlags != null && uiModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    (inAppMessage as? IInAppMessageThemeable)?.enableDarkTheme()
                }
            }
            ThemeMode.DARK_MODE -> {
                (inAppMessage as? IInAppMessageThemeable)?.enableDarkTheme()
            }
            ThemeMode.LIGHT_MODE -> {
                //Nothing to do.
            }
        }
        return if (isSupported(inAppMessage = inAppMessage)) {
            InAppMessageOperation.DISPLAY_NOW
        } else {
            InAppMessageOperation.DISCARD
        }
    }

    /**
     * False for automated monkey runs and test environments; otherwise true only for MODAL
     * messages, so any other message type is discarded.
     */
    private fun isSupported(inAppMessage: IInAppMessage): Boolean =
        if (ActivityManager.isUserAMonkey() || AppEnvironment.isTestEnvironment()) {
            false
        } else {
            listOf(
                MessageType.MODAL
            ).contains(inAppMessage.messageType)
        }

    override fun beforeInAppMessageViewOpened(
        inAppMessageView: View,
        inAppMessage: IInAppMessage
    ) {
        isBrazeInAppMessageShowing = true
    }

    override fun afterInAppMessageViewClosed(inAppMessage: IInAppMessage) {
        isBrazeInAppMessageShowing = false
    }

    override fun onInAppMessageButtonClicked(
        inAppMessage: IInAppMessage,
        button: MessageButton
    ): Boolean {
        if (button.clickAction == ClickAction.URI) {
            button.uri?.let {
                // Only a successful navigation hides the message and consumes the click; otherwise
                // the default button handling runs.
                if (navigateWithUri(destination = it)) {
                    BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true)
                    return true
                }
            }
        }
        return super.onInAppMessageButtonClicked(inAppMessage, button)
    }

    private fun navigateWithUri(destination: Uri): Boolean {
        val activity = BrazeInAppMessageManager.getInstance().activity
        // With no current activity there is nothing to navigate from, so this returns false.
        return activity?.let {
            activity.getNavigator().withUri(
                it,
                destination,
                false
            )
        } ?: false
    }

    companion object {
        /**
         * Set when a message view opens and cleared when it closes; other code reads it through
         * isBrazeInAppMessageShowing().
         */
        private var isBrazeInAppMessageShowing = false

        fun isBrazeInAppMessageShowing() = isBrazeInAppMessageShowing
    }
}
