/*
 * Names the app's bottom tabs, and each tab has a lowercase name that serves both as its string
 * form and as its JSON value. from() and Deserializer both search the constants in order and fall
 * back to HOME when nothing matches.
 */
package no.fenrivex.android.navigation.finnflow

import androidx.annotation.IdRes

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonDeserialize(using = TabKey.Deserializer::class)
@JsonSerialize(using = TabKey.Serializer::class)
enum class TabKey(
    val tabName: String
) {
    HOME("home"),
    NEWAD("newad"),
    NOTIFICATIONS("notifications"),
    MESSAGES("messages"),
    MYPAGE("mypage");

    override fun toString(): String {
        return tabName
    }

    companion object {
        @JvmField
        val DEFAULT_TAB_KEY = HOME

        /**
         * Compares the id against getTabId of each constant, so NEWAD matches whichever create-ad
         * graph its feature check currently selects, and any other id gives HOME.
         */
        fun from(@IdRes id: Int): TabKey {
            values().forEach {
                if (id == it.getTabId()) {
                    return it
                }
            }

            return DEFAULT_TAB_KEY
        }
    }

    class Serializer : JsonSerializer<TabKey>() {
        override fun serialize(tabKey: TabKey, jsonGenerator: JsonGenerator, serializerProvider: SerializerProvider) {
            jsonGenerator.writeString(tabKey.tabName)
        }
    }

    class Deserializer : JsonDeserializer<TabKey>() {
        override fun deserialize(parser: JsonParser, ctxt: DeserializationContext): TabKey {
            // For example "messages" yields MESSAGES, while "inbox" or a JSON null yields HOME
            // instead of failing.
            val value = parser.getValueAsString()
            values().forEach {
                if (value == it.tabName) {
                    return it
                }
            }

            return DEFAULT_TAB_KEY
        }
    }
}
