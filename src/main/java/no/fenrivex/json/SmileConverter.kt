package no.fenrivex.json

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.smile.SmileFactory

/**
 * Turns data stored in the binary Smile form of JSON into plain JSON text.
 */
object SmileConverter {
    private val smileMapper = ObjectMapper(SmileFactory())

    @JvmStatic
    fun smileToPlainJson(smile: ByteArray): String =
        JsonUtils.getObjectMapper().writeValueAsString(smileMapper.readTree(smile))
}
