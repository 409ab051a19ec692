package no.fenrivex.android

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Reads the feature toggle JSON that the server sends.
 */
object Toggles {
    private val mapper: ObjectMapper by lazy {
        ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    @JvmStatic
    fun getObjectMapper(): ObjectMapper = mapper
}
