/*
 * Holds optional chat styling settings, each null unless given, which kotlinx.serialization can
 * encode and Android can pass between components as a Parcelable.
 */
package no.vellevik.sdk.ChatBackend.Objects

import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Only primaryColor and contrastColor go through HexColorSerializer; the other color fields are
 * serialized as plain Int values.
 */
@Serializable
@Parcelize
data class Styling(
    val conversationPace: ConversationPace? = null,
    val avatarShape: AvatarShape? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val primaryColor: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val contrastColor: Int? = null,
    @ColorInt val canvasBackground: Int? = null,
    @ColorInt val textColor: Int? = null,
    @ColorInt val panelBackground: Int? = null,
    val chatBubbles: ChatBubbles? = null,
    val buttons: Buttons? = null,
    val composer: Composer? = null,
    val messageFeedback: MessageFeedback? = null
) : Parcelable
