/*
 * Builds the chat SDK's ConfigV3 from the app's color resources. create reads the top-level
 * canvas, text and panel colors, then calls one private helper for each styling section (bubbles,
 * buttons, composer, message feedback) and wraps the combined Styling in a ChatPanel. Every color
 * is read through the given Context when the method runs, so the config keeps that context's theme
 * colors.
 */
package no.fenrivex.android.customerservice.chatbot.boost

import android.content.Context
import no.vellevik.sdk.ChatBackend.Objects.Buttons
import no.vellevik.sdk.ChatBackend.Objects.ChatBubbles
import no.vellevik.sdk.ChatBackend.Objects.ChatPanel
import no.vellevik.sdk.ChatBackend.Objects.Composer
import no.vellevik.sdk.ChatBackend.Objects.ConfigV3
import no.vellevik.sdk.ChatBackend.Objects.ConversationPace
import no.vellevik.sdk.ChatBackend.Objects.MessageFeedback
import no.vellevik.sdk.ChatBackend.Objects.Styling
import no.fenrivex.android.AppEnvironment
import no.fenrivex.dna.R

object BoostChatConfig {

    /**
     * Builds a new ConfigV3 on every call, because this object holds no state and caches nothing.
     */
    fun create(context: Context): ConfigV3 {
        val backgroundDefault = context.getColor(R.color.legacy_support_warp_background_default)
        val textDefault = context.getColor(R.color.legacy_support_warp_text_default)
        // The panel background comes from the same resource as the canvas background, so both
        // surfaces share one color.
        val panelBackground = context.getColor(R.color.legacy_support_warp_background_default)

        // Debug builds get the SUPERSONIC pace and all other builds FAST, as
        // AppEnvironment.isDebug reports at the moment create runs.
        val styling = Styling(
            conversationPace = if (AppEnvironment.isDebug()) {
                ConversationPace.SUPERSONIC
            } else {
                ConversationPace.FAST
            },
            canvasBackground = backgroundDefault,
            textColor = textDefault,
            panelBackground = panelBackground,
            chatBubbles = chatBubblesConfig(context),
            buttons = buttonsConfig(context),
            composer = composerConfig(context),
            messageFeedback = messageFeedbackConfig(context),
        )
        val chatPanel = ChatPanel(styling = styling)

        // The first ConfigV3 argument is left null, so the ChatPanel carries all the settings
        // built here.
        return ConfigV3(null, chatPanel)
    }

    /**
     * Reads one background and one text color for each message direction, four resources in all.
     */
    private fun chatBubblesConfig(context: Context): ChatBubbles {
        val outgoingBackground = context.getColor(R.color.chat_bg_bubble_outgoing)
        val outgoingText = context.getColor(R.color.chat_text_on_outgoing)
        val incomingBackground = context.getColor(R.color.chat_bg_bubble_incoming)
        val incomingText = context.getColor(R.color.chat_text_on_incoming)

        return ChatBubbles(
            outgoingBackground = outgoingBackground,
            outgoingText = outgoingText,
            incomingBackground = incomingBackground,
            incomingText = incomingText,
        )
    }

    /**
     * Several composer parts share resources: the canvas, the input and the idle send button all
     * use the default background, and both border states use the default border color.
     */
    private fun composerConfig(context: Context): Composer {
        val borderDefault = context.getColor(R.color.legacy_support_warp_border_default)
        val borderInput = context.getColor(R.color.legacy_support_warp_border_default)
        val backgroundInput = context.getColor(R.color.legacy_support_warp_background_default)
        val backgroundSendButton =
            context.getColor(R.color.legacy_support_warp_background_default)
        val backgroundCanvas = context.getColor(R.color.legacy_support_warp_background_default)
        val backgroundVoiceButton =
            context.getColor(R.color.legacy_support_warp_border_selected)
        val placeholderText =
            context.getColor(R.color.legacy_support_warp_text_placeholder)
        val textDefault = context.getColor(R.color.legacy_support_warp_text_default)
        val voiceButtonActiveBackground =
            context.getColor(R.color.legacy_support_warp_background_primary)
        val micDisabledBackground =
            context.getColor(R.color.legacy_support_warp_icon_disabled)

        // The send button's active state takes the primary background held in
        // voiceButtonActiveBackground, and its disabled state takes the disabled icon color held
        // in micDisabledBackground. The voice button itself uses the selected border color.
        return Composer(
            canvasBackground = backgroundCanvas,
            sendButtonActiveBackground = voiceButtonActiveBackground,
            sendButtonDisabledBackground = micDisabledBackground,
            sendButtonIdleBackground = backgroundSendButton,
            voiceButtonBackground = backgroundVoiceButton,
            inputBackground = backgroundInput,
            inputText = textDefault,
            inputPlaceholder = placeholderText,
            borderDefault = borderDefault,
            borderSelected = borderInput,
        )
    }

    private fun buttonsConfig(context: Context): Buttons {
        val buttonBackground =
            context.getColor(R.color.legacy_support_warp_background_primary)
        val buttonText = context.getColor(R.color.legacy_support_warp_text_inverted_static)
        // Buttons are single-line, with the static inverted text color drawn on the primary
        // background.
        return Buttons(
            background = buttonBackground,
            multiline = false,
            text = buttonText,
        )
    }

    private fun messageFeedbackConfig(context: Context): MessageFeedback {
        val messageFeedbackButtons =
            context.getColor(R.color.legacy_support_warp_icon_default)
        // Thumb up and thumb down share the default icon color, so the two are not told apart by
        // color.
        return MessageFeedback(
            thumbUpColor = messageFeedbackButtons,
            thumbDownColor = messageFeedbackButtons,
        )
    }
}
