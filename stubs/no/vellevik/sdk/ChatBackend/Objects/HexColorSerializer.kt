// Stand-in for the chat-bot SDK in package no.vellevik.sdk (no registry serves it): the classes that its partial copy
// under src/main/java/no/vellevik/sdk and the app use. Not a rebuilt SDK: there is no chat-bot service behind it, so the
// conversation never becomes ready and the chat view stays empty.
package no.vellevik.sdk.ChatBackend.Objects

import android.graphics.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A colour int as "#RRGGBB" text, or "#AARRGGBB" when it is not opaque. */
object HexColorSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HexColor", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Int) {
        val text = if (Color.alpha(value) == 0xFF) {
            String.format("#%06X", value and 0xFFFFFF)
        } else {
            String.format("#%08X", value)
        }
        encoder.encodeString(text)
    }

    override fun deserialize(decoder: Decoder): Int = Color.parseColor(decoder.decodeString())
}
