package no.ralrizo.search.quest.resultitem.serializers

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer

/**
 * Writes a whole number without its fraction (2.0 as 2) and any other value as it is.
 */
class DoubleSerializer : StdSerializer<Double>(Double::class.java) {
    override fun serialize(value: Double, gen: JsonGenerator, provider: SerializerProvider) {
        if (value % 1.0 == 0.0 && !value.isInfinite()) {
            gen.writeNumber(value.toLong())
        } else {
            gen.writeNumber(value)
        }
    }
}
