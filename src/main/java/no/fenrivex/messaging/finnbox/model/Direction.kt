/*
 * Lists message direction states, each with a numeric code and a text value, and toString returns
 * the text value.
 */
package no.fenrivex.messaging.finnbox.model

enum class Direction constructor(@JvmField val value: Int, @JvmField val textValue: String) {
    ERROR(1, "error"),
    IN(2, "in"),
    OUT(3, "out"),
    SENDING(4, "sending"),
    SENT(5, "sent"),
    CONVERSATION_HEADER(6, "header"),
    UNKNOWN(-1, "");

    override fun toString(): String {
        return this.textValue
    }

    companion object {
        @JvmStatic
        fun from(direction: String): Direction {
            for (d in Direction.values()) {
                if (d.textValue == direction) {
                    return d
                }
            }
            return UNKNOWN
        }

        @JvmStatic
        fun from(direction: Int): Direction {
            for (d in Direction.values()) {
                if (d.value == direction) {
                    return d
                }
            }
            return UNKNOWN
        }
    }
}
