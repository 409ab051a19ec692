// Stand-in for the chat-bot SDK in package no.vellevik.sdk (no registry serves it): the classes that its partial copy
// under src/main/java/no/vellevik/sdk and the app use. Not a rebuilt SDK: there is no chat-bot service behind it, so the
// conversation never becomes ready and the chat view stays empty.
package no.vellevik.sdk.ChatBackend.Objects

import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Composer(
    @ColorInt @Serializable(with = HexColorSerializer::class) val canvasBackground: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val sendButtonActiveBackground: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val sendButtonDisabledBackground: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val sendButtonIdleBackground: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val voiceButtonBackground: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val inputBackground: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val inputText: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val inputPlaceholder: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val borderDefault: Int? = null,
    @ColorInt @Serializable(with = HexColorSerializer::class) val borderSelected: Int? = null,
) : Parcelable
